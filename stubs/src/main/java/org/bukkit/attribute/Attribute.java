// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.attribute;

public enum Attribute {
	GENERIC_MAX_HEALTH
}
