package me.gold604.slaparoo.api.gui;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * GUI calls onRender before placing the item on each show, and onClick for clicks in its
 * inventory.
 */
public interface ItemEventListener {

	/**
	 * Fired when something is clicked
	 *
	 * @param event The original event instance
	 * @param gui The gui that the item belongs to
	 * @param self The GuiItem object
	 */
	public void onClick(InventoryClickEvent event, GUI gui, GuiItem self);

	/**
	 * Fired when the item is rendered
	 *
	 * @param gui The gui that the item belongs to
	 * @param self The GuiItem object
	 */
	public void onRender(GUI gui, GuiItem self);
}
