// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.enchantments;

public abstract class Enchantment {
	public static final Enchantment KNOCKBACK = new Enchantment("KNOCKBACK") {};

	private final String name;

	protected Enchantment(String name) {
		this.name = name;
	}

	public String getName() { return name; }
}
