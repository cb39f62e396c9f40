/*
 * Runs a step-by-step arena setup session for one player, driven by chat answers and clicks, and
 * registers the finished arena with GameManager. The constructor registers the session as a
 * listener, invoke shows a step's instructions, and onMessage, onBlockHit and onSneakingPunch
 * store answers in the info array by step number. The "next" answer moves the session forward only
 * once the current step has an answer. quit stops the listeners, drops the session from the static
 * map, puts back the marked blocks and gives back the player's earlier scoreboard.
 */
package me.gold604.slaparoo.commands.creationmode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold604.slaparoo.Main;
import me.gold604.slaparoo.configuration.Config;
import me.gold604.slaparoo.game.GameManager;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;

public class CreationMode implements Listener {
	
	/**
	 * The player who owns this session; every handler ignores events from other players.
	 */
	private Player p;
	private CreationModeScoreboard scoreboard;
	/**
	 * Stays false until invoke is first called, and quit sets it back, so a built but never
	 * started session reacts to nothing.
	 */
	private boolean inCreationMode = false;
	/**
	 * Holds at most one session per player; a new session for the same player ends the old one.
	 */
	private static Map<Player, CreationMode> playersInCM = new HashMap<Player, CreationMode>();
	
	private int step = 0;
	/*
	 * Steps:
	 * 
	 * 0 - Intro
	 * 1 - Arena Name
	 * 2 - Min Players
	 * 3 - Max Players
	 * 4 - Slapoffs Goal
	 * 5 - Arena Boundaries
	 * 6 - Spawnpoints
	 * 7 - End
	 */
	
	private BlockState[] savedBlockStates = new BlockState[2];
	
	/**
	 * Corners picked in the current pair; it is emptied once both are set, and info[5] keeps a
	 * copy.
	 */
	private Block[] selection = new Block[2];
	
	/*
	 * Used to register chat answers and block clicks.
	 * 
	 * 0 - null
	 * 1 - Arena Name
	 * 2 - Min Players
	 * 3 - Max Players
	 * 4 - Slapoffs Goal
	 * 5 - Arena Boundaries (2 Block[] elements)
	 * 6 - List of spawnpoints (List<Location> elements)
	 * 7 - null
	 */
	
	private Object[] info = new Object[8];
	
	/**
	 * Slot the next boundary click fills, 0 or 1; it reaches 2 after a full pair and wraps back to
	 * 0 on the next click.
	 */
	private int nextIndex = 0;
	
	private Scoreboard savedScoreboard;
	
