package me.gold604.slaparoo.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.gold604.slaparoo.game.GameManager;

import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Suggests sub-commands, then arena names for join, delete and stop.
 */
public class SlaparooTabCompleter implements TabCompleter {

	@Override
	public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String alias, String[] args) {
		List<String> options = new ArrayList<>();
		if (args.length == 1) {
			options.addAll(Arrays.asList("join", "leave", "acm", "delete", "stop", "help"));
		} else if (args.length == 2 && Arrays.asList("join", "delete", "stop").contains(args[0])) {
			options.addAll(GameManager.getGames().keySet());
		}

		// Keeps only the options that start with what is typed so far.
		options.removeIf(option -> !option.startsWith(args[args.length - 1]));
		return options;
	}
}
