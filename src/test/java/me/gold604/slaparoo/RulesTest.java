/*
 * Each test drives the server as JobsTest does but aims at one rule at a time: wizard input checks
 * and corner markers, join errors, slap-off credit, countdown cancelling, the last player winning,
 * command blocking, picker paging and sidebar line splitting.
 */
package me.gold604.slaparoo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths the jobs rest on. */
class RulesTest extends ServerTest {

	/**
	 * After acm, a first next opens the name step. The empty next after it and the last next, with
	 * the maximum unanswered, give the two "Answer this step first" lines, and a max of 2 below a
	 * min of 3 is refused.
	 */
	@Test
	void wizardChecksAnswers() throws Exception {
		startArenaA();
		String out = run("connect Ada", "op Ada", "Ada /sl acm", "Ada say next", "Ada say next", "Ada say ", "Ada say b", "Ada say next",
				"Ada say two", "Ada say -1", "Ada say 3", "Ada say next", "Ada say 2", "Ada say next", "Ada look");
		assertEquals(2, count(out, "[Ada actionbar] Answer this step first."));
		assertEquals(1, count(out, "[Ada actionbar] Type an answer."));
		assertEquals(2, count(out, "[Ada actionbar] Type a whole number, 0 or more."));
		assertEquals(1, count(out, "[Ada actionbar] Maximum can't be lower than minimum."));
		has(out, "  Name: b", "  Min players: 3", "  Max players: not set");
		lacks(out, "<Ada>");
	}

	/**
	 * The first corner turns red wool (14) and the second turns lime (5); both blocks are put back
	 * on next, and also on quit.
	 */
	@Test
	void wizardMarksCornersAndPutsThemBack() throws Exception {
		startArenaA();
		String out = run("connect Ada", "op Ada", TO_CORNERS, "Ada punch 1 63 1", "block 1 63 1", "Ada punch 2 70 2", "block 1 63 1", "block 2 70 2");
		assertEquals(2, count(out, "block 1 63 1 is WOOL:14"));
		has(out, "is WOOL:14\n[world] block 2 70 2 is WOOL:5");
		has(run("Ada say next", "block 1 63 1", "block 2 70 2"), "block 1 63 1 is STONE:0\n[world] block 2 70 2 is AIR:0");
		has(run(TO_CORNERS, "Ada punch 3 63 3", "Ada say quit", "block 3 63 3"), "block 3 63 3 is STONE:0");
	}

	@Test
	void joinErrorsAndSwitchingArenas() throws Exception {
		// Arena a holds 2, b starts with 1 and c needs 3. After switching from c to a, Alex's
		// final leave returns him to 3 64 3, where he stood before his first join.
		start("config.yml", FAST, "arenas.yml", arena("a", 2, 2, 2) + arena("b", 1, 3, 2) + arena("c", 3, 4, 2));
		String out = run("connect Alex", "connect Bob", "connect Carol", "connect Dan", "Alex goto 3 64 3", "Alex /sl join zz",
				"Carol /sl join c", "Carol /sl join c", "Alex /sl join c", "Alex /sl join a", "Bob /sl join a", "Carol /sl join a",
				"Dan /sl join b", "wait 20", "Carol /sl join b", "Alex /sl leave");
		has(out, "[Alex] Arena zz does not exist.", "[Carol] You are already in c.",
				"[Carol] Alex left. 2 more needed to start (3-4 players).", "[Carol] Arena a is full.",
				"[Carol] Arena b is already running.", "[Alex teleport] 3.0 64.0 3.0");
	}

	/**
	 * Dan, who is outside the game, does no damage. A slap-off after a hit by someone who then
	 * left earns no credit, and Carol's one hit credits her only once even though Alex leaves the
	 * bounds twice.
	 */
	@Test
	void slapOffCreditsOnlyAHitterInTheSameGame() throws Exception {
		startArenaA();
		run("connect Alex", "connect Bob", "connect Carol", "connect Dan", "Alex /sl join a", "Bob /sl join a", "Carol /sl join a", "wait 20");
		String out = run("Dan hit Alex", "Alex look", "Alex goto 20 64 0", "Bob hit Alex", "Bob /sl leave", "Alex goto 20 64 0");
		has(out, "[Alex look] world 0.5 64.0 0.5, ADVENTURE, health 20.0");
		assertEquals(2, count(out, "[Alex] You were slapped off the arena!"));
		lacks(out, "You slapped");
		out = run("Carol hit Alex", "Alex goto 20 64 0", "Alex goto 20 64 0", "Alex look");
		assertEquals(1, count(out, "[Carol] You slapped Alex off the arena!"));
		has(out, "sidebar Slaparoo\n[Alex look]   Carol: 1\n");
	}

