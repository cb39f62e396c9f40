// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Entity extends CommandSender {
	Location getLocation();

	World getWorld();

	boolean teleport(Location location);

	UUID getUniqueId();

	int getFireTicks();

	void setFireTicks(int ticks);

	void setFallDistance(float distance);

	void setLastDamageCause(EntityDamageEvent event);

	EntityDamageEvent getLastDamageCause();
}
