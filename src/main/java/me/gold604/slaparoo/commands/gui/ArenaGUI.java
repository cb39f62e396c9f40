/*
 * Builds a paged menu listing every game GameManager holds, one item per game, with its name and
 * lore filled from config templates and that game's live status. show records the player, title
 * and listener it was given, so reopen can rebuild the menu from current game state on the page
 * now shown. Each item carries the game's name, running flag and player counts as gui data, plus
 * the click listener passed to show.
 */
package me.gold604.slaparoo.commands.gui;

import java.util.Map;

import me.gold604.slaparoo.api.gui.GUI;
import me.gold604.slaparoo.api.gui.GuiItem;
import me.gold604.slaparoo.api.gui.ItemEventListener;
import me.gold604.slaparoo.configuration.Config;
import me.gold604.slaparoo.game.Game;
import me.gold604.slaparoo.game.GameManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ArenaGUI extends GUI {
  /**
   * Arguments of the latest show call, kept for reopen; all three stay null until show has run
   * once.
   */
  private Player lastPlayer;
  private String lastGuiNameShown;
  private ItemEventListener lastListener;
  
  public ArenaGUI(int slots, Plugin plugin) {
    // The title given here is replaced by setDisplayName on every show call.
    super("Null", slots, null, plugin);
  }
  
  public void show(Player player, final String guiName, final int page, ItemEventListener listener) {
    this.lastPlayer = player;
    this.lastGuiNameShown = guiName;
    this.lastListener = listener;
    
    this.setDisplayName(guiName);
    // Clearing first makes each call list the games as they are now instead of appending to the
    // previous items.
    this.getItems().clear();
    
    for (Map.Entry<String, Game> entry : GameManager.getGames().entrySet()) {
      Game game = entry.getValue();
      String gameName = entry.getKey();
      GuiItem guiItem = new GuiItem(Material.RAW_FISH, 1);
      guiItem.setDisplayName(Config.GUI_ARENA_DISPLAY_NAME.str().replace("%arena_name%", gameName));
      
      for (String line : Config.GUI_LORE.getStrLst()) {
        line = line.replace("%arena_name%", gameName);
        // Picks the running text when the game is running, otherwise the not-running text.
        line = line.replaceAll("%status%", game.isRunning() ? Config.GUI_ARENA_RUNNING.str() : Config.GUI_ARENA_NOT_RUNNING.str());
        line = line.replaceAll("%players%", Integer.toString(game.getPlayerCount()));
        line = line.replaceAll("%max_players%", Integer.toString(game.getMaxPlayers()));
        line = line.replaceAll("%min_players%", Integer.toString(game.getMinPlayers()));
        line = line.replaceAll("%remaining_players%", Integer.toString(game.getRemainingPlayers()));
        guiItem.addLore(line);
      }
      
      // Raw values stored as gui data let the listener act on the clicked arena without parsing
      // the display text.
      guiItem.addGuiData("arena-name", gameName);
      guiItem.addGuiData("running", game.isRunning());
      guiItem.addGuiData("players", game.getPlayerCount());
      guiItem.addGuiData("min-players", game.getMinPlayers());
      guiItem.addGuiData("max-players", game.getMaxPlayers());
      guiItem.setListener(listener);
      
      this.add(guiItem);
    }
    
    super.show(player, page);
  }
  
  public void reopen() {
    // Does nothing before show has run, since the saved values are still null.
    if (lastPlayer != null && lastGuiNameShown != null && lastListener != null) {
      show(lastPlayer, lastGuiNameShown, getCurrentPage(), lastListener);
    }
  }
}
