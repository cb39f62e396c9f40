// Stand-in for the Bukkit 1.12.2 API (no registry serves it): only the members the plugin calls.
package org.bukkit.scoreboard;

public interface Objective {
	String getDisplayName() throws IllegalStateException;

	void setDisplayName(String displayName) throws IllegalStateException, IllegalArgumentException;

	void setDisplaySlot(DisplaySlot slot) throws IllegalStateException;

	Score getScore(String entry) throws IllegalArgumentException, IllegalStateException;
}
