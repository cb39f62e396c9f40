// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	Material getType();

	@Deprecated
	byte getData();

	void setType(Material type);

	@Deprecated
	void setData(byte data);

	BlockState getState();

	Location getLocation();
}
