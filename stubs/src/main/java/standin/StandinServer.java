// Stand-in for a Bukkit 1.12.2 server (none can be had here): it loads plugins and acts as players from
// typed console lines, printing what a player would see. No physics, network or client.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class StandinServer implements Server, PluginManager, ConsoleCommandSender {
	private final PrintStream out;
	private final File directory;
	private final StandinWorld world = new StandinWorld(this);
	private final Scheduler scheduler = new Scheduler(this);
	private final Scores scores = new Scores();
	private final Items items = new Items();
	private final Map<String, StandinPlayer> players = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, String> permissionDefaults = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final Thread primaryThread = Thread.currentThread();

	private record Handler(Listener listener, Method method, EventHandler annotation) {}

	/** Plugins get directory/plugins/NAME as their data folder; everything shown is printed to out. */
	public StandinServer(File directory, PrintStream out) {
		this.directory = directory;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		StandinServer server = new StandinServer(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) server.load(jar.toURI().toURL());
		}
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && server.line(line); line = in.readLine()) {}
		server.stop();
		System.exit(0);
	}

	// ---- plugins

	/** Loads the plugin whose plugin.yml stands at the root of this jar or folder. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(URL root) throws Exception {
		PluginLoader loader = new PluginLoader(root, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(directory, "plugins/" + name));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		declared.forEach((commandName, properties) -> {
			PluginCommand command = new PluginCommand(commandName, plugin);
			Map<String, Object> values = properties == null ? Map.of() : properties;
			Object aliases = values.getOrDefault("aliases", List.of());
			command.setAliases(aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString()));
			command.setUsage(String.valueOf(values.getOrDefault("usage", "")));
			commands.put(commandName.toLowerCase(), command);
			command.getAliases().forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
		});
		Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
		permissions.forEach((permission, properties) ->
				permissionDefaults.put(permission.toLowerCase(), String.valueOf(properties == null ? "op" : properties.getOrDefault("default", "op"))));
		plugins.put(name, plugin);
		return plugin;
	}

	/** For tests: loads the plugin whose plugin.yml is on the class path, each time in a class loader of its own. */
	public JavaPlugin loadFromClassPath() throws Exception {
		String yml = getClass().getClassLoader().getResource("plugin.yml").toString();
		return load(new URL(yml.substring(0, yml.length() - "plugin.yml".length())));
	}

	public void enable() {
		// Enables in load order and fires no PluginEnableEvent, whereas Bukkit orders plugins by
		// their declared dependencies and fires that event after onEnable.
		for (JavaPlugin plugin : plugins.values()) {
			try {
				plugin.onEnable();
			} catch (RuntimeException e) {
				report("enabling " + plugin.getName(), e);
			}
		}
	}

	public void stop() {
		// Disables in load order and keeps each plugin's handlers and tasks until all plugins are
		// done, whereas Bukkit goes in reverse order and drops them plugin by plugin.
		for (JavaPlugin plugin : plugins.values()) {
			try {
				callEvent(new PluginDisableEvent(plugin));
				plugin.onDisable();
			} catch (RuntimeException e) {
				report("disabling " + plugin.getName(), e);
			}
		}
		scheduler.cancelAll();
	}

	/** Plugin classes come from the plugin's own root first, so each load has classes and statics of its own. */
	private static class PluginLoader extends URLClassLoader {
		PluginLoader(URL root, ClassLoader parent) {
			super(new URL[] {root}, parent);
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			synchronized (getClassLoadingLock(name)) {
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) return loaded;
				try {
					return findClass(name);
				} catch (ClassNotFoundException e) {
					return getParent().loadClass(name);
				}
			}
		}

		@Override
		public URL getResource(String name) {
			URL own = findResource(name);
			return own != null ? own : super.getResource(name);
		}
	}

	// ---- console lines

	/** Acts on one console line, then runs a tick; false once the line is stop. */
	public boolean line(String line) {
		int comment = line.indexOf('#');
		line = (comment >= 0 ? line.substring(0, comment) : line).stripLeading();
		if (line.isBlank()) return true;
		String[] words = line.strip().split(" +");
		String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
		try {
			switch (words[0]) {
				case "stop":
					return false;
				case "wait":
					scheduler.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
					return true;
				case "connect":
					if (players.containsKey(words[1])) throw new IllegalArgumentException(words[1] + " is already connected");
					players.put(words[1], new StandinPlayer(this, words[1], new Location(world, 0.5, 64, 0.5)));
					break;
				case "op":
					player(words[1]).op = true;
					break;
				case "block":
					Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
					print("[world] block " + words[1] + " " + words[2] + " " + words[3] + " is " + block.getType() + ":" + block.getData());
					break;
				case "console":
					if (!rest.startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
					command(this, rest.substring(1));
					break;
				default:
					playerLine(player(words[0]), words, rest);
			}
		} catch (RuntimeException e) {
			print("[server] " + (e.getMessage() == null ? e.toString() : e.getMessage()));
		}
		scheduler.tick(1);
		return true;
	}

	/** The connected player of that name; for tests too. */
	public StandinPlayer player(String name) {
		StandinPlayer player = players.get(name);
		if (player == null) throw new IllegalArgumentException("no such player: " + name);
		return player;
	}

	private void playerLine(StandinPlayer p, String[] words, String rest) {
		String verb = words.length > 1 ? words[1] : "";
		String text = rest.contains(" ") ? rest.substring(rest.indexOf(' ') + 1) : "";
		if (verb.startsWith("/")) {
			command(p, rest.substring(1));
			return;
		}
		switch (verb) {
			case "tab" -> tab(p, text);
			case "say" -> chat(p, text);
			case "click" -> click(p, Integer.parseInt(words[2]));
			case "goto" -> move(p, new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			case "hit" -> hit(p, player(words[2]));
			case "hunger" -> {
				FoodLevelChangeEvent event = new FoodLevelChangeEvent(p, p.getFoodLevel() - 1);
				callEvent(event);
				if (!event.isCancelled()) p.setFoodLevel(event.getFoodLevel());
			}
			case "sneak", "unsneak" -> p.sneaking = verb.equals("sneak");
			case "punch" -> callEvent(words.length < 5 ? new PlayerInteractEvent(p, Action.LEFT_CLICK_AIR, null)
					: new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK,
							world.getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]))));
			case "give" -> p.getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			case "quit" -> {
				callEvent(new PlayerQuitEvent(p, p.getName() + " left the game"));
				players.remove(p.getName());
			}
			case "look" -> p.look();
			default -> throw new IllegalArgumentException("unknown line: " + String.join(" ", words));
		}
	}

	private void command(CommandSender sender, String text) {
		if (sender instanceof Player p) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, "/" + text);
			callEvent(event);
			// Handlers may change the event's message or player, and Bukkit would then run the
			// changed ones, but the original text and sender are used here.
			if (event.isCancelled()) return;
		}
		String[] words = text.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			print("[" + sender.getName() + "] Unknown command");
			return;
		}
		try {
			// Passes the label as typed, whereas Bukkit lowercases it, and skips the permission
			// and enabled checks that Bukkit's PluginCommand makes before it calls the executor.
			if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
				// Sends the usage even when it is empty, while Bukkit sends it only when it is not
				// empty.
				for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) sender.sendMessage(usage);
			}
		} catch (RuntimeException e) {
			report("running /" + text, e);
		}
	}

	private void tab(StandinPlayer p, String text) {
		if (!text.startsWith("/")) throw new IllegalArgumentException("tab takes a /command");
		String[] words = text.substring(1).split(" ", -1);
		PluginCommand command = commands.get(words[0].toLowerCase());
		// Only a completer that was set is asked, whereas Bukkit falls back to the executor and
		// then to online player names, also when the completer returns null.
		if (command == null || command.getTabCompleter() == null) throw new IllegalArgumentException("nothing completes /" + words[0]);
		List<String> options = command.getTabCompleter().onTabComplete(p, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		print("[" + p.getName() + " tab] " + String.join(", ", options));
	}

	private void chat(StandinPlayer p, String message) {
		Set<Player> recipients = new LinkedHashSet<>(players.values());
		// Fired on the primary thread although it is marked async, which Bukkit refuses; the
		// printed line also ignores the event's format and any change to its message.
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, p, message, recipients);
		callEvent(event);
		if (event.isCancelled()) return;
		for (Player recipient : recipients) print("[" + recipient.getName() + "] <" + p.getName() + "> " + message);
	}

	private void click(StandinPlayer p, int slot) {
		if (p.view == null) throw new IllegalArgumentException(p.getName() + " has no inventory open");
		InventoryClickEvent event = new InventoryClickEvent(p.view, slot);
		callEvent(event);
		Inventory inventory = event.getClickedInventory();
		ItemStack item = inventory.getItem(slot);
		if (event.isCancelled() || item == null) return;
		inventory.setItem(slot, null);
		print("[" + p.getName() + "] took " + Items.describe(item));
	}

	private void move(StandinPlayer p, Location to) {
		Location from = p.getLocation();
		to = new Location(world, to.getX(), to.getY(), to.getZ(), from.getYaw(), from.getPitch());
		p.location = to;
		PlayerMoveEvent event = new PlayerMoveEvent(p, from, to.clone());
		callEvent(event);
		// A destination changed by a handler is ignored here, whereas Bukkit moves the player to
		// it.
		if (event.isCancelled()) p.location = from;
	}

	private void hit(StandinPlayer p, StandinPlayer other) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, other, DamageCause.ENTITY_ATTACK, 1);
		callEvent(event);
		if (event.isCancelled()) return;
		other.setLastDamageCause(event);
		// Reaching zero health fires no PlayerDeathEvent, unlike Bukkit.
		other.setHealth(Math.max(0, other.getHealth() - event.getDamage()));
	}

	boolean hasPermission(StandinPlayer p, String permission) {
		String given = permissionDefaults.get(permission.toLowerCase());
		// Unlike Bukkit, an op passes even for a permission whose default is false or not op, and
		// only the exact spellings true and not op are known.
		return p.op || "true".equals(given) || "not op".equals(given);
	}

	/** Prints one line for the reader, colour codes stripped. */
	void print(String text) {
		out.println(ChatColor.stripColor(text));
		out.flush();
	}

	void report(String what, Throwable e) {
		print("[server] error " + what + ": " + e);
		e.printStackTrace();
	}

	static String xyz(Location location) {
		return location.getX() + " " + location.getY() + " " + location.getZ();
	}

	// ---- Server

	/** The thread that made the server; console lines and ticks run on it. */
	@Override
	public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }

	@Override
	public PluginManager getPluginManager() { return this; }

	@Override
	public BukkitScheduler getScheduler() { return scheduler; }

	@Override
	public ScoreboardManager getScoreboardManager() { return scores; }

	@Override
	public ItemFactory getItemFactory() { return items; }

	@Override
	public ConsoleCommandSender getConsoleSender() { return this; }

	@Override
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	@Override
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name) ? players.get(name) : new Offline(name, StandinPlayer.offlineId(name));
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().map(OfflinePlayer.class::cast).orElse(new Offline(null, id));
	}

	private record Offline(String getName, UUID getUniqueId) implements OfflinePlayer {}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// Any size and title are taken and owner is ignored, whereas Bukkit requires a size that
		// is a multiple of 9 and keeps owner as the holder.
		return new Items.Inv(size, title);
	}

	// ---- PluginManager

	@Override
	public Plugin getPlugin(String name) { return plugins.get(name); }

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are scanned, whereas Bukkit also takes handlers declared private or
		// protected in the listener's class.
		for (Method method : listener.getClass().getMethods()) {
			EventHandler annotation = method.getAnnotation(EventHandler.class);
			if (annotation == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
			method.setAccessible(true);
			handlers.add(new Handler(listener, method, annotation));
		}
		handlers.sort(Comparator.comparing(handler -> handler.annotation().priority()));
	}

	/** For HandlerList: the listener's handlers get no more events. */
	public void unregisterAll(Listener listener) {
		handlers.removeIf(handler -> handler.listener() == listener);
	}

	/** Calls each handler whose parameter takes the event, lowest priority first. */
	@Override
	public void callEvent(Event event) {
		for (Handler handler : new ArrayList<>(handlers)) {
			if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
			if (handler.annotation().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
			try {
				handler.method().invoke(handler.listener(), event);
			} catch (InvocationTargetException e) {
				report("in " + handler.listener().getClass().getName() + "." + handler.method().getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	// ---- the console as a command sender

	@Override
	public void sendMessage(String message) { print("[console] " + message); }

	@Override
	public String getName() { return "CONSOLE"; }

	@Override
	public boolean hasPermission(String name) { return true; }
}
