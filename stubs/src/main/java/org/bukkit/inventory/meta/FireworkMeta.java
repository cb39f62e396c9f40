// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.FireworkEffect;

public interface FireworkMeta extends ItemMeta {
	void addEffect(FireworkEffect effect) throws IllegalArgumentException;

	List<FireworkEffect> getEffects();

	void setPower(int power) throws IllegalArgumentException;

	int getPower();

	@Override
	FireworkMeta clone();
}
