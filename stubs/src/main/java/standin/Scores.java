// Stand-in for a Bukkit 1.12.2 server's scoreboards: objectives, scores and teams, and the sidebar as shown.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.scoreboard.Team;

class Scores implements ScoreboardManager {
	private final Board main = new Board();

	@Override
	public Scoreboard getMainScoreboard() { return main; }

	@Override
	public Scoreboard getNewScoreboard() { return new Board(); }

	static class Board implements Scoreboard {
		private final Map<String, Goal> objectives = new LinkedHashMap<>();
		private final Map<String, Group> teams = new LinkedHashMap<>();

		@Override
		public Objective registerNewObjective(String name, String criteria) {
			// The criteria argument is ignored here, while Bukkit rejects a null one.
			if (name.length() > 16) throw new IllegalArgumentException("The name '" + name + "' is longer than the limit of 16 characters");
			if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
			Goal objective = new Goal(this);
			objectives.put(name, objective);
			return objective;
		}

		@Override
		public Objective getObjective(DisplaySlot slot) {
			return objectives.values().stream().filter(objective -> objective.slot == slot).findFirst().orElse(null);
		}

		@Override
		public Team getTeam(String teamName) { return teams.get(teamName); }

		@Override
		public Team registerNewTeam(String name) {
			// Unlike Bukkit, a team name longer than 16 characters is accepted.
			if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
			Group team = new Group(this, name);
			teams.put(name, team);
			return team;
		}

		@Override
		public Team getEntryTeam(String entry) {
			return teams.values().stream().filter(team -> team.entries.contains(entry)).findFirst().orElse(null);
		}

		@Override
		public void resetScores(String entry) {
			objectives.values().forEach(objective -> objective.scores.remove(entry));
		}

		/** The sidebar's title, then each line as team prefix, entry and suffix, highest score first. */
		List<String> sidebar() {
			List<String> lines = new ArrayList<>();
			Goal objective = (Goal) getObjective(DisplaySlot.SIDEBAR);
			if (objective == null) return lines;
			lines.add(objective.displayName);
			objective.scores.entrySet().stream()
					.sorted(Map.Entry.<String, Integer>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()))
					.forEach(score -> {
						Team team = getEntryTeam(score.getKey());
						lines.add(team == null ? score.getKey() : team.getPrefix() + score.getKey() + team.getSuffix());
					});
			return lines;
		}
	}

	private static class Goal implements Objective {
		private final Board board;
		private final Map<String, Integer> scores = new HashMap<>();
		private String displayName = "";
		private DisplaySlot slot;

		Goal(Board board) {
			this.board = board;
		}

		@Override
		public void setDisplayName(String displayName) {
			if (displayName.length() > 32) throw new IllegalArgumentException("Display name '" + displayName + "' is longer than the limit of 32 characters");
			this.displayName = displayName;
		}

		/** A board shows one objective in a slot. */
		@Override
		public void setDisplaySlot(DisplaySlot slot) {
			board.objectives.values().stream().filter(other -> other.slot == slot).forEach(other -> other.slot = null);
			this.slot = slot;
		}

		@Override
		public Score getScore(String entry) {
			return new Score() {
				@Override
				public void setScore(int score) { scores.put(entry, score); }
			};
		}
	}

	private static class Group implements Team {
		private final Board board;
		private final String name;
		private final Set<String> entries = new LinkedHashSet<>();
		private String prefix = "", suffix = "";
		private boolean registered = true;

		Group(Board board, String name) {
			this.board = board;
			this.name = name;
		}

		private void checkState() {
			if (!registered) throw new IllegalStateException("Unregistered scoreboard component");
		}

		@Override
		public String getPrefix() {
			checkState();
			return prefix;
		}

		@Override
		public void setPrefix(String prefix) {
			checkState();
			if (prefix.length() > 16) throw new IllegalArgumentException("Prefix '" + prefix + "' is longer than the limit of 16 characters");
			this.prefix = prefix;
		}

		@Override
		public String getSuffix() {
			checkState();
			return suffix;
		}

		@Override
		public void setSuffix(String suffix) {
			checkState();
			if (suffix.length() > 16) throw new IllegalArgumentException("Suffix '" + suffix + "' is longer than the limit of 16 characters");
			this.suffix = suffix;
		}

		@Override
		public void addEntry(String entry) {
			checkState();
			board.teams.values().forEach(team -> team.entries.remove(entry));
			entries.add(entry);
		}

		@Override
		public void unregister() {
			checkState();
			board.teams.remove(name);
			registered = false;
		}
	}
}
