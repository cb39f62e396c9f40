package me.gold604.slaparoo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandinServer;

/** Base of the tests: a stand-in server on a temp folder with the plugin loaded, driven by console lines. */
public abstract class ServerTest {
	/** Countdown and celebration of 1 second. */
	protected static final String FAST = "countdown-duration: 1\ncelebration-duration: 1\n";
	/** Alex and Bob join arena a; after the 1 s countdown the game runs. */
	protected static final String PLAY = "connect Alex\nconnect Bob\nAlex /sl join a\nBob /sl join a\nwait 20";
	/** Ada (an op) starts the acm wizard for arena b (2-3 players, goal 1) and stops at the boundaries step. */
	protected static final String TO_CORNERS = """
			Ada /sl acm
			Ada say next
			Ada say b
			Ada say next
			Ada say 2
			Ada say next
			Ada say 3
			Ada say next
			Ada say 1
			Ada say next""";
	/** The whole wizard: bounds -5 60 -5 to 5 70 5, one spawnpoint at 2.5 64 2.5, a look before done. */
	protected static final String WIZARD = TO_CORNERS + """

			Ada punch -5 60 -5
			Ada punch 5 70 5
			Ada say next
			Ada goto 2.5 64 2.5
			Ada sneak
			Ada punch
			Ada unsneak
			Ada say next
			Ada look
			Ada say next""";

	@TempDir
	protected File dir;
	protected StandinServer server;
	private boolean running;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	/** Stops the server before, writes the plugins/Slaparoo files given as name, text pairs, then starts a server on dir. */
	protected void start(String... files) throws Exception {
		if (running) server.stop();
		for (int i = 0; i < files.length; i += 2) {
			file(files[i]).getParentFile().mkdirs();
			Files.writeString(file(files[i]).toPath(), files[i + 1]);
		}
		server = new StandinServer(dir, new PrintStream(bytes, true, UTF_8));
		server.loadFromClassPath();
		server.enable();
		running = true;
	}

	/** Arena a: 2-3 players, goal 2, with a fast countdown and celebration. */
	protected void startArenaA() throws Exception {
		start("config.yml", FAST, "arenas.yml", arena("a", 2, 3, 2));
	}

	/** Runs the lines (a string may hold several) and returns all printed since the last run; a server error fails. */
	protected String run(String... lines) {
		for (String text : lines) {
			for (String line : text.split("\n")) {
				if (!server.line(line) && running) {
					server.stop();
					running = false;
				}
			}
		}
		String out = bytes.toString(UTF_8);
		bytes.reset();
		assertFalse(out.contains("[server]"), out);
		return out;
	}

	protected static void has(String out, String... parts) {
		for (String part : parts) assertTrue(out.contains(part), "no \"" + part + "\" in:\n" + out);
	}

	protected static void lacks(String out, String... parts) {
		for (String part : parts) assertFalse(out.contains(part), "\"" + part + "\" in:\n" + out);
	}

	protected static int count(String out, String part) {
		return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	protected File file(String name) {
		return new File(dir, "plugins/Slaparoo/" + name);
	}

	protected YamlConfiguration arenas() {
		return YamlConfiguration.loadConfiguration(file("arenas.yml"));
	}

	/** An arenas.yml entry: bounds -5 60 -5 to 5 70 5, one spawnpoint (the lobby) at 0.5 64 0.5. */
	protected static String arena(String name, int min, int max, int goal) {
		return name + ": {minimum-players: " + min + ", maximum-players: " + max + ", game-slaps-goal: " + goal
				+ ", arena-boundaries: [" + at(-5, 60, -5) + ", " + at(5, 70, 5) + "], spawnpoints: [" + at(0.5, 64, 0.5) + "]}\n";
	}

	private static String at(double x, double y, double z) {
		return "{world: world, x: " + x + ", y: " + y + ", z: " + z + ", yaw: 0, pitch: 0}";
	}

	@AfterEach
	void stopServer() {
		if (running) server.stop();
	}
}
