// Stand-in for a Bukkit 1.12.2 server's items: item metas, inventories, and how an item is printed.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

class Items implements ItemFactory {

	@Override
	public ItemMeta getItemMeta(Material material) {
		switch (material) {
			case AIR: return null;
			case SKULL_ITEM: return new Skull();
			case FIREWORK: return new Fireworks();
			default: return new Meta();
		}
	}

	/** MATERIAL:DATA xAMOUNT "DISPLAY NAME" | LORE | LORE */
	static String describe(ItemStack item) {
		StringBuilder text = new StringBuilder(item.getType() + ":" + item.getDurability() + " x" + item.getAmount());
		ItemMeta meta = item.getItemMeta();
		if (meta != null && meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append('"');
		if (meta != null && meta.getLore() != null) meta.getLore().forEach(line -> text.append(" | ").append(line));
		return text.toString();
	}

	static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;
		private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
		private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

		@Override
		public String getDisplayName() { return displayName; }

		@Override
		public void setDisplayName(String name) { displayName = name; }

		@Override
		public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

		@Override
		public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

		@Override
		public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
			// Every level is stored and ignoreLevelRestriction is ignored, whereas Bukkit's item
			// meta refuses a level outside the enchantment's start and maximum levels unless that
			// flag is true, and then returns false.
			return !Integer.valueOf(level).equals(enchants.put(ench, level));
		}

		@Override
		public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

		@Override
		public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }

		@Override
		public Meta clone() {
			try {
				Meta copy = (Meta) super.clone();
				copy.lore = getLore();
				copy.enchants = getEnchants();
				copy.flags = EnumSet.copyOf(flags);
				return copy;
			} catch (CloneNotSupportedException e) {
				throw new Error(e);
			}
		}
	}

	static class Skull extends Meta implements SkullMeta {
		private OfflinePlayer owner;

		@Override
		public OfflinePlayer getOwningPlayer() { return owner; }

		@Override
		public boolean setOwningPlayer(OfflinePlayer owner) {
			this.owner = owner;
			return true;
		}

		@Override
		public Skull clone() { return (Skull) super.clone(); }
	}

	static class Fireworks extends Meta implements FireworkMeta {
		private List<FireworkEffect> effects = new ArrayList<>();
		private int power;

		@Override
		public void addEffect(FireworkEffect effect) { effects.add(effect); }

		@Override
		public void setPower(int power) {
			if (power < 0 || power > 128) throw new IllegalArgumentException("Power cannot be less than 0 or greater than 128");
			this.power = power;
		}

		@Override
		public Fireworks clone() {
			Fireworks copy = (Fireworks) super.clone();
			copy.effects = new ArrayList<>(effects);
			return copy;
		}
	}

	/** Slots hold copies of what is put in them; air is an empty slot. */
	static class Inv implements Inventory {
		protected final ItemStack[] slots;
		private final String title;

		Inv(int size, String title) {
			this.slots = new ItemStack[size];
			this.title = title;
		}

		@Override
		public int getSize() { return slots.length; }

		@Override
		public String getTitle() { return title; }

		@Override
		public ItemStack getItem(int index) { return slots[index]; }

		@Override
		public void setItem(int index, ItemStack item) {
			slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
		}

		/** Each item goes to the first empty slot; what finds none is handed back by its argument index. */
		@Override
		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			// Unlike Bukkit, which first tops up similar stacks and splits by maximum stack size,
			// this never merges or splits: each argument takes one whole empty slot.
			HashMap<Integer, ItemStack> left = new HashMap<>();
			for (int i = 0; i < items.length; i++) {
				int free = Arrays.asList(slots).indexOf(null);
				if (free < 0) left.put(i, items[i]);
				else setItem(free, items[i]);
			}
			return left;
		}

		@Override
		public ItemStack[] getContents() { return copy(slots); }

		@Override
		public void setContents(ItemStack[] items) {
			if (items.length > slots.length) throw new IllegalArgumentException("Invalid inventory size; expected " + slots.length + " or less");
			for (int i = 0; i < slots.length; i++) setItem(i, i < items.length ? items[i] : null);
		}

		@Override
		public void clear() { Arrays.fill(slots, null); }

		static ItemStack[] copy(ItemStack[] items) {
			return Arrays.stream(items).map(item -> item == null ? null : item.clone()).toArray(ItemStack[]::new);
		}
	}

	/** 36 slots, with 4 armour slots and an off hand beside them; clear empties all of them. */
	static class PlayerInv extends Inv implements PlayerInventory {
		private ItemStack[] armor = new ItemStack[4];
		private ItemStack[] extra = new ItemStack[1];
		private int heldSlot;

		/**
		 * Size, getContents and setContents cover only these 36 storage slots, whereas Bukkit's
		 * player inventory also counts the armour and off-hand slots there.
		 */
		PlayerInv() {
			super(36, "Player");
		}

		@Override
		public ItemStack[] getArmorContents() { return copy(armor); }

		@Override
		public void setArmorContents(ItemStack[] items) { armor = Arrays.copyOf(copy(items), 4); }

		@Override
		public ItemStack[] getExtraContents() { return copy(extra); }

		@Override
		public void setExtraContents(ItemStack[] items) { extra = Arrays.copyOf(copy(items), 1); }

		@Override
		public int getHeldItemSlot() { return heldSlot; }

		@Override
		public void setHeldItemSlot(int slot) {
			if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
			heldSlot = slot;
		}

		@Override
		public void clear() {
			super.clear();
			Arrays.fill(armor, null);
			Arrays.fill(extra, null);
		}
	}
}
