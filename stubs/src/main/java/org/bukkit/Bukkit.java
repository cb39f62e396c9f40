// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
	private static Server server;

	private Bukkit() {}

	public static Server getServer() { return server; }

	/**
	 * Replaces any earlier server in this stub, unlike Bukkit, which throws once a server is set.
	 */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static boolean isPrimaryThread() { return server.isPrimaryThread(); }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static BukkitScheduler getScheduler() { return server.getScheduler(); }

	public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }

	public static ItemFactory getItemFactory() { return server.getItemFactory(); }

	public static World getWorld(String name) { return server.getWorld(name); }

	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

	public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }

	public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
}
