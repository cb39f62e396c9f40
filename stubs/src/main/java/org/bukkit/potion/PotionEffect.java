// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.potion;

/** The plugin only carries a player's effects away and back, so none of their members are here. */
public final class PotionEffect {
	private PotionEffect() {}
}
