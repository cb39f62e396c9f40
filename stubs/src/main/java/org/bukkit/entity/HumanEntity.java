// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
	@Override
	PlayerInventory getInventory();

	InventoryView openInventory(Inventory inventory);

	GameMode getGameMode();

	void setGameMode(GameMode mode);

	float getExhaustion();

	void setExhaustion(float value);

	int getFoodLevel();

	void setFoodLevel(int value);
}
