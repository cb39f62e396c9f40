// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
	Block getBlock();

	Material getType();

	@Deprecated
	byte getRawData();
}
