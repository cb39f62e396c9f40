// Stand-in for a Bukkit 1.12.2 player: a typed console line acts for it, and what it would see is printed.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class StandinPlayer extends StandinEntity implements Player {
	private static final double MAX_HEALTH = 20;
	private final String name;
	private final Items.PlayerInv inventory = new Items.PlayerInv();
	private final List<PotionEffect> effects = new ArrayList<>();
	boolean op, sneaking;
	InventoryView view;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = MAX_HEALTH;
	private int foodLevel = 20, level;
	private float exp, exhaustion;
	private boolean allowFlight, flying;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

	StandinPlayer(StandinServer server, String name, Location location) {
		super(server, location);
		this.name = name;
		setUniqueId(offlineId(name));
	}

	/** The id that a server in offline mode gives a name. */
	static UUID offlineId(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	private void show(String kind, String text) {
		server.print("[" + name + (kind.isEmpty() ? "" : " " + kind) + "] " + text);
	}

	void look() {
		Location at = getLocation();
		show("look", at.getWorld().getName() + " " + StandinServer.xyz(at) + ", " + gameMode + ", health " + health + ", food " + foodLevel
				+ ", level " + level + ", xp " + exp + ", flying " + flying);
		ItemStack[] items = inventory.getContents(), armor = inventory.getArmorContents();
		for (int i = 0; i < items.length; i++) if (items[i] != null) show("look", "slot " + i + ": " + Items.describe(items[i]));
		for (int i = 0; i < armor.length; i++) if (armor[i] != null) show("look", "armour " + i + ": " + Items.describe(armor[i]));
		List<String> sidebar = ((Scores.Board) scoreboard).sidebar();
		for (int i = 0; i < sidebar.size(); i++) show("look", (i == 0 ? "sidebar " : "  ") + sidebar.get(i));
	}

	@Override
	public String getName() { return name; }

	@Override
	public void sendMessage(String message) { show("", message); }

	@Override
	public boolean hasPermission(String permission) { return server.hasPermission(this, permission); }

	@Override
	public boolean teleport(Location location) {
		// Prints the move and returns true without firing PlayerTeleportEvent, which Bukkit fires
		// for a player and lets handlers cancel.
		show("teleport", StandinServer.xyz(location));
		return super.teleport(location);
	}

	@Override
	public double getHealth() { return health; }

	@Override
	public void setHealth(double health) {
		if (health < 0 || health > MAX_HEALTH) throw new IllegalArgumentException("Health must be between 0 and " + MAX_HEALTH + "(" + health + ")");
		this.health = health;
	}

	/**
	 * Every attribute reports the maximum health here, whereas Bukkit gives each attribute its own
	 * instance and value.
	 */
	@Override
	public AttributeInstance getAttribute(Attribute attribute) { return () -> MAX_HEALTH; }

	/**
	 * Appends the effects as given, keeping several of one type and never expiring them, unlike
	 * Bukkit, where a player holds at most one effect per type.
	 */
	@Override
	public boolean addPotionEffects(Collection<PotionEffect> effects) { return this.effects.addAll(effects); }

	@Override
	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }

	@Override
	public PlayerInventory getInventory() { return inventory; }

	@Override
	public InventoryView openInventory(Inventory inventory) {
		// No InventoryOpenEvent is fired, so handlers cannot cancel the opening as they can on
		// Bukkit.
		show("opens", inventory.getTitle());
		for (int i = 0; i < inventory.getSize(); i++) {
			if (inventory.getItem(i) != null) server.print("  " + i + ": " + Items.describe(inventory.getItem(i)));
		}
		return view = new InventoryView() {
			@Override
			public Inventory getTopInventory() { return inventory; }

			@Override
			public HumanEntity getPlayer() { return StandinPlayer.this; }
		};
	}

	@Override
	public GameMode getGameMode() { return gameMode; }

	/**
	 * Fires no PlayerGameModeChangeEvent and leaves flight alone, whereas Bukkit fires that event
	 * and sets flight to suit the mode.
	 */
	@Override
	public void setGameMode(GameMode mode) { gameMode = mode; }

	@Override
	public float getExhaustion() { return exhaustion; }

	@Override
	public void setExhaustion(float value) { exhaustion = value; }

	@Override
	public int getFoodLevel() { return foodLevel; }

	@Override
	public void setFoodLevel(int value) { foodLevel = value; }

	@Override
	public boolean isSneaking() { return sneaking; }

	@Override
	public float getExp() { return exp; }

	@Override
	public void setExp(float exp) { this.exp = exp; }

	@Override
	public int getLevel() { return level; }

	@Override
	public void setLevel(int level) { this.level = level; }

	@Override
	public boolean getAllowFlight() { return allowFlight; }

	/** Taking flight away also lands the player. */
	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
		flying &= flight;
	}

	@Override
	public boolean isFlying() { return flying; }

	@Override
	public void setFlying(boolean value) {
		if (value && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
		flying = value;
	}

	@Override
	public Scoreboard getScoreboard() { return scoreboard; }

	@Override
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound", sound.toString()); }

	@Override
	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title", title + " / " + subtitle); }

	@Override
	public void updateInventory() {}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent... components) { show("", plain(components)); }

			@Override
			public void sendMessage(ChatMessageType position, BaseComponent... components) {
				show(position == ChatMessageType.ACTION_BAR ? "actionbar" : "", plain(components));
			}
		};
	}

	/** Plain text, each clickable part as [TEXT](VALUE). */
	private static String plain(BaseComponent... components) {
		StringBuilder text = new StringBuilder();
		for (BaseComponent component : components) {
			String part = component.toPlainText();
			text.append(component.getClickEvent() == null ? part : "[" + part + "](" + component.getClickEvent().getValue() + ")");
		}
		return text.toString();
	}
}
