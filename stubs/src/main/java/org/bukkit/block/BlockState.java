// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
	Block getBlock();

	Material getType();

	@Deprecated
	byte getRawData();
}
