// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.scoreboard;

public interface Team {
	String getPrefix() throws IllegalStateException;

	void setPrefix(String prefix) throws IllegalStateException, IllegalArgumentException;

	String getSuffix() throws IllegalStateException;

	void setSuffix(String suffix) throws IllegalStateException, IllegalArgumentException;

	void addEntry(String entry) throws IllegalStateException, IllegalArgumentException;

	void unregister() throws IllegalStateException;
}
