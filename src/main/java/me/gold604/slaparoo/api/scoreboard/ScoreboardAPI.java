/*
 * Keeps a private sidebar scoreboard whose lines live in fifteen numbered slots, each owning a
 * team and an invisible entry, so changing a line only rewrites that team's prefix and suffix. set
 * splits the text with formatMessage, carrying colour codes across the split; show attaches the
 * board to a player, and remove or clear take slots down.
 */
package me.gold604.slaparoo.api.scoreboard;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardAPI {
	
	private Scoreboard scoreboard;
	private Objective objective;
	
	/**
	 * Indexed by slot 0 to 14; a null element means the slot has no line yet.
	 */
	private Team teams[] = new Team[15];
	
	protected ScoreboardAPI(String objectiveName, String displayName) {
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();		
		
		if(objectiveName.length() > 16) {
			objectiveName = objectiveName.substring(0, 16);
		}
		
		this.objective = scoreboard.registerNewObjective(objectiveName, "dummy");
		this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		this.objective.setDisplayName(displayName);	
	}
	
	public void set(String message, int slot, int score) {
		if(slot > 14) return;
		
		// The score, which orders the line in the sidebar, is applied only when the slot is first
		// set up; later calls for that slot change only its text.
		if(teams[slot] == null) {
			
			// An existing team of that name is reused, since registering the same team name twice
			// on one board would fail.
			if(this.scoreboard.getTeam("slaparoo-" + slot) == null) {
				teams[slot] = this.scoreboard.registerNewTeam("slaparoo-" + slot);
			} else {
				teams[slot] = this.scoreboard.getTeam("slaparoo-" + slot);
			}
			
			// ChatColor.values()[slot] gives each slot a distinct entry that renders as blank
			// text.
			teams[slot].addEntry(ChatColor.values()[slot] + "" + ChatColor.RESET);
			objective.getScore(ChatColor.values()[slot] + "" + ChatColor.RESET).setScore(score);
		}
		
		Map.Entry<String, String> splittedMessage = formatMessage(message);
		
		teams[slot].setPrefix(splittedMessage.getKey());
		teams[slot].setSuffix(splittedMessage.getValue());
	}
	
	public void remove(int slot) {
		if(this.teams[slot] == null) return;
		teams[slot].unregister();
		scoreboard.resetScores(ChatColor.values()[slot] + "" + ChatColor.RESET);

		teams[slot] = null;
	}
	
	public void show(Player p) {
		p.setScoreboard(scoreboard);
	}	
	
	public void clear() {
		for(int i = 0; i < this.teams.length; i++) {
			this.remove(i);
		}
	}	


	private Map.Entry<String, String> formatMessage(String message) {
		String resultPrefix = "";
		String resultSuffix = "";
		char messageCharArray[] = message.toCharArray();
		
		if(message.length() > 32) {
			messageCharArray = (message.substring(0, 28) + "...").toCharArray();
		}
		
		
		//Message splitting and assignment
		for(int i = 0; i < messageCharArray.length / 2; i++) {
			resultPrefix += messageCharArray[i];
		}
		
		for(int k = messageCharArray.length / 2; k < messageCharArray.length; k++) {
			resultSuffix += messageCharArray[k];
		}


		//Moving a trailing, possibly incomplete color code from prefix to suffix
		Pattern pattern = Pattern.compile("(&([a-f0-9l|o|r|m|n|k]?)?)$");
		Matcher matcher = pattern.matcher(resultPrefix);
		
		if(matcher.find()) {
			resultPrefix = resultPrefix.substring(0, resultPrefix.length() - matcher.group(1).length());
			resultSuffix = matcher.group(1) + resultSuffix;
		}


		//Handling of colors on suffix
		String lastTwoColors = "";
		pattern = Pattern.compile("[a-f0-9l|o|r|m|n|k]{1}&");
		// Reversing the prefix lets the first two matches be its last two codes, which are
		// restored to their order and put before the suffix. Example: &aHello &bWorld splits into
		// &aHello and  &bWorld, giving the suffix &a &bWorld.
		matcher = pattern.matcher((new StringBuilder(resultPrefix)).reverse().toString());
		
		if(matcher.find()) {
			lastTwoColors = (new StringBuilder(matcher.group())).reverse().toString();
			if(matcher.find()) {
				lastTwoColors = (new StringBuilder(matcher.group())).reverse().toString() + lastTwoColors;
			}
		}
		resultSuffix = lastTwoColors + resultSuffix;
		
		
		//If suffix is too long, handle it by adding ...
		if(resultSuffix.length() > 16) {
			resultSuffix = resultSuffix.substring(0, 13) + "...";
		}
		
		
		// Translate color codes and return result
		resultPrefix = ChatColor.translateAlternateColorCodes('&', resultPrefix);
		resultSuffix = ChatColor.translateAlternateColorCodes('&', resultSuffix);
		return Map.entry(resultPrefix, resultSuffix);
	}
	
}
