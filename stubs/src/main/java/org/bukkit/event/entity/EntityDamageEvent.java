// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
	public enum DamageCause {
		ENTITY_ATTACK, FALL, VOID, SUICIDE, CUSTOM
	}

	private boolean cancel;
	private final Entity entity;
	private double damage;

	@Deprecated
	public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
		// This stub drops the cause and has no getCause, while Bukkit keeps it.
		this.entity = damagee;
		this.damage = damage;
	}

	public Entity getEntity() { return entity; }

	public double getDamage() { return damage; }

	public void setDamage(double damage) { this.damage = damage; }

	@Override
	public boolean isCancelled() { return cancel; }

	@Override
	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
