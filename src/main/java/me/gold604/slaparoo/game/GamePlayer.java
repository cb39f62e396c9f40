/*
 * Captures a player's inventory, position, game mode, health, hunger, scoreboard, fire, flight,
 * potion effects and experience when constructed, and restore writes all of it back onto the same
 * player. The constructor must run before the game changes the player, and restore afterwards; the
 * held slot and flying flag are kept private because only restore reads them.
 */
package me.gold604.slaparoo.game;

import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

public class GamePlayer {
    /**
     * Each snapshot field is final and set once in the constructor, so restore always returns the
     * player to construction-time values.
     */
    public final ItemStack[] savedItems;
    public final ItemStack[] savedArmor;
    public final ItemStack[] savedExtraItems;
    public final Location savedLocation;
    public final GameMode savedGameMode;
    public final double savedHealth;
    public final int savedFoodLevel;
    public final Scoreboard savedScoreboard;
    public final int savedFireTicks;
    public final boolean savedAllowFlight;
    public final Collection<PotionEffect> savedPotionEffects;
    public final float savedExhaustion;
    public final float savedXp;
    public final int savedLevel;
    public final Player player;
    private final int savedHeldItemSlot;
    private final boolean savedIsFlying;

    /**
     * Reads every value from the live player at this moment, so build it before clearing the
     * inventory or teleporting the player into the game.
     */
    public GamePlayer(Player player) {
        this.player = player;
        this.savedItems = player.getInventory().getContents();
        this.savedArmor = player.getInventory().getArmorContents();
        this.savedExtraItems = player.getInventory().getExtraContents();
        this.savedLocation = player.getLocation();
        this.savedXp = player.getExp();
        this.savedLevel = player.getLevel();
        this.savedGameMode = player.getGameMode();
        this.savedScoreboard = player.getScoreboard();
        this.savedHealth = player.getHealth();
        this.savedFoodLevel = player.getFoodLevel();
        this.savedFireTicks = player.getFireTicks();
        this.savedAllowFlight = player.getAllowFlight();
        this.savedPotionEffects = player.getActivePotionEffects();
        this.savedExhaustion = player.getExhaustion();
        this.savedHeldItemSlot = player.getInventory().getHeldItemSlot();
        this.savedIsFlying = player.isFlying();
    }

    /**
     * The inventory is restored first, then position, then game mode before the flight settings.
     */
    public void restore() {
        player.getInventory().setContents(savedItems);
        player.getInventory().setArmorContents(savedArmor);
        player.getInventory().setExtraContents(savedExtraItems);
        player.getInventory().setHeldItemSlot(savedHeldItemSlot);
        player.teleport(savedLocation);
        player.setGameMode(savedGameMode);
        // Allow-flight is set before setFlying, since Bukkit rejects turning flying on for a
        // player who is not allowed to fly.
        player.setAllowFlight(savedAllowFlight);
        player.setFlying(savedIsFlying);
        player.setHealth(this.savedHealth);
        player.setFoodLevel(this.savedFoodLevel);
        player.setScoreboard(this.savedScoreboard);
        player.setFireTicks(this.savedFireTicks);
        // Re-applies the effects captured at construction on top of whatever effects the player
        // has now.
        player.addPotionEffects(this.savedPotionEffects);
        player.setExhaustion(savedExhaustion);
        player.setExp(this.savedXp);
        player.setLevel(this.savedLevel);
    }
}
