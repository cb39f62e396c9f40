package me.gold604.slaparoo.api.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * ItemStack that carries its own click and render listener, a lore list and a free-form data map
 * for GUI use.
 */
public class GuiItem extends ItemStack {
	private ItemEventListener listener;

	/**
	 * Public and mutable. Any holder of the item can change it directly.
	 */
	public Map<String, Object> guiData = new HashMap<>();

	/**
	 * Lore is built from this list, not from the current meta. Lines set through setItemMeta or
	 * clone are dropped on the next addLore or addNewLore.
	 */
	private List<String> lore = new ArrayList<String>();

	/**
	 * Creates a new GUI item
	 *
	 * @param dye      The dye color for this item
	 * @param material The material for this item
	 * @param quantity The quantity for this item
	 */
	@SuppressWarnings("deprecation")
	public GuiItem(DyeColor dye, Material material, int quantity) {
		// Colour is set through the legacy wool data byte, at durability 0.
		super(material, quantity, (short) 0, dye.getWoolData());

		// The default listener cancels every click, so the item cannot be moved out of the menu.
		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
			}
		};
	}

	/**
	 * Creates a new GUI item
	 *
	 * @param material The type of item this item should be
	 * @param quantity The quantity for this item
	 */
	public GuiItem(Material material, int quantity) {
		super(material, quantity);

		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
			}
		};
	}

	/**
	 * Creates a new GUI item
	 *
	 * @param material   The type of item this item should be
	 * @param quantity   The quantity for this item
	 * @param durability The durability for this item
	 */
	public GuiItem(Material material, int quantity, short durability) {
		super(material, quantity, durability);

		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
			}
		};
	}

	/**
	 * Creates a new GUI item from a player head
	 *
	 * @param material The type of item this item should be
	 * @param quantity The quantity for this item
	 */
	public GuiItem(Material material, int quantity, String owningPlayer) {
		// Damage value 3 is the player-head variant. The material must be SKULL_ITEM, or the
		// SkullMeta cast below throws.
		super(material, quantity, (short) 3);

		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
			}
		};
		SkullMeta skullMeta = (SkullMeta) getItemMeta();
		// Looks the owner up by name, not UUID.
		skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(owningPlayer));
		setItemMeta(skullMeta);
	}

	/**
	 * Creates a new GUI item from a player head
	 *
	 * @param material The type of item this item should be
	 * @param quantity The quantity for this item
	 */
	public GuiItem(Material material, int quantity, UUID owningPlayer) {
		super(material, quantity, (short) 3);

		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {

			}
		};
		SkullMeta skullMeta = (SkullMeta) getItemMeta();
		skullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(owningPlayer));
		setItemMeta(skullMeta);
	}

	/**
	 * Creates a new GUI item from a player head
	 *
	 * @param material    The type of item this item should be
	 * @param quantity    The quantity for this item
	 * @param owningPlayer The OfflinePlayer object for the skull
	 */
	public GuiItem(Material material, int quantity, OfflinePlayer owningPlayer) {
		super(material, quantity, (short) 3);

		listener = new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent event, GUI gui, GuiItem self) {
				event.setCancelled(true);
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {

			}
		};
		SkullMeta skullMeta = (SkullMeta) getItemMeta();
		skullMeta.setOwningPlayer(owningPlayer);
		setItemMeta(skullMeta);
	}

	public ItemEventListener getListener() {
		return listener;
	}

	/**
	 * Sets the listener for this item
	 *
	 * @param listener The listener for this item
	 * @return This item after having been changed
	 */
	public GuiItem setListener(ItemEventListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Adds a line to this item's lore
	 *
	 * @param s The lore to be added
	 * @return This item after having been changed
	 */
	public GuiItem addLore(String s) {
		ItemMeta meta = getItemMeta();
		// '&' colour codes are translated into Minecraft formatting codes; the same applies to
		// display names.
		lore.add(ChatColor.translateAlternateColorCodes('&', s));
		meta.setLore(lore);
		setItemMeta(meta);
		return this;
	}

	/**
	 * Replaces this item's lore with a single line
	 *
	 * @param s The string to be added
	 * @return This item after having been changed
	 */
	public GuiItem addNewLore(String s) {
		lore.clear();
		lore.add(ChatColor.translateAlternateColorCodes('&', s));
		ItemMeta meta = getItemMeta();
		meta.setLore(lore);
		setItemMeta(meta);
		return this;
	}

	/**
	 * Sets this item's display name
	 *
	 * @param s The new display name
	 * @return This item after having been changed
	 */
	public GuiItem setDisplayName(String s) {
		ItemMeta meta = getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', s));
		setItemMeta(meta);
		return this;
	}

	/**
	 * Gets this item's display name
	 *
	 * @return This item's display name
	 */
	public String getDisplayName() {
		ItemMeta meta = getItemMeta();
		return meta.getDisplayName();
	}

	/**
	 * Clones this item and returns a new one
	 *
	 * @return A duplicate of this item's type, amount, durability, meta and listener
	 */
	@Override
	@SuppressWarnings("deprecation")
	public GuiItem clone() {
		// The copy shares this item's listener instance. guiData and the lore list are not carried
		// over.
		GuiItem item = new GuiItem(this.getType(), this.getAmount(), this.getDurability());
		item.setItemMeta(getItemMeta());
		item.setListener(getListener());
		return item;
	}

	/**
	 * Changes the dye color of this object
	 *
	 * @param color The dye color to set this item to
	 * @return This item after having been changed
	 */
	@SuppressWarnings("deprecation")
	public GuiItem setWoolColor(DyeColor color) {
		// Only changes the visible colour on wool items. GUI buttons call this from onRender on
		// every show.
		this.setDurability(color.getWoolData());
		return this;
	}

	/**
	 * Set this item's lore
	 *
	 * @param newLore The lore to add
	 * @return This item after having been changed
	 */
	public GuiItem addLore(List<String> newLore) {
		ItemMeta meta = getItemMeta();
		// Keeps the caller's list itself, so later addLore(String) calls append into that list.
		lore = newLore;
		meta.setLore(newLore);
		setItemMeta(meta);
		return this;
	}

	/**
	 * Gets this item's data dictionary
	 *
	 * @return This item's data dictionary
	 */
	public Map<String, Object> getGuiData() {
		return guiData;
	}

	/**
	 * Adds data to this item's gui data dictionary
	 *
	 * @param key   This item's data key
	 * @param value The value to be associated with this data key
	 * @return This item after having been modified
	 */
	public GuiItem addGuiData(String key, Object value) {
		guiData.put(key, value);
		return this;
	}
}
