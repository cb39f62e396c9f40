/*
 * Builds a paged menu on a Bukkit inventory that registers itself as an event listener when
 * created. Items appended with add are laid out page by page in the slots the toolbar leaves free,
 * and the toolbar fills the last slots of every page. show clears the inventory, fills each slot
 * for the requested page, and lets each item's listener restyle it before opening it for a player.
 * Clicks are routed back to the clicked item's listener, and the default previous and next wool
 * buttons use currentPage and pagesCount to move between pages.
 */
package me.gold604.slaparoo.api.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.gold604.slaparoo.configuration.Config;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;

public class GUI implements Listener {
	private Inventory inv;

	private int slots;
	/**
	 * Starts at 1 so an empty menu still shows one page.
	 */
	private int pagesCount = 1;
	private int currentPage = 1;
	/**
	 * Kept so setDisplayName can rebuild the inventory with the same holder.
	 */
	private InventoryHolder holder;

	private List<GuiItem> items = new ArrayList<>();
	private List<GuiItem> toolbar = new ArrayList<>();

	protected GUI(String name, int slots, InventoryHolder holder, Plugin plugin) {
		this.inv = Bukkit.createInventory(holder, slots, name);
		this.slots = slots;
		this.holder = holder;

		plugin.getServer().getPluginManager().registerEvents(this, plugin);

		// Listed left to right; setToolbar reverses it, so index 0 holds the next button and index
		// 1 the previous one.
		List<GuiItem> toolbar = new ArrayList<>();
		toolbar.add(genDefaultPreviousButton());
		toolbar.add(genDefaultNextButton());
		setToolbar(toolbar);
	}

	protected void show(Player p) {
		show(p, 1);
	}

	protected void show(Player p, int page) {
		// Out-of-range pages are clamped: with 2 pages, page 5 shows page 2, and page 0 or below
		// shows page 1.
		if (page > this.pagesCount) page = pagesCount;
		if (page <= 0) page = 1;

		// Set before rendering so the buttons' onRender and later clicks see the page being shown.
		this.currentPage = page;
		this.inv.clear();

		for (int i = 0; i < this.slots; i++) {
			int arrayIndex = calculateIndex(i, page);
			GuiItem item;

			// Slots past the last item get a fresh AIR item, leaving them empty.
			if (this.items.size() - 1 < arrayIndex) {
				item = new GuiItem(Material.AIR, 1);
			} else {
				item = this.items.get(arrayIndex);
			}

			// Toolbar entries overwrite the last toolbar.size() slots, indexed from the end: with
			// 27 slots, slot 26 takes index 0 (next) and slot 25 takes index 1 (previous).
			if (i >= this.slots - this.toolbar.size()) {
				item = this.toolbar.get(slots - i - 1);
			}

			// The render hook runs before setItem, so changes it makes, such as wool colour and
			// name, are what get placed.
			item.getListener().onRender(this, item);
			this.inv.setItem(i, item);
		}

		p.openInventory(this.inv);
		p.updateInventory();
	}

	private int calculateIndex(int slot, int page) {
		// Each page holds slots - toolbar.size() items: with 27 slots and a 2-item toolbar, page 2
		// slot 0 gives 1*25+0 = 25.
		return (page - 1) * (this.slots - this.toolbar.size()) + slot;
	}

	private int calculatePagesCount() {
		// Items divided by that per-page count, rounded up: 30 items with 27 slots and a 2-item
		// toolbar give ceil(30/25) = 2 pages. Only add() calls this, so the result is at least 1.
		return (int) Math.ceil(this.items.size() / (double) (this.slots - this.toolbar.size()));
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		// Each GUI instance receives every click event, so it returns unless the click landed on
		// an item in its own inventory.
		if (e.getClickedInventory() == null || !e.getClickedInventory().equals(this.inv) || e.getCurrentItem() == null)
			return;

		// The slot resolves against the current page, so one slot maps to different items on
		// different pages; a slot with no item gives null.
		GuiItem clickedItem = getItem(e.getSlot());
		if (clickedItem != null && clickedItem.getListener() != null)
			clickedItem.getListener().onClick(e, this, clickedItem);
	}

	public GUI add(GuiItem item) {
		this.items.add(item);
		// Recomputed on every add so the paging buttons see the new page count.
		this.pagesCount = calculatePagesCount();

		return this;
	}

	public GuiItem getItem(int slot) {
		if (slot >= this.slots - this.toolbar.size()) {
			return this.toolbar.get(slots - slot - 1);
		} else {
			if (calculateIndex(slot, this.currentPage) <= this.items.size() - 1) {
				return this.items.get(calculateIndex(slot, this.currentPage));
			} else {
				return null;
			}
		}
	}

	public GUI setToolbar(List<GuiItem> toolbar) {
		// A toolbar filling every slot would leave no room for items, so it is not applied.
		if (toolbar.size() >= this.slots) {
			return this;
		} else {
			// The caller's list is reversed in place and stored, so index 0 maps to the last slot.
			Collections.reverse(toolbar);
			this.toolbar = toolbar;

			return this;
		}
	}

	public void setDisplayName(String name) {
		// The new inventory starts empty; the next show fills and opens it.
		this.inv = Bukkit.createInventory(holder, this.slots, name);
	}

	public int getPagesCount() {
		return pagesCount;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public List<GuiItem> getItems() {
		return this.items;
	}

	private GuiItem genDefaultPreviousButton() {
		GuiItem prev = new GuiItem(Material.WOOL, 1);

		prev.setDisplayName(Config.PREV_PAGE.str());
		prev.setListener(new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent e, GUI gui, GuiItem self) {
				e.setCancelled(true);
				
				// On page 1 the click is only cancelled and the page stays the same.
				if (gui.getCurrentPage() == 1) return;

				gui.show((Player) e.getWhoClicked(), gui.getCurrentPage() - 1);

				if (e.getWhoClicked() instanceof Player) {
					((Player) e.getWhoClicked()).playSound(((Player) e.getWhoClicked()).getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				}
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
				// Lime with the normal label when an earlier page exists, red with the disabled
				// label on page 1.
				if (gui.getCurrentPage() > 1) {
					self.setWoolColor(DyeColor.LIME);
					self.setDisplayName(Config.PREV_PAGE.str());
				} else {
					self.setWoolColor(DyeColor.RED);
					self.setDisplayName(Config.PREV_PAGE_DISABLED.str());
				}
			}
		});

		return prev;
	}

	private GuiItem genDefaultNextButton() {
		GuiItem next = new GuiItem(Material.WOOL, 1);

		next.setDisplayName(Config.NEXT_PAGE.str());
		next.setListener(new ItemEventListener() {
			@Override
			public void onClick(InventoryClickEvent e, GUI gui, GuiItem self) {
				e.setCancelled(true);

				// Stops on the last page; with a single page both buttons render red.
				if (gui.getCurrentPage() == gui.getPagesCount()) return;

				gui.show((Player) e.getWhoClicked(), gui.getCurrentPage() + 1);

				if (e.getWhoClicked() instanceof Player) {
					((Player) e.getWhoClicked()).playSound(((Player) e.getWhoClicked()).getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
				}
			}

			@Override
			public void onRender(GUI gui, GuiItem self) {
				if (gui.getCurrentPage() != gui.getPagesCount()) {
					self.setWoolColor(DyeColor.LIME);
					self.setDisplayName(Config.NEXT_PAGE.str());
				} else {
					self.setWoolColor(DyeColor.RED);
					self.setDisplayName(Config.NEXT_PAGE_DISABLED.str());
				}
			}
		});

		return next;
	}
}