	public CreationMode(Player pl, Plugin plugin) {
		// The old session quits before this one is stored; its two-argument remove then leaves the
		// new mapping alone.
		if (playersInCM.get(pl) != null) {
			playersInCM.get(pl).quit();
		}
		playersInCM.put(pl, this);
		this.p = pl;
		// Read after any old session has quit, so this is the scoreboard that session gave back,
		// not its setup board.
		savedScoreboard = pl.getScoreboard();
		this.scoreboard = new CreationModeScoreboard("slaparoo", Config.ACM_SCOREBOARD_DISPLAY_NAME.str());
		
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	

	@SuppressWarnings("deprecation")
	private void restoreBlocks() {
		// Every caller runs on the main server thread, so the blocks are put back at once, before
		// the scoreboard is swapped back. A task would not run once the plugin is disabled.
		// Slots are nulled after restoring so a later call does not apply them again.
		for (int i = 0; i < savedBlockStates.length; i++) {
			if (savedBlockStates[i] != null) {
				savedBlockStates[i].getBlock().setType(savedBlockStates[i].getType());
				savedBlockStates[i].getBlock().setData(savedBlockStates[i].getRawData());
				savedBlockStates[i] = null;
			}
		}
	}
	
	private void addGame(final String name, final int minPlayers, final int maxPlayers, final int gameSlapsGoal, final Location[] arenaBoundaries, final Location[] spawnPoints, final Plugin plugin) {
		// Scheduled, so the arena is added on the next tick, after this session has quit.
		new BukkitRunnable() {
			public void run() {
				GameManager.addGame(name, minPlayers, maxPlayers, gameSlapsGoal, arenaBoundaries, spawnPoints, plugin);
			}
		}.runTask(Main.getPlugin());
	}
	
	public void quit() {
		// Clearing the flag makes every handler here ignore later events, and the session stops
		// listening and leaves the map.
		this.inCreationMode = false;
		HandlerList.unregisterAll(this);
		// Removes the entry only if it still maps to this session, so a newer session for the same
		// player stays listed.
		playersInCM.remove(p, this);
		this.restoreBlocks();
		p.setScoreboard(savedScoreboard);
	}
	
	/**
	 * Called with a step number; onMessage calls it with step + 1 each time "next" is accepted.
	 */
	public void invoke(int step) {
		this.inCreationMode = true;
		this.step = step;
		
		this.scoreboard.update(info);
		this.scoreboard.show(p);
		
		// Blank lines push earlier chat out of view before the instructions.
		for (int i = 0; i < 20; i++) {
			p.sendMessage("");
		}
		
		List<String> instructions;
		switch (step) {
		case 0:
			instructions = Config.ACM_INTRO.getStrLst();
			break;
		case 1:
			instructions = Config.ACM_ARENA_NAME.getStrLst();
			break;
		case 2:
			instructions = Config.ACM_MIN_PLAYERS.getStrLst();
			break;
		case 3:
			instructions = Config.ACM_MAX_PLAYERS.getStrLst();
			break;
		case 4:
			instructions = Config.ACM_SLAPOFFS_GOAL.getStrLst();
			break;
		case 5:
			instructions = Config.ACM_ARENA_BOUNDARIES.getStrLst();
			break;
		case 6:
			instructions = Config.ACM_SPAWNPOINTS.getStrLst();
			break;
		case 7:
			instructions = Config.ACM_END.getStrLst();
			break;
		default:
			instructions = Config.ACM_INTRO.getStrLst();
			break;
		}
		for (String line : instructions) {
			// A line with a placeholder is rebuilt as clickable buttons; other lines are sent as
			// plain text.
			if (line.contains("%quit%") || line.contains("%next%") || line.contains("%done%")) {
				
				// Each placeholder word becomes a button and every other word a single space, so
				// text around them is dropped: "%quit% or %next%" gives Quit, two spaces, Next.
				String[] words = line.split(" ");
				ComponentBuilder builder = null;
				
				for (String word : words) {
					if (word.contains("%quit%")) {
						TextComponent quit = new TextComponent(Config.QUIT_BUTTON_NAME.str());
						// The button sends the word quit, the same text onMessage treats as a
						// request to leave.
						quit.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "quit"));
						quit.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(Config.QUIT_BUTTON_DESC.str())));
						if (builder == null) {
							builder = new ComponentBuilder(quit);
						} else {
							builder.append(" ", ComponentBuilder.FormatRetention.NONE);
							builder.append(quit);
						}
					} else if (word.contains("%next%")){
						TextComponent next = new TextComponent(Config.NEXT_BUTTON_NAME.str());
						next.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "next"));
						next.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(Config.NEXT_BUTTON_DESC.str())));
						if (builder == null) {
							builder = new ComponentBuilder(next);
						} else {
							builder.append(" ", ComponentBuilder.FormatRetention.NONE);
							builder.append(next);
						}
					} else if (word.contains("%done%") && step == 7) {
						TextComponent done = new TextComponent(Config.DONE_BUTTON_NAME.str());
						done.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "next"));
						done.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(Config.DONE_BUTTON_DESC.str())));
						if (builder == null) {
							builder = new ComponentBuilder(done);
						} else {
							builder.append(" ", ComponentBuilder.FormatRetention.NONE);
							builder.append(done);
						}
					} else {
						// Other words become a single space between buttons.
						if (builder == null) {
							builder = new ComponentBuilder(" ");
						} else {
							builder.append(" ", ComponentBuilder.FormatRetention.NONE);
						}
					}
	        	}
				// The continue stops the raw line, placeholders and all, from being sent as well.
				if (builder != null) {
					p.spigot().sendMessage(builder.create());
					continue;
				}
			}
			p.sendMessage(line);
		}
		p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_YES, 1.0F, 1.0F);
	}
	
	/**
	 * Shows the text, with & colour codes applied, on the action bar rather than in chat.
	 */
	private void sendInfo(String message) {
		TextComponent info = new TextComponent(ChatColor.translateAlternateColorCodes('&', message));
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, info);
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMessage(final AsyncPlayerChatEvent event) {
		if (!inCreationMode) {
			return;
		}
		// While the session runs, the player is removed from the recipients of all chat, not just
		// their own messages.
		event.getRecipients().remove(p);
		if (!event.getPlayer().equals(p)) {
			return;
		}
		// Bukkit runs typed chat off the main thread. The answer is hidden now and handled on the
		// main thread, like the block clicks, so the session and scoreboard change there only.
		if (!Bukkit.isPrimaryThread()) {
			event.setCancelled(true);
			new BukkitRunnable() {
				public void run() {
					onMessage(event);
				}
			}.runTask(Main.getPlugin());
			return;
		}
		Player player = event.getPlayer();
		String message = ChatColor.stripColor(event.getMessage());
		// The match is exact after colours are stripped, so "Quit" or "quit now" is read as an
		// answer.
		if (message.equals("quit")) {
			this.quit();
			p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 1.0F, 1.0F);
			this.sendInfo(Config.ACM_QUIT.str());
			event.setCancelled(true);
			return;
		} else if (message.equals("next")) {
			/*
			 * Creates the specified arena and leaves creation mode.
			 */
			if (step == 7) {
				Location[] arenaBoundaries = new Location[2];
				arenaBoundaries[0] = ((Block[]) info[5])[0].getLocation();
				arenaBoundaries[1] = ((Block[]) info[5])[1].getLocation();
				
				this.addGame((String) info[1], (Integer) info[2], (Integer) info[3],
						(Integer) info[4], arenaBoundaries, ((List<Location>) info[6]).toArray(new Location[0]), Main.getPlugin());
				this.quit();
				
				player.playSound(player.getLocation(), Sound.ENTITY_CAT_PURREOW, 1.0F, 1.0F);
				this.sendInfo(Config.ACM_CREATED_ARENA.str());
				event.setCancelled(true);
				return;
			}
			/*
			 * Advances a step.
			 */
			if (info[step] == null && step != 0) {
				this.sendInfo(Config.ACM_ANSWER_REQUIRED.str());
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
				event.setCancelled(true);
				return;
			} else {
				// This means that we only pass onto the next step if the previous one is done.
				if (step == 5) {
					this.restoreBlocks();
				}
				step++;
				this.invoke(step);
			}
			event.setCancelled(true);
			return;
		}
		// Rejects empty answers
		if (message.length() == 0) {
			this.sendInfo(Config.ACM_ANSWER_BAD_FORMAT.str());
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
			
			this.scoreboard.update(info);
			this.scoreboard.show(p);
			
			event.setCancelled(true);
			return;
		}
		if (step == 0) {
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
		}
		// Only the first word is kept: "My Arena" stores "My".
		if (step == 1) {
			info[step] = message.split(" ")[0];
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
		}
		if (step == 2) {
			try {
				// Only the first word is parsed: "12 players" stores 12, while "-3" or "abc" is
				// refused. A number too large for an int also ends in NumberFormatException.
				if (Integer.parseInt(message.split(" ")[0]) < 0) {
					this.sendInfo(Config.ACM_INVALID_NUMBER.str());
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
				} else {
					info[step] = Integer.parseInt(message.split(" ")[0]);
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
				}
			} catch (NumberFormatException e) {
				this.sendInfo(Config.ACM_INVALID_NUMBER.str());
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
			}
		}
		if (step == 3) {
			try {
				if (Integer.parseInt(message.split(" ")[0]) < 0) {
					this.sendInfo(Config.ACM_INVALID_NUMBER.str());
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
				} else if (Integer.parseInt(message.split(" ")[0]) < (Integer) info[2]) {
					sendInfo(Config.ACM_MAX_PLAYERS_LOW.str());
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
				} else {
					info[step] = Integer.parseInt(message.split(" ")[0]);
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
				}
			} catch (NumberFormatException e) {
				this.sendInfo(Config.ACM_INVALID_NUMBER.str());
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
			}
		}
		if (step == 4) {
			try {
				if (Integer.parseInt(message.split(" ")[0]) < 0) {
					this.sendInfo(Config.ACM_INVALID_NUMBER.str());
					player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
				} else {
					info[step] = Integer.parseInt(message.split(" ")[0]);
					player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
				}
			} catch (NumberFormatException e) {
				this.sendInfo(Config.ACM_INVALID_NUMBER.str());
				player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
			}
		}
		// Steps 5 to 7 take clicks or buttons, so typed text there only gets a refusal sound.
		if (step == 5) {
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
		}
		if (step == 6) {
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
		}
		if (step == 7) {
			player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0F, 1.0F);
		}
		// Redraws the board after any answer, accepted or refused.
		this.scoreboard.update(info);
		this.scoreboard.show(p);
		
		// Keeps the answer out of the chat.
		event.setCancelled(true);
	}
	
	/*
	 * For spawnpoints
	 */
	
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onSneakingPunch(PlayerInteractEvent event) {
		if (!inCreationMode) {
			return;
		}
		if (!event.getPlayer().equals(p)) {
			return;
		}
		// Both interact handlers see every click; the step check means only this one acts at step
		// 6 and only onBlockHit at step 5.
		if (step != 6) {
			return;
		}
		if (!event.getPlayer().isSneaking()) {
			return;
		}
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) {
			return;
		}
		// The list is created on the first punch, so a non-null info[6] means at least one
		// spawnpoint and lets "next" pass step 6. Each entry is the player's own position, not the
		// punched block.
		if (info[step] == null) {
			info[step] = new ArrayList<Location>();
		}
		((List<Location>) info[step]).add(event.getPlayer().getLocation().clone());
		
		event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
		// Cancelling keeps the punch from acting on the world while recording.
		event.setCancelled(true);
		
		this.scoreboard.update(info);
		this.scoreboard.show(p);
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
	@SuppressWarnings("deprecation")
	public void onBlockHit(PlayerInteractEvent event) {
		if (!inCreationMode) {
			return;
		}
		if (!event.getPlayer().equals(p)) {
			return;
		}
		if (step != 5) {
			return;
		}
		if (!event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			return;
		}
		
		// Trace: click A fills slot 0 and turns red; click B fills slot 1, A stays red, B turns
		// lime and info[5] becomes [A, B]; click C wraps to slot 0, puts A and B back and turns
		// red.
		if (nextIndex == savedBlockStates.length) {
			nextIndex = 0;
		}
		
		// Saved blocks are put back before the clicked block's state is taken, so clicking a
		// marked block saves its real state rather than wool. The slots are not cleared here.
		for (int i = 0; i < savedBlockStates.length; i++) {
			if (savedBlockStates[i] != null) {
				savedBlockStates[i].getBlock().setType(savedBlockStates[i].getType());
				savedBlockStates[i].getBlock().setData(savedBlockStates[i].getRawData());
			}
		}
		savedBlockStates[nextIndex] = event.getClickedBlock().getState();
		
		selection[nextIndex] = event.getClickedBlock();

		// Cleared on each click, so a half-picked new pair blocks "next" until both corners are
		// set.
		info[step] = null;
		// The boundaries only count as set once both corners have been selected.
		for (int i = 0; i < selection.length; i++) {
			if (selection[i] != null) {
				// Red wool for the first corner, lime wool for the second.
				byte woolColor = (i == 0) ? DyeColor.RED.getWoolData() : DyeColor.LIME.getWoolData();
				selection[i].setType(Material.WOOL);
				selection[i].setData(woolColor);
				// On the second click both corners are still present at i == 0, so the copy is
				// taken then; each corner is cleared after it is painted so the next pair starts
				// empty.
				if (nextIndex == 1) {
					if (selection[0] != null && selection[1] != null) {
						info[step] = selection.clone();
					}
					selection[i] = null;
				}
			}
		}
		
		this.scoreboard.update(info);
		this.scoreboard.show(p);
		nextIndex++;

		event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
		event.setCancelled(true);
	}
	

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		// Leaving the server ends the session and puts the marked blocks back.
		if (!inCreationMode) {
			return;
		}
		if (!event.getPlayer().equals(p)) {
			return;
		}
		this.quit();
		p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 1.0F, 1.0F);
		this.sendInfo(Config.ACM_QUIT.str());
	}
	
	@EventHandler
	public void onPluginDisable(PluginDisableEvent event) {
		if (!inCreationMode) {
			return;
		}
		// Only the disabling of this plugin ends the session.
		if (!event.getPlugin().equals(Main.getPlugin())) {
			return;
		}
		this.quit();
		p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_HURT, 1.0F, 1.0F);
		this.sendInfo(Config.ACM_QUIT.str());
	}
}
