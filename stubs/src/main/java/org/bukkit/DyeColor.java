// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	/** The wool damage value, which is the colour's place in this list. */
	@Deprecated
	public byte getWoolData() {
		return (byte) ordinal();
	}
}
