/*
 * Fills the setup sidebar from the session's eight-slot answer array, one row per step that has a
 * label. Each row shows the step's configured label with its %value% filled in: an unset marker, a
 * spawnpoint count, the typed text or number, or a set marker.
 */
package me.gold604.slaparoo.commands.creationmode;

import java.util.List;

import me.gold604.slaparoo.api.scoreboard.ScoreboardAPI;
import me.gold604.slaparoo.configuration.Config;

public class CreationModeScoreboard extends ScoreboardAPI {
	
	public CreationModeScoreboard(String objectiveName, String displayName) {
		super(objectiveName, displayName);
	}

	public void update(Object[] info) {
		int score = 1;
		// Walking from the last slot down gives earlier steps higher scores: step 6 gets 1 and
		// step 1 gets 6, so the arena name sorts to the top.
		for (int i = info.length - 1; i >= 0; i--) {
			if (getStepName(i).length() == 0) {
				continue;
			}
			if (info[i] == null) {
				this.set(getStepName(i).replaceAll("%value%", Config.ACM_SCOREBOARD_UNSET.str()), i, score);
				score++;
			} else if (info[i] instanceof List<?>) {
				this.set(getStepName(i).replaceAll("%value%", Integer.toString(((List<?>) info[i]).size())), i, score);
				score++;
			} else if ((info[i] instanceof String) || (info[i] instanceof Integer)) {
				this.set(getStepName(i).replace("%value%", info[i].toString()), i, score);
				score++;
			} else {
				this.set(getStepName(i).replaceAll("%value%", Config.ACM_SCOREBOARD_SET.str()), i, score);
				score++;
			}
		}
	}
	
	private String getStepName(int step) {
		String name;
		switch(step) {
		case 0:
			name = "";
			break;
		case 1:
			name = Config.ACM_SCOREBOARD_ARENA_NAME.str();
			break;
		case 2:
			name = Config.ACM_SCOREBOARD_MIN_PLAYERS.str();
			break;
		case 3:
			name = Config.ACM_SCOREBOARD_MAX_PLAYERS.str();
			break;
		case 4:
			name = Config.ACM_SCOREBOARD_SLAPOFFS_GOAL.str();
			break;
		case 5:
			name = Config.ACM_SCOREBOARD_ARENA_BOUNDARIES.str();
			break;
		case 6:
			name = Config.ACM_SCOREBOARD_SPAWNPOINTS.str();
			break;
		case 7:
			name = "";
			break;
		default:
			// Not reached from update, since info has exactly eight slots.
			name = "Null";
			break;
		}
		return name;
	}

}
