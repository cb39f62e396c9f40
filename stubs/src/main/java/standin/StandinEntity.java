// Stand-in for a Bukkit 1.12.2 server's entities: what the players and fireworks here share.
package standin;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityDamageEvent;

abstract class StandinEntity implements Entity {
	protected final StandinServer server;
	Location location;
	private UUID id = UUID.randomUUID();
	private int fireTicks;
	private float fallDistance;
	private EntityDamageEvent lastDamageCause;

	StandinEntity(StandinServer server, Location location) {
		this.server = server;
		this.location = location.clone();
	}

	@Override
	public Location getLocation() { return location.clone(); }

	@Override
	public World getWorld() { return location.getWorld(); }

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public UUID getUniqueId() { return id; }

	protected void setUniqueId(UUID id) { this.id = id; }

	@Override
	public int getFireTicks() { return fireTicks; }

	@Override
	public void setFireTicks(int ticks) { fireTicks = ticks; }

	@Override
	public void setFallDistance(float distance) { fallDistance = distance; }

	@Override
	public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }

	@Override
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

	@Override
	public void sendMessage(String message) {}

	/**
	 * Always false, whereas Bukkit's entities still get permissions whose default is true.
	 */
	@Override
	public boolean hasPermission(String name) { return false; }
}
