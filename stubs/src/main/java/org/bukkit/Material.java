// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, WOOL, RAW_FISH, SKULL_ITEM, APPLE, DIAMOND_SWORD, DIAMOND_HELMET, FIREWORK
}
