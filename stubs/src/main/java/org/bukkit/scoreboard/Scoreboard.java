// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.scoreboard;

public interface Scoreboard {
	Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

	Objective getObjective(DisplaySlot slot) throws IllegalArgumentException;

	Team getTeam(String teamName) throws IllegalArgumentException;

	Team registerNewTeam(String name) throws IllegalArgumentException;

	Team getEntryTeam(String entry) throws IllegalArgumentException;

	void resetScores(String entry) throws IllegalArgumentException;
}
