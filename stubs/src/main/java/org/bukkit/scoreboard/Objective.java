// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.scoreboard;

public interface Objective {
	void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

	void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;

	Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
