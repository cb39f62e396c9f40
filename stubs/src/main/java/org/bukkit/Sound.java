// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

public enum Sound {
	ENTITY_CAT_PURREOW, ENTITY_ENDERDRAGON_GROWL, ENTITY_ENDERMEN_TELEPORT, ENTITY_EXPERIENCE_ORB_PICKUP,
	ENTITY_VILLAGER_HURT, ENTITY_VILLAGER_NO, ENTITY_VILLAGER_YES, UI_BUTTON_CLICK
}
