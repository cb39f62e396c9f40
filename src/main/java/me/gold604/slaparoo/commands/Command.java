/*
 * Base for plugin commands: the constructor binds the subclass as executor, and optionally a tab
 * completer, of the named command, and onCommand screens the sender before handing the arguments
 * to command.
 */
package me.gold604.slaparoo.commands;

import me.gold604.slaparoo.configuration.Config;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class Command implements CommandExecutor {

	private String permission;
	private boolean executableByConsole;
	
	public Command(String command, String permission, boolean executableByConsole, JavaPlugin plugin, TabCompleter tabcompleter) {
		this.executableByConsole = executableByConsole;
		this.permission = permission;
		if(tabcompleter != null) {
			plugin.getCommand(command).setTabCompleter(tabcompleter);
		}
		plugin.getCommand(command).setExecutor(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {		
		
		//Sender validation
		if(!executableByConsole && !(sender instanceof Player)) {
			sender.sendMessage(Config.ONLY_IN_GAME.str());
			return true;
		}
		
		//Permission validation
		if(sender instanceof Player && permission != null && !sender.hasPermission(permission)) {
			sender.sendMessage(Config.PERMISSION_REQUIRED.str());
			return true;
		}
		
		//Run command
		return command(sender, args);
	}
	
	public abstract boolean command(CommandSender sender, String[] args);

}
