/*
 * Each test starts the server on chosen plugin files, drives it with console lines through
 * ServerTest.run and checks the printed text or the saved YAML. The tests walk the user jobs end
 * to end: setup, help and the acm wizard, then joining, a full round and protection, then
 * stopping, deleting, tab completion and a restart.
 */
package me.gold604.slaparoo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.junit.jupiter.api.Test;

/** One test per job, each run through the console as its user does. */
class JobsTest extends ServerTest {

	/**
	 * Given only countdown-duration, the plugin writes every top-level key of the bundled default
	 * while keeping the 1, and it creates arenas.yml.
	 */
	@Test
	void enableWritesDefaultsAndDisableStopsGamesAndCreation() throws Exception {
		start("config.yml", "countdown-duration: 1\n");
		YamlConfiguration written = YamlConfiguration.loadConfiguration(file("config.yml"));
		YamlConfiguration defaults = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), UTF_8));
		assertEquals(defaults.getKeys(false), written.getKeys(false));
		assertEquals(1, written.getInt("countdown-duration"));
		assertTrue(file("arenas.yml").exists());

		// The console stop line is sent while a game runs and Ada's wizard is past one corner, and
		// it ends both.
		start("arenas.yml", arena("a", 2, 3, 2));
		run(PLAY, "connect Ada", "op Ada", TO_CORNERS, "Ada punch 1 63 1");
		has(run("stop", "Alex look", "Ada look"), "[Alex] Arena a was stopped.", "[Bob] Arena a was stopped.",
				"[Alex look] world 0.5 64.0 0.5, SURVIVAL", "[Ada actionbar] Arena creation stopped.");
	}

	/**
	 * Both aliases print help, which is why there are two join lines; plain Alex is refused acm
	 * and delete.
	 */
	@Test
	void helpUsageAndGating() throws Exception {
		startArenaA();
		String out = run("connect Alex", "Alex /slaparoo help", "Alex /sl help", "Alex /slaparoo foo", "console /sl help", "Alex /sl acm", "Alex /sl delete a");
		assertEquals(2, count(out, "[Alex] /sl join [arena] - join an arena"));
		assertEquals(2, count(out, "[Alex] You don't have permission to do that."));
		has(out, "[Alex] Slaparoo - slap players off the arena", "[Alex] Wrong usage. Type /sl help.", "[console] Only players can use this command.");
	}

	/**
	 * Joining b after the wizard teleports Ada from 0 64 0 to the wizard's spawnpoint at 2.5 64
	 * 2.5.
	 */
	@Test
	void createArenaInCreationMode() throws Exception {
		startArenaA();
		String out = run("connect Ada", "op Ada", WIZARD, "Ada look", "Ada goto 0 64 0", "Ada /sl join b");
		has(out, "[Ada] Step 1: Arena name", "[Ada] [[QUIT]](quit) [[NEXT]](next)", "[Ada] [[QUIT]](quit) [[DONE]](next)", "[Ada look] sidebar New arena",
				"  Name: b", "  Min players: 2", "  Max players: 3", "  Goal: 1", "  Boundaries: set", "  Spawnpoints: 1",
				"[Ada actionbar] Arena created!", "[Ada teleport] 2.5 64.0 2.5", "[Ada] Ada joined. 1 more needed to start (2-3 players).");
		// Only the look taken inside the wizard shows the New arena sidebar, so the sidebar goes
		// away once the arena is created.
		assertEquals(1, count(out, "sidebar New arena"));
		assertEquals(List.of(2, 3, 1), List.of(arenas().getInt("b.minimum-players"), arenas().getInt("b.maximum-players"), arenas().getInt("b.game-slaps-goal")));

		// A wizard that is quit after naming c saves nothing and leaves nothing behind.
		out = run("Ada /sl leave", "Ada /sl acm", "Ada say next", "Ada say c", "Ada say quit", "Ada look", "Ada /sl join c");
		has(out, "[Ada actionbar] Arena creation stopped.", "[Ada] Arena c does not exist.");
		lacks(out, "sidebar");
		assertFalse(arenas().getKeys(false).contains("c"));
	}

	/**
	 * Alex joins hungry, hurt, away from spawn and holding apples. He must come out at the
	 * spawnpoint with full health and food and no apples.
	 */
	@Test
	void joinByName() throws Exception {
		startArenaA();
		run("connect Alex", "connect Bob", "connect Carol", "Alex goto 3 64 3", "Alex give APPLE 2", "Alex hunger", "Carol hit Alex", "Bob /sl join a");
		String out = run("Alex /sl join a", "Alex look");
		has(out, "[Alex teleport] 0.5 64.0 0.5", "[Bob] Alex joined. 0 more needed to start (2-3 players).",
				"[Alex look] world 0.5 64.0 0.5, ADVENTURE, health 20.0, food 20,");
		lacks(out, "APPLE");
	}

	/**
	 * Arena b needs only 1 player, so Bob alone starts it after the 1 s countdown, and the picker
	 * shows it as Running.
	 */
	@Test
	void joinFromPicker() throws Exception {
		start("config.yml", FAST, "arenas.yml", arena("a", 2, 3, 2) + arena("b", 1, 3, 2));
		run("connect Alex", "connect Bob", "Bob /sl join b", "wait 20");
		String out = run("Alex /slaparoo");
		has(out, "[Alex opens] Join an arena", " x1 \"a\" | Status: Waiting | Players: 0/3 | Needed to start: 2 (min 2)",
				" x1 \"b\" | Status: Running | Players: 1/3 | Needed to start: 0 (min 1)");
		// Reads arena a's slot from the picker text instead of assuming where the picker places
		// it.
		String slot = out.replaceAll("(?s).*\n  (\\d): RAW_FISH:0 x1 \"a\".*", "$1");
		has(run("Alex click " + slot, "Alex /sl join"), "[Alex] Alex joined. 1 more", "\"a\" | Status: Waiting | Players: 1/3 | Needed to start: 1 (min 2)");
	}

	/**
	 * The look taken before joining must equal the one after leaving, and the same scoreboard
	 * object must be back.
	 */
	@Test
	void leaveRestoresPlayer() throws Exception {
		startArenaA();
		run("connect Alex", "connect Bob", "connect Carol", "Bob /sl join a", "Alex goto 3 64 3", "Alex give APPLE 3", "Alex hunger", "Carol hit Alex");
		Player alex = server.player("Alex");
		alex.getInventory().setArmorContents(new ItemStack[] {null, null, null, new ItemStack(Material.DIAMOND_HELMET, 1)});
		alex.setLevel(5);
		alex.setExp(0.5f);
		alex.setGameMode(GameMode.CREATIVE);
		alex.setAllowFlight(true);
		alex.setFlying(true);
		Scoreboard board = alex.getScoreboard();
		String before = run("Alex look");
		run("Alex /sl join a", "Alex look");
		String out = run("Alex /sl leave");
		has(out, "[Alex] You left a.", "[Bob] Alex left. 1 more needed to start (2-3 players).");
		assertEquals(before, run("Alex look"));
		assertSame(board, alex.getScoreboard());
		has(run("Alex /sl leave"), "[Alex] You are not in a game.");
	}

	/**
	 * With an 11 s countdown the xp bar counts down. On join it shows level 11 and xp 1.0; after
	 * 20 ticks it shows level 10 and xp 10/11, about 0.909, which the check matches by its start
	 * 0.9.
	 */
	@Test
	void playARound() throws Exception {
		start("config.yml", "countdown-duration: 11\ncelebration-duration: 1\n", "arenas.yml", arena("a", 2, 3, 1));
		String out = run("connect Alex", "connect Bob", "Alex /sl join a", "Bob /sl join a", "Alex look");
		has(out, "level 11, xp 1.0");
		lacks(out, "title]");
		has(run("wait 20", "Alex look"), "[Alex title] 10 / The game is starting", "level 10, xp 0.9");
		out = run("wait 200", "Alex look");
		has(out, "[Alex look] slot 0: RAW_FISH:0 x1 \"Slappy Fish\" | Hit players to knock them | off the arena!", "[Alex look] sidebar Slaparoo",
				"  Arena: a", "  Players: 2/3", "  Goal: 1 slap-offs", "[Alex actionbar] Slap-offs: 0");
		// A hit followed by leaving the -5 to 5 bounds is one slap-off, which meets goal 1, so Bob
		// wins and the firework goes off at his spot, 2 64 2.
		out = run("Bob goto 2 64 2", "Bob hit Alex", "Alex goto 20 64 0", "Alex look");
		has(out, "[Bob] You slapped Alex off the arena!", "[Alex] You were slapped off the arena!", "[Alex teleport] 0.5 64.0 0.5",
				"[Alex title] Bob wins! / Good game!", "[Alex] Game over! The arena closes in 1 seconds.", "[world] firework at 2.0 64.0 2.0", "  Bob: 1");
		out = run("wait 30", "Alex look", "Bob look");
		has(out, "[Alex look] world 0.5 64.0 0.5, SURVIVAL", "[Bob look] world 0.5 64.0 0.5, SURVIVAL");
		lacks(out, "RAW_FISH", "sidebar");
	}

	/**
	 * During the countdown, a hit and leaving the bounds count for nothing: Alex is only put back,
	 * and his health and food stay full.
	 */
	@Test
	void protectionInAGame() throws Exception {
		start("config.yml", FAST, "arenas.yml", arena("a", 2, 3, 1));
		String out = run("connect Alex", "connect Bob", "Alex /sl join a", "Bob /sl join a", "Bob hit Alex", "Alex goto 20 64 0", "Alex hunger", "Alex look");
		has(out, "[Alex look] world 0.5 64.0 0.5, ADVENTURE, health 20.0, food 20", "[Alex teleport] 0.5 64.0 0.5");
		lacks(out, "slapped");
		// Once the game runs, two hits leave health at 19.5, and Alex's hit after Bob's win does
		// not hurt Bob.
		has(run("wait 20", "Bob hit Alex", "Bob hit Alex", "Alex look", "Alex /tp Bob"), "health 19.5", "[Alex] You can't use /tp in a game.");
		has(run("Alex goto 20 64 0", "Alex hit Bob", "Bob look"), "Bob wins!", "[Bob look] world 0.5 64.0 0.5, ADVENTURE, health 20.0");
	}

	@Test
	void stopArena() throws Exception {
		startArenaA();
		String out = run(PLAY, "connect Ada", "op Ada", "Ada /sl stop a", "Alex look", "Ada /sl stop a", "Ada /sl stop zz");
		has(out, "[Ada] Stopped arena a.", "[Alex] Arena a was stopped.", "[Bob] Arena a was stopped.", "[Alex look] world 0.5 64.0 0.5, SURVIVAL",
				"[Ada] Arena a is not running.", "[Ada] Arena zz does not exist.");
		// The stop picker reopens after each click, so it opens three times; the second click
		// finds that a is no longer running.
		out = run("Alex /sl join a", "Bob /sl join a", "wait 20", "Ada /sl stop", "Ada click 0", "Ada click 0");
		has(out, "[Ada opens] Stop an arena", "Status: Running", "[Ada] Stopped arena a.", "[Alex] Arena a was stopped.", "[Ada] Arena a is not running.");
		assertEquals(3, count(out, "[Ada opens] Stop an arena"));
		assertEquals(2, count(out, "Status: Waiting"));
		lacks(out, "took");
		// A stale stop-picker entry for the deleted arena a reports that the arena does not exist.
		out = run("Ada /sl delete a", "Ada click 0");
		has(out, "[Ada] Arena a does not exist.");
		lacks(out, "took");
	}

	/**
	 * Deleting a stops it for Alex, and afterwards only b remains, both on disk and in tab
	 * completion.
	 */
	@Test
	void deleteArena() throws Exception {
		start("config.yml", FAST, "arenas.yml", arena("a", 2, 3, 2) + arena("b", 2, 3, 2));
		String out = run("connect Alex", "connect Ada", "op Ada", "Alex /sl join a", "Ada /sl delete a", "Ada /sl delete a", "Alex look", "Ada tab /sl join ");
		has(out, "[Ada] Deleted arena a.", "[Alex] Arena a was stopped.", "[Ada] Arena a does not exist.", "[Alex look] world 0.5 64.0 0.5, SURVIVAL", "[Ada tab] b\n");
		assertEquals(List.of("b"), List.copyOf(arenas().getKeys(false)));
		// Deleting b from its picker leaves the reopened picker with just the wool in slot 7.
		out = run("Ada /sl delete", "Ada click 0");
		has(out, "[Ada opens] Delete an arena\n  0: RAW_FISH:0 x1 \"b\"", "[Ada] Deleted arena b.", "[Ada opens] Delete an arena\n  7: WOOL");
		assertTrue(arenas().getKeys(false).isEmpty());
	}

	@Test
	void tabCompletion() throws Exception {
		startArenaA();
		has(run("connect Alex", "Alex tab /slaparoo ", "Alex tab /slaparoo join ", "Alex tab /sl le"),
				"[Alex tab] join, leave, acm, delete, stop, help\n[Alex tab] a\n[Alex tab] leave\n");
	}

	/**
	 * The first start has no files, so arena b can reach the second start only through arenas.yml.
	 */
	@Test
	void arenasSurviveARestart() throws Exception {
		start();
		run("connect Ada", "op Ada", WIZARD);
		start();
		String out = run("connect Alex", "connect Bob", "Alex /sl join b", "Bob /sl join b", "wait 200", "Alex goto 4 64 4", "Bob hit Alex", "Alex goto 20 64 0");
		has(out, "[Alex teleport] 2.5 64.0 2.5", "[Alex] Bob joined. 0 more needed to start (2-3 players).", "[Bob] You slapped Alex off the arena!", "[Alex title] Bob wins!");
		// Exactly one slap-off message arrives after the restart.
		assertEquals(1, count(out, "[Alex] You were slapped off"));
	}
}
