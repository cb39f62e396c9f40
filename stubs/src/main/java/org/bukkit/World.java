// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface World {
	String getName();

	Block getBlockAt(int x, int y, int z);

	<T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;
}
