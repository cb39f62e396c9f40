// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
