/*
 * Maps each message and setting of the plugin's main configuration to a key and reads it live from
 * Main's plugin config on every getter call. Each constant derives its key from its own name, and
 * its flag decides whether str and getStrLst translate '&' color codes into chat colors. Callers
 * pick the getter that matches the stored type: str for text, getStrLst for lists, getInt for
 * numbers and bool for flags.
 */
package me.gold604.slaparoo.configuration;

import java.util.List;

import me.gold604.slaparoo.Main;

import org.bukkit.ChatColor;

/**
 * The constructor argument marks whether text values get '&' codes translated; constants given
 * false return text exactly as stored.
 */
public enum Config {
  ONLY_IN_GAME(true),
  PERMISSION_REQUIRED(true),
  KNOCKBACK_LEVEL(false),
  CELEBRATION_DURATION(false),
  COUNTDOWN_DURATION(false),
  
  HELP(true),
  WRONG_USAGE(true),
  NOT_IN_GAME(true),
  
  NEXT_PAGE(true),
  NEXT_PAGE_DISABLED(true),
  PREV_PAGE(true),
  PREV_PAGE_DISABLED(true),
  
  GUI_DISPLAY_NAME_JOIN(true),
  GUI_DISPLAY_NAME_DELETE(true),
  
  GUI_ARENA_DISPLAY_NAME(true),
  GUI_ARENA_RUNNING(true),
  GUI_ARENA_NOT_RUNNING(true),
  GUI_LORE(true),
  
  ALREADY_IN_THIS_GAME(true),
  PLAYER_JOINED_LOBBY(true),
  PLAYER_LEFT_LOBBY(true),
  
  ERROR_ARENA_FULL (true),
  ERROR_ARENA_RUNNING(true),
  ERROR_ARENA_NOT_RUNNING(true),
  ERROR_ARENA_DOESNT_EXIST(true),
  FORCE_STOPPED(true),
  GUI_DISPLAY_NAME_STOP(true),
  LEFT_ARENA(true),
  DELETED_ARENA(true),
  
  ALLOWED_COMMANDS(true),
  COMMAND_BLOCKED(true),
  
  STOPPED_ARENA(true),
  GAME_OVER(true),
  SLAPPEDOFF_PLAYER(true),
  SLAPPEDOFF(true),
  WINNER_TITLE_SUBTITLE(true),
  

  COUNTDOWN_CANCELLED_TITLE_SUBTITLE(true),
  COUNTDOWN_TITLE_SUBTITLE(true),
  
  SCOREBOARD_PLAYER(false),
  SCOREBOARD_WAITING(false),
  SCOREBOARD_ADITIONAL_INFO(false),
  SCOREBOARD_DISPLAY_NAME(true),
  
  ITEM_DISPLAY_NAME(true),
  ITEM_LORE(true),
  
  TOTAL_SLAPOFFS(true),
  
  QUIT_BUTTON_NAME(true),
  QUIT_BUTTON_DESC(true),
  
  NEXT_BUTTON_NAME(true),
  NEXT_BUTTON_DESC(true),
  
  DONE_BUTTON_NAME(true),
  DONE_BUTTON_DESC(true),
  
  
  ACM_INTRO(true),
  ACM_ARENA_NAME(true),
  ACM_MIN_PLAYERS(true),
  ACM_MAX_PLAYERS(true),
  ACM_SLAPOFFS_GOAL(true),
  ACM_ARENA_BOUNDARIES(true),
  ACM_SPAWNPOINTS(true),
  ACM_END(true),
  ACM_ANSWER_REQUIRED(true),
  ACM_MAX_PLAYERS_LOW(true),
  ACM_INVALID_NUMBER(true),
  ACM_ANSWER_BAD_FORMAT(true),
  ACM_CREATED_ARENA(true),
  ACM_QUIT(true),
  
  ACM_SCOREBOARD_SET(false),
  ACM_SCOREBOARD_UNSET(false),
  ACM_SCOREBOARD_DISPLAY_NAME(true),
  ACM_SCOREBOARD_ARENA_NAME(false),
  ACM_SCOREBOARD_MIN_PLAYERS(false),
  ACM_SCOREBOARD_MAX_PLAYERS(false),
  ACM_SCOREBOARD_SLAPOFFS_GOAL(false),
  ACM_SCOREBOARD_ARENA_BOUNDARIES(false),
  ACM_SCOREBOARD_COUNTDOWN_DURATION(false),
  ACM_SCOREBOARD_SPAWNPOINTS(false);
  
  private final String key;
  private final boolean colored;
  
  Config(boolean isColored) {
    // The key is the constant name in lower case with underscores turned into hyphens, so
    // GUI_ARENA_DISPLAY_NAME reads gui-arena-display-name.
    key = this.toString().replaceAll("_", "-").toLowerCase();
    colored = isColored;
  }
  
  public String str() {
    // Nothing is cached here; each call asks the plugin's current configuration.
    String value = Main.getPlugin().getConfig().getString(key);
    
    if (colored) {
      // Turns codes such as &c into the section-sign codes the client renders as colors.
      value = ChatColor.translateAlternateColorCodes('&', value);
    }
    
    return value;
  }
  
  public int getInt() {
    // A missing key gives 0.
    return Main.getPlugin().getConfig().getInt(key);
  }
  
  public boolean bool() {
    // A missing key gives false.
    return Main.getPlugin().getConfig().getBoolean(key);
  }
  
  public List<String> getStrLst() {
    // A missing key gives an empty list, so the loop below does nothing.
    List<String> list = Main.getPlugin().getConfig().getStringList(key);
    
    if (colored) {
      for (int i = 0; i < list.size(); i++) {
        // Each line is translated in place in the returned list.
        list.set(i, ChatColor.translateAlternateColorCodes('&', list.get(i)));
      }
    }
    
    return list;
  }
}
