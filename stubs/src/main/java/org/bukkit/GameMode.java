// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit;

public enum GameMode {
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
