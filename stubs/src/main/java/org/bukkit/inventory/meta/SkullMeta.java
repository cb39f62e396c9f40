// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
	OfflinePlayer getOwningPlayer();

	boolean setOwningPlayer(OfflinePlayer owner);

	@Override
	SkullMeta clone();
}
