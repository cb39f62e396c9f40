/*
 * Bootstraps the plugin: on enable it merges default config values into the saved config, sets up
 * the slaparoo command with its tab completer, registers the game event listener, then initialises
 * arena configuration and loads stored games. getPlugin lets other code reach the plugin instance
 * by its registered name.
 */
package me.gold604.slaparoo;

import java.util.logging.Logger;

import me.gold604.slaparoo.commands.Slaparoo;
import me.gold604.slaparoo.commands.SlaparooTabCompleter;
import me.gold604.slaparoo.configuration.ArenaConfig;
import me.gold604.slaparoo.game.GameListener;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public static Logger logger = Logger.getLogger("Minecraft");

	// Fired when plugin is first enabled
	@Override
	public void onEnable() {
		// copyDefaults fills in only paths missing from the saved file, so values already set
		// there are kept when saveConfig writes it back.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();

		new Slaparoo("slaparoo", null, false, this, new SlaparooTabCompleter());

		getServer().getPluginManager().registerEvents(new GameListener(), this);

		logger.info("[Slaparoo] was successfully enabled");
		
		ArenaConfig.init(this);
		ArenaConfig.loadGames(this);
	}

	// Fired when plugin is disabled
	@Override
	public void onDisable() {
		logger.info("[Slaparoo] was successfully disabled");
	}

	public static Plugin getPlugin() {
		return Bukkit.getPluginManager().getPlugin("Slaparoo");
	}
}
