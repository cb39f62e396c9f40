/*
 * Handles the slaparoo command by matching the argument count and first word against the
 * subcommands join, leave, acm, delete, stop and help; anything else gets the wrong-usage message.
 * join, delete and stop each come in two forms: with no arena name they open an arena-picking GUI
 * whose click listener does the work, and with a name they act at once. Each form checks its own
 * permission node, the GUI forms using a separate node ending in .gui. Arena state is read and
 * changed only through GameManager's static methods, and outcomes are reported with a message and
 * a success or failure sound.
 */
package me.gold604.slaparoo.commands;

import me.gold604.slaparoo.Main;
import me.gold604.slaparoo.api.gui.GUI;
import me.gold604.slaparoo.api.gui.GuiItem;
import me.gold604.slaparoo.api.gui.ItemEventListener;
import me.gold604.slaparoo.commands.creationmode.CreationMode;
import me.gold604.slaparoo.commands.gui.ArenaGUI;
import me.gold604.slaparoo.configuration.Config;
import me.gold604.slaparoo.game.GameManager;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Slaparoo extends Command implements Listener {
	
	public Slaparoo(String command, String permission, boolean executableByConsole, JavaPlugin plugin, TabCompleter tabCompleter) {
		super(command, permission, executableByConsole, plugin, tabCompleter);
		plugin.getServer().getPluginManager().registerEvents(this, plugin);		
	}

	@Override
	public boolean command(CommandSender sender, String[] args) {				
		
		// The cast assumes a player sender, which the base class guarantees only when it was built
		// with executableByConsole false.
		Player p = (Player) sender;
		
		// A bare command is treated the same as join with no arena name.
		if(args.length == 0 || (args.length == 1 && args[0].equals("join"))) {						
			if(!p.hasPermission("slaparoo.join.gui")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			new ArenaGUI(9, Main.getPlugin())
			.show(
				p,
				Config.GUI_DISPLAY_NAME_JOIN.str(), 0,
			new ItemEventListener() {
				
				@Override
				public void onRender(GUI gui, GuiItem self) {			
				}
				
				@Override
				public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {			
					// The arena name comes from the clicked item's GUI data under the key
					// arena-name.
					String gameName = (String) self.getGuiData().get("arena-name");
					// GameManager.join signals success with an empty string and otherwise returns
					// the error text to show.
					String errorMessage = GameManager.join(gameName, p);
					if(errorMessage.length() == 0) {
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);	
					} else {
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
						event.getWhoClicked().sendMessage(errorMessage);
					}
					// Cancelling the click keeps the player from taking the item out of the GUI.
					event.setCancelled(true);
				}
			}			
				);			
			return true;
		}
		
		
		// join with a name skips the GUI and needs the slaparoo.join node instead of
		// slaparoo.join.gui.
		if(args.length == 2 && args[0].equals("join")) {			
			if(!p.hasPermission("slaparoo.join")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			String errorMessage = GameManager.join(args[1], p);
			if(errorMessage.length() == 0) {
				p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);				
			} else {
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);	
				p.sendMessage(errorMessage);
			}			
			return true;
		}
		
		
		if(args.length == 1 && args[0].equals("leave")) {
			if(!p.hasPermission("slaparoo.leave")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			if(GameManager.getGame(p) == null) {
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);				
				p.sendMessage(Config.NOT_IN_GAME.str());
			} else {
				// The arena name is read before leave so the confirmation can still name it.
				String gameName = GameManager.getGame(p).getName();
				GameManager.leave(p);				
				p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
				p.sendMessage(Config.LEFT_ARENA.str().replace("%arena_name%", gameName));
			}			
			return true;
		}

		
		// acm hands the player to a new CreationMode, calling invoke(0) to begin it.
		if(args.length == 1 && args[0].equals("acm")) {
			if(!p.hasPermission("slaparoo.acm")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			CreationMode creationMode = new CreationMode(p, Main.getPlugin());
			creationMode.invoke(0);
			return true;
		}
		
		
		if(args.length == 1 && args[0].equals("delete")) {
			if(!p.hasPermission("slaparoo.delete.gui")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			new ArenaGUI(9, Main.getPlugin())
			.show(
				p,
				Config.GUI_DISPLAY_NAME_DELETE.str(), 0,
			new ItemEventListener() {
				
				@Override
				public void onRender(GUI gui, GuiItem self) {			
				}
				
				@Override
				public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {			
					String gameName = (String) self.getGuiData().get("arena-name");						
					// The name is checked again at click time because the GUI's list was built
					// earlier and the arena may have been removed since.
					if(GameManager.getGame(gameName) == null) {
						event.getWhoClicked().sendMessage(Config.ERROR_ARENA_DOESNT_EXIST.str().replace("%arena_name%", gameName));
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
						((ArenaGUI)gui).reopen();
						event.setCancelled(true);
						return;
					}
					GameManager.removeGame(gameName);
					event.getWhoClicked().sendMessage(Config.DELETED_ARENA.str().replace("%arena_name%", gameName));
					((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
					((ArenaGUI)gui).reopen();
					event.setCancelled(true);
				}
			}			
				);
			return true;
		}
		
		
		if(args.length == 2 && args[0].equals("delete")){
			if(!p.hasPermission("slaparoo.delete")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			if(GameManager.getGame(args[1]) == null) {
				p.sendMessage(Config.ERROR_ARENA_DOESNT_EXIST.str().replace("%arena_name%", args[1]));
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);					
				return true;
			}
			GameManager.removeGame(args[1]);
			p.sendMessage(Config.DELETED_ARENA.str().replace("%arena_name%", args[1]));
			p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
			return true;
		}
		
		
		if(args.length == 1 && args[0].equals("stop")) {
			if(!p.hasPermission("slaparoo.stop.gui")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			new ArenaGUI(9, Main.getPlugin())
			.show(
				p,
				Config.GUI_DISPLAY_NAME_STOP.str(), 0,
			new ItemEventListener() {
				
				@Override
				public void onRender(GUI gui, GuiItem self) {				
				}
				
				@Override
				public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
					String gameName = (String)self.getGuiData().get("arena-name");
					if(GameManager.getGame(gameName) == null) {
						event.getWhoClicked().sendMessage(Config.ERROR_ARENA_DOESNT_EXIST.str().replace("%arena_name%", gameName));
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);				
						((ArenaGUI)gui).reopen();
						event.setCancelled(true);
						return;
					}
					// Only a running arena can be stopped; one that exists but is not running gets
					// the not-running error.
					if(!GameManager.getGame(gameName).isRunning()) {
						event.getWhoClicked().sendMessage(Config.ERROR_ARENA_NOT_RUNNING.str().replace("%arena_name%", gameName));
						((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);	
						((ArenaGUI)gui).reopen();
						event.setCancelled(true);
						return;
					}
					GameManager.forceStop(gameName);
					event.getWhoClicked().sendMessage(Config.STOPPED_ARENA.str().replace("%arena_name%", gameName));
					((Player)event.getWhoClicked()).playSound(event.getWhoClicked().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
					((ArenaGUI)gui).reopen();
					event.setCancelled(true);					
				}
			}			
				);
			return true;
		}
		
		
		if(args.length == 2 && args[0].equals("stop")) {
			if(!p.hasPermission("slaparoo.stop")) {
				p.sendMessage(Config.PERMISSION_REQUIRED.str());
				return true;
			}
			
			// Checks run in order: the arena must exist, then be running, before forceStop is
			// called.
			if(GameManager.getGame(args[1]) == null) {
				p.sendMessage(Config.ERROR_ARENA_DOESNT_EXIST.str().replace("%arena_name%", args[1]));
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);				
				return true;
			}

			if(!GameManager.getGame(args[1]).isRunning()) {
				p.sendMessage(Config.ERROR_ARENA_NOT_RUNNING.str().replace("%arena_name%", args[1]));
				p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);	
				return true;
			}
			
			GameManager.forceStop(args[1]);
			p.sendMessage(Config.STOPPED_ARENA.str().replace("%arena_name%", args[1]));
			p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
			return true;
		}
		
		
		if(args.length == 1 && args[0].equals("help")) {
			// help needs no sub-permission and sends each configured help line as its own message.
			for(String s : Config.HELP.getStrLst()) {
				p.sendMessage(s);
			}
			return true;
		}
		
		

		//Wrong usage
		p.sendMessage(Config.WRONG_USAGE.str());	
		return true;
	}

}
