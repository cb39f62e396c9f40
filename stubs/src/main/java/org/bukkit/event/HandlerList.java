// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.event;

import org.bukkit.Bukkit;

import standin.StandinServer;

public class HandlerList {
	/** The stand-in server holds every registered handler; this drops the listener's. */
	public static void unregisterAll(Listener listener) {
		((StandinServer) Bukkit.getPluginManager()).unregisterAll(listener);
	}
}
