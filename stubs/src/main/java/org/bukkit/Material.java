// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, WOOL, RAW_FISH, SKULL_ITEM, APPLE, DIAMOND_SWORD, DIAMOND_HELMET, FIREWORK
}
