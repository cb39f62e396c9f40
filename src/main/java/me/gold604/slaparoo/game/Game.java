/*
 * Runs one named arena through lobby, countdown, play and celebration. It keeps each joined
 * GamePlayer's slap-off count in playerScores, which also serves as the member list for every
 * broadcast, title and scoreboard update. join adds players, and once minPlayers is reached
 * startCountdown schedules a one-second timer that calls countdownLoop until it calls start. start
 * hands out the knockback fish and sets gameLoop; a non-null gameLoop is what isRunning, join and
 * the other guards read as a game in progress. addSlapoff raises scores until one equals
 * slapOffsGoal. startCelebrating then shows the winner and afterwards calls stop, which restores
 * every player and cancels both timers.
 */
package me.gold604.slaparoo.game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import me.gold604.slaparoo.Utils;
import me.gold604.slaparoo.configuration.Config;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Game {

    /**
     * Keys are wrapper objects created fresh on each join, so lookups by Player go through
     * getGamePlayerData rather than by key; values start at 0.
     */
    private Map<GamePlayer, Integer> playerScores = new HashMap<>(); // p, slap-offs
    private final int minPlayers, maxPlayers;
    /**
     * Entry 0 is the lobby point used by join and by lobby respawns; arena respawns draw from the
     * whole array.
     */
    private final Location[] spawnPoints;
    private final GameScoreboard gameScoreboard;
    private final int slapOffsGoal;
    /**
     * Countdown length in seconds, read from the config once when the arena object is built.
     */
    private final int COUNTDOWN_DURATION;
    /**
     * Two opposite corners of the play box; inGameArea reads only entries 0 and 1.
     */
    private final Location[] arenaBoundaries;
    private final String gameName;
    private final Plugin plugin;

    /**
     * Each is non-null while its timer is scheduled; stop nulls both so the next round can
     * schedule them again.
     */
    private BukkitRunnable countdown, gameLoop;
    /**
     * Set while the winner is shown; it blocks further slap-offs and a second celebration.
     */
    private boolean celebrating;

//---------------------------------------------------------------------------------------------------------------------

    public Game(String name, int minPlayers, int maxPlayers, int slapOffsGoal, Location[] arenaBoundaries, Location[] spawnPoints, Plugin plugin) {
        this.gameName = name;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.arenaBoundaries = arenaBoundaries;
        this.COUNTDOWN_DURATION = Config.COUNTDOWN_DURATION.getInt();
        this.celebrating = false;
        this.slapOffsGoal = slapOffsGoal;
        this.gameScoreboard = new GameScoreboard(name, Config.SCOREBOARD_DISPLAY_NAME.str(), this);
        this.spawnPoints = spawnPoints;
        this.plugin = plugin;
    }

//---------------------------------------------------------------------------------------------------------------------

    public void start() {
        // A running game already has its loop, so calling again would hand out a second fish and
        // schedule a second timer.
        if (gameLoop != null) return;

        for (GamePlayer gamePlayer : playerScores.keySet()) {
            // Add slaparoo item to inventory and reset player's level
            ItemStack item = new ItemStack(Material.RAW_FISH, 1);
            ItemMeta meta = item.getItemMeta();
            // The true flag lets the configured level exceed the enchantment's normal maximum.
            meta.addEnchant(Enchantment.KNOCKBACK, Config.KNOCKBACK_LEVEL.getInt(), true);
            meta.setDisplayName(Config.ITEM_DISPLAY_NAME.str());
            meta.setLore(Config.ITEM_LORE.getStrLst());
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            item.setItemMeta(meta);

            gamePlayer.player.getInventory().addItem(item);
            // Clears the countdown numbers left on the level and experience bar.
            gamePlayer.player.setLevel(0);
            gamePlayer.player.setExp(0.0f);
            gamePlayer.player.playSound(gamePlayer.player.getLocation(), Sound.ENTITY_ENDERDRAGON_GROWL, 1f, 1f);
        }

        // Update scoreboard for all players
        gameScoreboard.update(playerScores);
        // Scores are pushed before showing, so every player sees the zeroed table.
        for (GamePlayer gamePlayer : playerScores.keySet()) gameScoreboard.show(gamePlayer.player);

        // Set up game loop
        gameLoop = new BukkitRunnable() {
            @Override
            public void run() {
                gameLoop();
            }
        };
        // Fires at once and then every 5 ticks, four times a second, re-sending each player's
        // score to the action bar.
        gameLoop.runTaskTimer(plugin, 0, 5);
    }

//---------------------------------------------------------------------------------------------------------------------

    public void stop() {
        // Each pass takes the first remaining key and removes it, so the loop runs until the map is
        // empty.
        while (!playerScores.isEmpty()) {
            GamePlayer gp = playerScores.keySet().iterator().next();
            updateActionBar(gp.player, "");
            gp.player.sendTitle("", "", 0, 0, 0);
            gp.restore();
            playerScores.remove(gp);
        }

        // Reset before the timers are cancelled, so a celebration timer that is still scheduled
        // sees !celebrating on its next run and cancels itself.
        this.celebrating = false;

        if (countdown != null) countdown.cancel();
        countdown = null;

        if (gameLoop != null) gameLoop.cancel();
        gameLoop = null;
    }

//---------------------------------------------------------------------------------------------------------------------

    private void gameLoop() {
        for (GamePlayer gamePlayer : playerScores.keySet()) {
            // The score is looked up again on each pass, so slap-offs added between runs show
            // within 5 ticks.
            updateActionBar(gamePlayer.player, Config.TOTAL_SLAPOFFS.str().replaceAll("%slapoffs%", Integer.toString(playerScores.get(gamePlayer))));
        }
    }

//---------------------------------------------------------------------------------------------------------------------

    private void countdownLoop(int i) {
        // i is ticks left. The timer ends here if the game was started elsewhere or everyone has
        // left.
        if (gameLoop != null || playerScores.size() == 0) {
            countdown.cancel();
            return;
        } else if (i <= 0) {
            // At zero the round begins. start sets gameLoop before this timer is cancelled and
            // cleared.
            this.start();
            countdown.cancel();
            countdown = null;
            return;
        }

        for (GamePlayer gamePlayer : playerScores.keySet()) {
            // Send players a title with subtitle counting down
            if (i / 20 <= 10) { // only show title if <= 10 seconds remaining
                gamePlayer.player.sendTitle(Config.COUNTDOWN_TITLE_SUBTITLE.getStrLst().get(0).replaceAll("%seconds%", Integer.toString(i / 20)),
                        Config.COUNTDOWN_TITLE_SUBTITLE.getStrLst().get(1).replaceAll("%seconds%", Integer.toString(i / 20)),
                        5, 20, 5);
                gamePlayer.player.playSound(gamePlayer.player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            }

            // Set exp bar
            float xp = (float) (i / 20) / COUNTDOWN_DURATION;
            // Seconds left, cast to float before dividing, over COUNTDOWN_DURATION gives the bar
            // fill: 30/30 = 1.0 at the start and 15/30 = 0.5 halfway, within the 0 to 1 range
            // setExp takes.
            gamePlayer.player.setExp(xp);

            // Set xp level
            gamePlayer.player.setLevel(i / 20);
        }
    }

//---------------------------------------------------------------------------------------------------------------------

    public void startCountdown() {
        // Only one countdown runs at a time; join calls this on every join at or above minPlayers.
        if (countdown != null) return;

        countdown = new BukkitRunnable() {
            // Counted in ticks and lowered by 20 after each call, matching the 20-tick period. A
            // 10-second countdown gives calls with 200, 180, ... 20, and then 0 starts the game.
            private int i = COUNTDOWN_DURATION * 20;

            @Override
            public void run() {
                countdownLoop(i);
                i -= 20;
            }
        };
        countdown.runTaskTimer(plugin, 0, 20);
    }

//---------------------------------------------------------------------------------------------------------------------

    public void stopCountdown() {
        // There is nothing to cancel without a countdown, and once gameLoop is set the countdown
        // has already handed over to the game.
        if (countdown == null || gameLoop != null) return;

        countdown.cancel();

        // Send players a title saying "countdown cancelled"
        for (GamePlayer gamePlayer : playerScores.keySet()) {
            gamePlayer.player.sendTitle(Config.COUNTDOWN_CANCELLED_TITLE_SUBTITLE.getStrLst().get(0),
                    Config.COUNTDOWN_CANCELLED_TITLE_SUBTITLE.getStrLst().get(1),
                    10, 30, 10);
            gamePlayer.player.playSound(gamePlayer.player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
            gamePlayer.player.setExp(0.0f);
            gamePlayer.player.setLevel(0);
        }
        // Cleared last so startCountdown can begin a fresh countdown when enough players return.
        countdown = null;
    }

//---------------------------------------------------------------------------------------------------------------------

    public String join(Player p) {
        // Check if game is full or not
        if (maxPlayers == playerScores.keySet().size()) return Config.ERROR_ARENA_FULL.str();

        // Check if game already started
        if (gameLoop != null) return Config.ERROR_ARENA_RUNNING.str();

        // Check if player already in game
        if (playerScores.get(getGamePlayerData(p)) != null) return Config.ALREADY_IN_THIS_GAME.str();

        // Check if player already in a game
        if (GameManager.getGame(p) != null) GameManager.getGame(p).leave(p);

        // Add player to game
        playerScores.put(new GamePlayer(p), 0);
        // A CUSTOM cause replaces any earlier hit from another player, so onPlayerMove cannot
        // credit a slap-off for damage taken before joining.
        p.setLastDamageCause(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.CUSTOM, 0));
        p.getInventory().clear();
        // Max health is read from the attribute, so a raised or lowered maximum is filled exactly.
        p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
        p.setFoodLevel(20);
        p.setLevel(0);
        p.setExp(0);
        p.setGameMode(GameMode.ADVENTURE);
        // respawn(p, true) sends players back to this same point.
        p.teleport(spawnPoints[0]); // Teleport player to lobby

        // Broadcast join message in lobby if game hasn't started yet
        if (gameLoop == null) {
            // Example: with minPlayers 4 and this player as the second to join,
            // %remaining_players% becomes 2.
            broadcast(Config.PLAYER_JOINED_LOBBY.str().replaceAll("%player%", p.getName())
                    .replaceAll("%remaining_players%", Integer.toString(getRemainingPlayers()))
                    .replaceAll("%min_players%", Integer.toString(getMinPlayers()))
                    .replaceAll("%max_players%", Integer.toString(getMaxPlayers())));
        }

        // Start countdown if min players met
        if (minPlayers <= playerScores.keySet().size()) startCountdown();

        // Callers treat an empty result as success; GameManager.join still runs its placeholder
        // replace, which leaves it empty.
        return ""; // Success if empty string
    }

//---------------------------------------------------------------------------------------------------------------------

    public boolean leave(Player p) {
        // Players not in this game get false with no side effects.
        if (!hasPlayer(p)) return false;

        // The leaver is restored and removed first, so the broadcast and counts below already
        // exclude them.
        getGamePlayerData(p).restore();
        playerScores.remove(getGamePlayerData(p));

        // Broadcast leave message in lobby if game hasn't started yet
        if (gameLoop == null) {
            broadcast(Config.PLAYER_LEFT_LOBBY.str().replaceAll("%player%", p.getName())
                    .replaceAll("%remaining_players%", Integer.toString(getRemainingPlayers()))
                    .replaceAll("%min_players%", Integer.toString(getMinPlayers()))
                    .replaceAll("%max_players%", Integer.toString(getMaxPlayers())));
        }

        // Update the scoreboards of all remaining players if game has started
        if (gameLoop != null) {
            // Recomputed from the reduced map and shown again to those who remain.
            gameScoreboard.update(playerScores);
            for (GamePlayer gamePlayer : playerScores.keySet()) gameScoreboard.show(gamePlayer.player);
        }

        // Stop countdown if min players not met
        if (minPlayers > playerScores.keySet().size() && gameLoop == null) stopCountdown();

        // Stop game if all players left
        if (playerScores.keySet().size() == 0) stop();

        // If only one person left, celebrate
        if (playerScores.keySet().size() == 1 && gameLoop != null && !celebrating) {
            // The sole remaining player is declared the winner, and the celebrating check keeps an
            // ongoing celebration from restarting. After the stop() call above, gameLoop is null,
            // so an emptied game never reaches here.
            startCelebrating(((GamePlayer) playerScores.keySet().toArray()[0]).player);
        }

        // Clear any title or action bar
        updateActionBar(p, "");
        // The leaver is no longer in the map, so these clears are sent to them directly.
        p.sendTitle("", "", 0, 0, 0);

        return true;
    }

//---------------------------------------------------------------------------------------------------------------------

    public boolean hasPlayer(Player p) {
        // Membership is by Player equality, through getGamePlayerData's linear scan.
        if (getGamePlayerData(p) != null) return true;
        else return false;
    }

//---------------------------------------------------------------------------------------------------------------------

    public GamePlayer getGamePlayerData(Player p) {
        for (GamePlayer gp : playerScores.keySet()) {
            if (gp.player.equals(p)) return gp;
        }
        // null means the player is not in this game, which hasPlayer, join and addSlapoff rely on.
        return null;
    }

//---------------------------------------------------------------------------------------------------------------------

    public List<GamePlayer> getGamePlayers() {
        // A new list, so callers may keep it after stop() empties the map, as forceStop does.
        List<GamePlayer> gamePlayers = new ArrayList<>();

        for (GamePlayer gp : playerScores.keySet()) gamePlayers.add(gp);

        return gamePlayers;
    }

//---------------------------------------------------------------------------------------------------------------------

    public void respawn(Player p, boolean lobbyLoc) {
        if (!hasPlayer(p)) return;

        int index;
        // Arena respawns draw uniformly from 0 to spawnPoints.length - 1, so the lobby point at 0
        // is among the choices.
        if (lobbyLoc) index = 0;
        else index = ThreadLocalRandom.current().nextInt(0, spawnPoints.length);

        // Teleport player to the lobby or a random arena spawn point
        p.setFallDistance(0.0f);
        // Fall distance is cleared before teleporting, so the height built up while dropping out
        // of the arena is not carried to the spawn point.
        p.teleport(spawnPoints[index]);
    }

//---------------------------------------------------------------------------------------------------------------------

    public boolean inGameArea(Location loc) {
        // Inclusive box test in block coordinates, with each axis pair sorted so the corners may
        // be given in either order. Example: corners at x 10 and -5 sort to [-5, 10], so block x
        // 10 passes and x 11 fails.
        int[] dim = new int[2];

        dim[0] = arenaBoundaries[0].getBlockX();
        dim[1] = arenaBoundaries[1].getBlockX();
        Arrays.sort(dim);
        if (loc.getBlockX() > dim[1]
                || loc.getBlockX() < dim[0])
            return false;

        dim[0] = arenaBoundaries[0].getBlockZ();
        dim[1] = arenaBoundaries[1].getBlockZ();
        Arrays.sort(dim);
        if (loc.getBlockZ() > dim[1]
                || loc.getBlockZ() < dim[0])
            return false;

        dim[0] = arenaBoundaries[0].getBlockY();
        dim[1] = arenaBoundaries[1].getBlockY();
        Arrays.sort(dim);
        if (loc.getBlockY() > dim[1]
                || loc.getBlockY() < dim[0])
            return false;

        return true;
    }

//---------------------------------------------------------------------------------------------------------------------

    public boolean isRunning() {
        if (gameLoop != null) return true;
        else return false;
    }

//---------------------------------------------------------------------------------------------------------------------

    public boolean isCelebrating() { return celebrating; }

//---------------------------------------------------------------------------------------------------------------------

    public String getName() { return gameName; }

//---------------------------------------------------------------------------------------------------------------------

    public int getSlapOffsGoal() { return slapOffsGoal; }

//---------------------------------------------------------------------------------------------------------------------

    public int getMaxPlayers() { return maxPlayers; }

//---------------------------------------------------------------------------------------------------------------------

    public int getMinPlayers() { return minPlayers; }

//---------------------------------------------------------------------------------------------------------------------

    public int getPlayerCount() { return playerScores.keySet().size(); }

//---------------------------------------------------------------------------------------------------------------------

    public int getRemainingPlayers() { return (minPlayers - getPlayerCount()) < 0 ? 0 : minPlayers - getPlayerCount(); }

//---------------------------------------------------------------------------------------------------------------------

    public void addSlapoff(Player p) {
        // Slap-offs count only during play and not while a winner is being celebrated, so scores
        // freeze at the winning value.
        if (gameLoop == null || celebrating) return;

        GamePlayer gp = getGamePlayerData(p);
        if (gp == null) return;

        // gp is already a key, so put overwrites its count, for example 2 becomes 3.
        playerScores.put(gp, playerScores.get(gp) + 1);

        // Update player's action bar slaps count
        updateActionBar(p, Config.TOTAL_SLAPOFFS.str().replaceAll("%slapoffs%", Integer.toString(playerScores.get(gp))));

        // Update player's scoreboard for all players
        gameScoreboard.update(playerScores);
        for (GamePlayer gamePlayer : playerScores.keySet()) gameScoreboard.show(gamePlayer.player);

        // Equality is enough because the count rises by one per call and celebrating stops further
        // calls; with a goal of 5, the fifth slap-off wins.
        if (playerScores.get(gp) == slapOffsGoal) startCelebrating(p); // Winning condition
    }

//---------------------------------------------------------------------------------------------------------------------

    private void startCelebrating(Player winner) {
        // Both leave and addSlapoff can trigger this, and the flag makes only the first call take
        // effect.
        if (celebrating || gameLoop == null) return;

        if (!hasPlayer(winner)) return;

        celebrating = true;

        // Send players a title saying who won
        for (GamePlayer gamePlayer : playerScores.keySet()) {
            String title = Config.WINNER_TITLE_SUBTITLE.getStrLst().get(0).replaceAll("%winner%", winner.getName());
            String subtitle = Config.WINNER_TITLE_SUBTITLE.getStrLst().get(1).replaceAll("%winner%", winner.getName());

            gamePlayer.player.sendTitle(title, subtitle, 20, 200, 20);
        }

        // Broadcast who won
        broadcast(Config.GAME_OVER.str().replaceAll("%celebration_duration%", Config.CELEBRATION_DURATION.str()));

        // Spawn fireworks at the winner until the celebration ends, then stop the game
        new BukkitRunnable() {
            // Ticks left, lowered by 10 on each 10-tick run. A 10-second celebration starts at
            // 200, spawns fireworks on 20 runs and calls stop on the run that sees 0.
            private int duration = Config.CELEBRATION_DURATION.getInt() * 20;

            @Override
            public void run() {
                // If stop() has already run elsewhere it has cleared gameLoop and celebrating, so
                // the timer ends itself without stopping the game again.
                if (gameLoop == null || !celebrating) {
                    cancel();
                } else if (duration <= 0) {
                    stop();
                    cancel();
                } else {
                    // No fireworks once the winner has left, but the timer keeps counting down.
                    if (hasPlayer(winner)) Utils.spawnRandomFirework(winner.getLocation());
                    duration -= 10;
                }
            }
        }.runTaskTimer(plugin, 0, 10);
    }

//---------------------------------------------------------------------------------------------------------------------

    private void updateActionBar(Player p, String message) {
        // An empty message replaces the bar, which stop and leave use to clear it.
        TextComponent text = new TextComponent(message);
        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, text);
    }

//---------------------------------------------------------------------------------------------------------------------

    private void broadcast(String message) {
        // Only players in this arena receive the message, not the whole server.
        for (GamePlayer gp : playerScores.keySet()) {
            gp.player.sendMessage(message);
        }
    }

//---------------------------------------------------------------------------------------------------------------------
}
