// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
	ItemStack[] getArmorContents();

	void setArmorContents(ItemStack[] items);

	ItemStack[] getExtraContents();

	void setExtraContents(ItemStack[] items);

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);
}
