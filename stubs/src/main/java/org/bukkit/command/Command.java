// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
	private final String name;
	private String usageMessage = "";
	private List<String> aliases = new ArrayList<>();

	protected Command(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public String getUsage() { return usageMessage; }

	public Command setUsage(String usage) {
		this.usageMessage = usage;
		return this;
	}

	public List<String> getAliases() { return aliases; }

	public Command setAliases(List<String> aliases) {
		this.aliases = aliases;
		return this;
	}
}
