// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private CommandExecutor executor;
	private TabCompleter completer;

	/** Made by the server for each command that a plugin.yml declares. */
	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owningPlugin = owner;
	}

	public Plugin getPlugin() { return owningPlugin; }

	public CommandExecutor getExecutor() { return executor; }

	public void setExecutor(CommandExecutor executor) { this.executor = executor; }

	public TabCompleter getTabCompleter() { return completer; }

	public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
