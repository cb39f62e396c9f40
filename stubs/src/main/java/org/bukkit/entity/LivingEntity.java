// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.attribute.Attributable;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Attributable, Entity {
	double getHealth();

	void setHealth(double health);

	boolean addPotionEffects(Collection<PotionEffect> effects);

	Collection<PotionEffect> getActivePotionEffects();
}
