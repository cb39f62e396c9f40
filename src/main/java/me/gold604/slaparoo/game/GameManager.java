/*
 * Holds every arena in a static name-to-Game map and is the lookup point listeners use to find a
 * player's game. Arenas are written through ArenaConfig when added and deleted from it when
 * removed, alongside the in-memory map. getGame(Player) asks each Game in turn and returns the
 * first one that holds the player.
 */
package me.gold604.slaparoo.game;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.gold604.slaparoo.configuration.ArenaConfig;
import me.gold604.slaparoo.configuration.Config;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GameManager {

    /* Stores all games/arenas by name. There is only ever one game/arena for each player at a time */

    private static Map<String, Game> games = new HashMap<>();

//---------------------------------------------------------------------------------------------------------------------

    private GameManager() {}

//---------------------------------------------------------------------------------------------------------------------

    public static String join(String gameName, Player p) {
        // An unknown name gets an error with the requested name filled in.
        if (getGame(gameName) == null) return Config.ERROR_ARENA_DOESNT_EXIST.str().replace("%arena_name%", gameName);
        // Game.join returns an empty string on success, which stays empty after the replace.
        return getGame(gameName).join(p).replace("%arena_name%", gameName);
    }

//---------------------------------------------------------------------------------------------------------------------

    public static boolean leave(Player p) {
        Game game = getGame(p);
        // False both when the player is in no game and when that game's leave returns false.
        if (game == null || !game.leave(p)) return false;
        return true;
    }

//---------------------------------------------------------------------------------------------------------------------

    public static Game getGame(String gameName) {
        return games.containsKey(gameName) ? games.get(gameName) : null;
    }

//---------------------------------------------------------------------------------------------------------------------

    public static Game getGame(Player p) {
        // A linear scan over all games, each of which scans its own players.
        for (Game game : games.values()) {
            if (game.hasPlayer(p)) return game;
        }
        return null;
    }

//---------------------------------------------------------------------------------------------------------------------

    public static void addGame(String name, int minPlayers, int maxPlayers, int gameSlapsGoal, Location[] arenaBoundaries, Location[] spawnPoints, Plugin plugin) {
        // Saved to the arena config before registering; put replaces any Game already held under
        // the same name.
        ArenaConfig.saveGame(name, minPlayers, maxPlayers, gameSlapsGoal, arenaBoundaries, spawnPoints, plugin);
        games.put(name, new Game(name, minPlayers, maxPlayers, gameSlapsGoal, arenaBoundaries, spawnPoints, plugin));
    }

//---------------------------------------------------------------------------------------------------------------------

    public static void forceStop(String name) {
        // Unknown names are ignored.
        if (getGame(name) == null) return;

        // getGamePlayers returns a copy, taken before stop() empties the game's player map, so the
        // players can still be notified after being restored.
        List<GamePlayer> players = getGame(name).getGamePlayers();
        getGame(name).stop();
        for (GamePlayer gp : players) {
            gp.player.playSound(gp.player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            gp.player.sendMessage(Config.FORCE_STOPPED.str().replace("%arena_name%", name));
        }
    }

//---------------------------------------------------------------------------------------------------------------------

    public static void removeGame(String name) {
        // Stopped first, so players are restored and told before the arena is removed from the
        // config and the map.
        forceStop(name);
        ArenaConfig.removeGame(name);
        games.remove(name);
    }

//---------------------------------------------------------------------------------------------------------------------

    public static Map<String, Game> getGames() { return games; }

//---------------------------------------------------------------------------------------------------------------------

    public static boolean isPlaying(Player p) {
        if (getGame(p) != null) return true;
        else return false;
    }

//---------------------------------------------------------------------------------------------------------------------

}
