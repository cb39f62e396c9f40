/*
 * Stores arena definitions in arenas.yml inside the plugin's data folder, one top-level section
 * per arena name with player limits, slap goal and serialized locations. init must run before the
 * other methods, because it sets the static file and configuration they all use. saveGame and
 * removeGame change one section and write the whole file at once. loadGames reads every top-level
 * section back and registers each with GameManager.
 */
package me.gold604.slaparoo.configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.gold604.slaparoo.game.GameManager;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class ArenaConfig {
  private static File arenaConfigFile;
  private static FileConfiguration arenaConfig;
  private static File dataFolder;
  
  private ArenaConfig() {}
  
  public static void init(Plugin plugin) {
    dataFolder = plugin.getDataFolder();
    
    if (!dataFolder.exists()) {
      dataFolder.mkdirs();
    }
    
    arenaConfigFile = new File(dataFolder, "arenas.yml");
    arenaConfig = YamlConfiguration.loadConfiguration(arenaConfigFile);
    
    // Saving right after loading creates arenas.yml when it does not exist yet.
    ArenaConfig.saveConfig();
  }
  
  /**
   * Overwrites any section with the same name. arenaBoundaries needs at least two entries and only
   * the first two are stored; every spawn point is kept, in order.
   */
  public static void saveGame(String name, int minPlayers, int maxPlayers, int gameSlapsGoal,
      Location[] arenaBoundaries, Location[] spawnPoints, Plugin plugin) {
    arenaConfig.set(name + ".minimum-players", minPlayers);
    arenaConfig.set(name + ".maximum-players", maxPlayers);
    arenaConfig.set(name + ".game-slaps-goal", gameSlapsGoal);
    
    List<Map<String, Object>> boundaries = new ArrayList<Map<String, Object>>();
    
    // Location.serialize turns a location into a plain map YAML can hold; loadGames reverses it
    // with Location.deserialize.
    boundaries.add(arenaBoundaries[0].serialize());
    boundaries.add(arenaBoundaries[1].serialize());
    
    arenaConfig.set(name + ".arena-boundaries", boundaries);
    
    List<Map<String, Object>> spawnpoints = new ArrayList<Map<String, Object>>();
    
    for (Location loc : spawnPoints) {
      spawnpoints.add(loc.serialize());
    }
    
    arenaConfig.set(name + ".spawnpoints", spawnpoints);
    
    ArenaConfig.saveConfig();
  }
  
  public static void removeGame(String name) {
    // Setting the arena's section to null drops it together with all its keys.
    arenaConfig.set(name, null);
    saveConfig();
  }
  
  @SuppressWarnings("unchecked")
  public static void loadGames(Plugin plugin) {
    // getKeys(false) returns top-level keys only, so each arena name is visited once.
    for (String arenaName : arenaConfig.getKeys(false)) {
      // A missing number reads as 0.
      int minPlayers = arenaConfig.getInt(arenaName + ".minimum-players");
      int maxPlayers = arenaConfig.getInt(arenaName + ".maximum-players");
      int gameSlapsGoal = arenaConfig.getInt(arenaName + ".game-slaps-goal");
      
      // Array lengths follow the stored lists, so a missing list gives an empty array.
      Location[] arenaBoundaries = new Location[arenaConfig.getMapList(arenaName + ".arena-boundaries").size()];
      Location[] spawnPoints = new Location[arenaConfig.getMapList(arenaName + ".spawnpoints").size()];
      
      for (int i = 0; i < arenaConfig.getMapList(arenaName + ".arena-boundaries").size(); i++) {
        arenaBoundaries[i] = Location.deserialize((Map<String, Object>) arenaConfig.getMapList(arenaName + ".arena-boundaries").get(i));
      }
      
      for (int i = 0; i < arenaConfig.getMapList(arenaName + ".spawnpoints").size(); i++) {
        spawnPoints[i] = Location.deserialize((Map<String, Object>) arenaConfig.getMapList(arenaName + ".spawnpoints").get(i));
      }
      
      GameManager.addGame(arenaName, minPlayers, maxPlayers, gameSlapsGoal, arenaBoundaries, spawnPoints, plugin);
    }
  }
  
  private static void saveConfig() {
    try {
      // A failed write only prints the stack trace; the in-memory configuration keeps the change.
      arenaConfig.save(arenaConfigFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
