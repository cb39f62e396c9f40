// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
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