	/**
	 * Bob leaving during the 3 s countdown cancels it and clears Alex's xp bar; when Bob rejoins,
	 * the countdown restarts from 3.
	 */
	@Test
	void countdownStopsBelowMinimum() throws Exception {
		start("config.yml", "countdown-duration: 3\n", "arenas.yml", arena("a", 2, 3, 2));
		run("connect Alex", "connect Bob", "Alex /sl join a", "Bob /sl join a", "wait 20");
		String out = run("Bob /sl leave", "wait 60", "Alex look");
		has(out, "[Alex title] Countdown cancelled / Waiting for more players", "[Alex look] world 0.5 64.0 0.5, ADVENTURE, health 20.0, food 20, level 0, xp 0.0");
		lacks(out, "RAW_FISH", "The game is starting");
		has(run("Bob /sl join a"), "[Alex title] 3 / The game is starting");
	}

	/**
	 * Bob quitting mid-round leaves Alex as the winner, and Bob is reset to survival even though
	 * he is offline.
	 */
	@Test
	void lastPlayerLeftWins() throws Exception {
		startArenaA();
		run(PLAY);
		Player bob = server.player("Bob");
		String out = run("Bob quit", "wait 30", "Alex look");
		has(out, "[Alex title] Alex wins! / Good game!", "[Alex] Game over!", "[world] firework at 0.5 64.0 0.5", "[Alex look] world 0.5 64.0 0.5, SURVIVAL");
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
	}

	/**
	 * Alex's /tp is refused while he plays, but his /msg and /sl are not. Op Bob's /tp in the same
	 * game is not refused either, and neither is Alex's /tp after he leaves.
	 */
	@Test
	void commandsBlockedInAGame() throws Exception {
		startArenaA();
		run("connect Alex", "connect Bob", "op Bob", "Alex /sl join a", "Bob /sl join a");
		String out = run("Alex /tp Bob", "Alex /msg Bob hi", "Alex /sl help", "Bob /tp Alex", "Alex /slaparoo leave", "Alex /tp Bob");
		has(out, "[Alex] You can't use /tp in a game.", "[Alex] /sl help - show this help", "[Alex] You left a.");
		assertEquals(1, count(out, "You can't use /tp"));
		lacks(out, "/msg in", "[Bob] You can't");
	}

	@Test
	void pickerPagesReachEveryArenaOnce() throws Exception {
		// With 7 arenas per page, 15 arenas take 3 pages (2 next clicks) and 36 take 6 pages (5
		// clicks). The last page shows No next page, and a further click opens nothing.
		for (int n : new int[] {15, 36}) {
			StringBuilder yml = new StringBuilder();
			List<String> expected = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				yml.append(arena("ar" + i, 2, 3, 2));
				expected.add("ar" + i);
			}
			start("arenas.yml", yml.toString());
			String out = run("connect Alex", "Alex /sl");
			has(out, "7: WOOL:14 x1 \"No previous page\"", "8: WOOL:5 x1 \"Next page\"");
			for (int page = 1; page * 7 < n; page++) out += run("Alex click 8");
			has(out, "8: WOOL:14 x1 \"No next page\"");
			lacks(run("Alex click 8"), "opens");
			List<String> seen = new ArrayList<>();
			// Sorting both lists makes the check independent of order, while it still fails on a
			// missing or repeated arena.
			for (Matcher m = Pattern.compile("\n  [0-6]: RAW_FISH:0 x1 \"(\\w+)\"").matcher(out); m.find();) seen.add(m.group(1));
			seen.sort(null);
			expected.sort(null);
			assertEquals(expected, seen);
		}
	}

	@Test
	void sidebarSplitKeepsColours() throws Exception {
		// The first configured line lands on team slaparoo-2, split into the prefix §aAB and a
		// suffix ending in §bCDEF; the cut line keeps §6 before its "...".
		start("config.yml", FAST + "scoreboard-aditional-info: ['&aAB&bCDEF', '&6Slap everyone off the arena to win it', '&7Slap them! &foff to win now!']\n",
				"arenas.yml", arena("a", 2, 3, 2));
		has(run(PLAY, "Alex look"), "  ABCDEF\n", "  Slap everyone off the ar...\n", "  Slap them! off");
		Team straddle = server.player("Alex").getScoreboard().getTeam("slaparoo-2");
		Team cut = server.player("Alex").getScoreboard().getTeam("slaparoo-1");
		Team full = server.player("Alex").getScoreboard().getTeam("slaparoo-0");
		assertEquals("§aAB", straddle.getPrefix());
		assertTrue(straddle.getSuffix().endsWith("§bCDEF") && cut.getSuffix().startsWith("§6") && cut.getSuffix().endsWith("..."), cut.getSuffix());
		assertTrue(full.getSuffix().contains("§foff"), full.getSuffix());
	}
}
