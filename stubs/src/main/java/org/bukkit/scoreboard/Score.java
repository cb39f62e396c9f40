// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.scoreboard;

public interface Score {
	void setScore(int score) throws IllegalStateException;
}
