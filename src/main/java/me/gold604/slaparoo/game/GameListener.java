/*
 * Bukkit event handlers that protect players in any game and turn leaving the arena box into
 * slap-offs. Each handler first asks GameManager whether the player is in a game and then works
 * through that Game's methods. A hit that onDamage leaves uncancelled is what onPlayerMove later
 * finds through getLastDamageCause when the player leaves the box; it credits the hitter, then
 * respawns the victim. Quit and plugin-disable events route players back out through leave and
 * forceStop.
 */
package me.gold604.slaparoo.game;

import java.util.Map;

import me.gold604.slaparoo.Main;
import me.gold604.slaparoo.configuration.Config;

import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class GameListener implements Listener {

    /* Event handlers/listeners for protecting the player, and doing the game loop logic */

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        // Make sure player is removed from game when they leave
        if (GameManager.getGame(event.getPlayer()) != null) GameManager.getGame(event.getPlayer()).leave(event.getPlayer());
    }

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler
    public void onPluginDisable(PluginDisableEvent event) {
        // Plugin-disable events fire for every plugin, and only this plugin's own shutdown stops
        // the games.
        if (!event.getPlugin().equals(Main.getPlugin())) return;

        // Stop any ongoing games
        for (Map.Entry<String, Game> entry : GameManager.getGames().entrySet()) {
            // forceStop restores and notifies each player and does not change the games map, so
            // the iteration is not disturbed.
            GameManager.forceStop(entry.getValue().getName());
        }
    }

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler
    public void onHunger(FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Player p = (Player) event.getEntity();

        // Food never drops for players in any game.
        if (GameManager.isPlaying(p)) event.setCancelled(true);
    }

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onPlayerMove(PlayerMoveEvent event) {
        // HIGHEST priority runs after lower priorities, so the setCancelled(false) calls below
        // override cancellations made by those handlers.
        if (!GameManager.isPlaying(event.getPlayer())) return;

        // Moves that stay inside the box need nothing further.
        if (GameManager.getGame(event.getPlayer()).inGameArea(event.getPlayer().getLocation())) return;

        Player p = event.getPlayer();
        Player damager = null;
        Game game = GameManager.getGame(p);

        // Has the player been slapped?
        if (p.getLastDamageCause() != null
                && p.getLastDamageCause() instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) p.getLastDamageCause();
            // Only a player hitter counts; mob or environmental damage leaves damager null, so
            // falling out then just respawns the player.
            if (damageEvent.getDamager() instanceof Player) damager = (Player) damageEvent.getDamager();
        }

        // Out of bounds during lobby or celebration? Send back to lobby spawn
        if (!game.isRunning() || game.isCelebrating()) {
            // Before play and during the celebration nobody scores, so the player is returned to
            // the lobby point.
            event.setCancelled(false);
            game.respawn(p, true);
            return;
        }

        // Check if slap-off occurred
        if (damager != null
                && !damager.equals(p)
                && GameManager.getGame(damager) != null && GameManager.getGame(damager).equals(GameManager.getGame(p))) {
            // Credit requires a different player in the same game; a hitter who has since left, or
            // who is in another arena, earns nothing.
            damager.sendMessage(Config.SLAPPEDOFF_PLAYER.str().replaceAll("%victim%", p.getName()));
            damager.playSound(damager.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
            game.addSlapoff(damager);
        }

        // Respawn the player
        p.setLastDamageCause(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.SUICIDE, 0));
        // Overwriting the last damage cause just above means the same hit cannot be credited a
        // second time on a later out-of-bounds move.
        game.respawn(p, false);

        // Play teleport sound and send out slapped message
        p.playSound(p.getLocation(), Sound.ENTITY_ENDERMEN_TELEPORT, 1f, 1f);
        p.sendMessage(Config.SLAPPEDOFF.str());

        // Allow player to move out of bounds
        event.setCancelled(false);
    }

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onDamage(EntityDamageEvent event) {
        // Damage to anyone outside a game is left to other handlers.
        if (!(event.getEntity() instanceof Player) || !GameManager.isPlaying((Player) event.getEntity())) return;

        Player p = (Player) event.getEntity();
        Player damager = null;

        // Has the player been slapped?
        if (event instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent damageEvent = (EntityDamageByEntityEvent) event;
            if (damageEvent.getDamager() instanceof Player) damager = (Player) damageEvent.getDamager();
        }

        // The event is uncancelled first so hits during play go through even if a lower-priority
        // handler cancelled them. The checks below cancel it again before play, during the
        // celebration, or when the damager is in another game or none, since getGame then returns
        // null and equals fails.
        event.setCancelled(false);
        // Healing to max before a token 0.5 damage lets hits knock back without ever killing.
        event.setDamage(0.5);
        p.setHealth(p.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());

        // Cancel damage if the game is not running or is celebrating winner
        if (!GameManager.getGame(p).isRunning() || GameManager.getGame(p).isCelebrating()) event.setCancelled(true);

        // Cancel damage if the damager is in a different game than the victim
        if (damager != null && !GameManager.getGame(p).equals(GameManager.getGame(damager))) event.setCancelled(true);
    }

//---------------------------------------------------------------------------------------------------------------------

    @EventHandler(priority=EventPriority.HIGHEST)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        Player p = event.getPlayer();
        // Players outside any game may use any command.
        if (GameManager.getGame(p) == null) return;

        // Plugin commands and permitted players are always allowed
        if ((event.getMessage() + " ").startsWith("/slaparoo ")
                || (event.getMessage() + " ").startsWith("/sl ")
                || p.hasPermission("slaparoo.game.allow.commands")) return;

        // The space appended above lets a bare "/sl" match "/sl " while "/slots" does not.
        // Configured entries match by plain prefix on the whole message, arguments included.
        for (String command : Config.ALLOWED_COMMANDS.getStrLst()) {
            if (event.getMessage().startsWith(command)) return;
        }

        // "command" will be the command as typed in chat
        p.sendMessage(Config.COMMAND_BLOCKED.str().replace("%command%", event.getMessage().split(" ")[0]));
        // The reply names only the first word, for example /spawn for "/spawn home", and
        // cancelling stops the command from running.
        event.setCancelled(true);
    }

//---------------------------------------------------------------------------------------------------------------------

}
