/*
 * Builds the toolkit objects by hand while the plugin is loaded and checks them: GuiItem building
 * and copying, GUI paging, the sidebar board, and the Log and Timer output.
 */
package me.gold604.slaparoo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.gold604.slaparoo.api.gui.GUI;
import me.gold604.slaparoo.api.gui.GuiItem;
import me.gold604.slaparoo.api.scoreboard.ScoreboardAPI;
import me.gold604.slaparoo.debug.Log;
import me.gold604.slaparoo.debug.Timer;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/** The api toolkit and debug helpers, called directly while the plugin is loaded. */
class ToolkitTest extends ServerTest {

	/** A 9-slot menu that opens a given page. */
	static class Menu extends GUI {
		/**
		 * The menu has title Menu and 9 slots, which the paging checks fill as 7 item slots plus
		 * the two page buttons in slots 7 and 8.
		 */
		Menu(Plugin plugin) {
			super("Menu", 9, null, plugin);
		}

		void open(Player p, int page) {
			show(p, page);
		}
	}

	/**
	 * Durability 3 is the player-head variant of SKULL_ITEM, and the owner is read back from its
	 * SkullMeta.
	 */
	private static OfflinePlayer owner(GuiItem head) {
		assertEquals(3, head.getDurability());
		return ((SkullMeta) head.getItemMeta()).getOwningPlayer();
	}

	@Test
	void guiItemsPagingAndSidebarLines() throws Exception {
		startArenaA();
		run("connect Alex");
		Player alex = server.player("Alex");
		// RED gives durability 14, its place in DyeColor, and the & codes turn into § codes.
		GuiItem wool = new GuiItem(DyeColor.RED, Material.WOOL, 2).setDisplayName("&aGo").addLore("&7one").addLore("two").addGuiData("k", 1);
		assertEquals(14, wool.getDurability());
		assertEquals("§aGo", wool.getDisplayName());
		assertEquals(List.of("§7one", "two"), wool.getItemMeta().getLore());
		// setWoolColor changes the durability to 5 for LIME. The clone keeps type, amount,
		// durability and name, and it shares the original's listener.
		GuiItem copy = wool.setWoolColor(DyeColor.LIME).clone();
		assertEquals(List.of(Material.WOOL, 2, (short) 5, "§aGo", 1), List.of(copy.getType(), copy.getAmount(), copy.getDurability(), copy.getDisplayName(), wool.getGuiData().get("k")));
		assertSame(wool.getListener(), copy.getListener());
		// addNewLore replaces the lore, whereas addLore appends to it.
		assertEquals(List.of("three"), wool.addNewLore("three").getItemMeta().getLore());
		assertEquals("Steve", owner(new GuiItem(Material.SKULL_ITEM, 1, "Steve")).getName());
		assertSame(alex, owner(new GuiItem(Material.SKULL_ITEM, 1, alex.getUniqueId())));
		assertSame(alex, owner(new GuiItem(Material.SKULL_ITEM, 1, (OfflinePlayer) alex)));

		Menu menu = new Menu(server.getPlugin("Slaparoo"));
		// 15 items at 7 per page need 3 pages. Opening page 2 shows items 8 to 14, so pages count
		// from 1, and page 0 still shows the first page.
		for (int i = 1; i <= 15; i++) menu.add(new GuiItem(Material.APPLE, i));
		assertEquals(3, menu.getPagesCount());
		menu.open(alex, 2);
		has(run(), "  0: APPLE:0 x8\n", "  6: APPLE:0 x14\n  7: WOOL:5 x1 \"Previous page\"\n  8: WOOL:5 x1 \"Next page\"");
		has(run("Alex click 8"), "  0: APPLE:0 x15\n  7: WOOL:5 x1 \"Previous page\"\n  8: WOOL:14 x1 \"No next page\"");
		menu.open(alex, 0);
		has(run(), "  0: APPLE:0 x1\n", "  7: WOOL:14 x1 \"No previous page\"");

		// The line set with (1, 2) shows above the one set with (0, 1), and remove(1) drops the
		// former.
		ScoreboardAPI board = new ScoreboardAPI("a-very-long-objective", "Board") {};
		board.set("&aAB&bCDEF", 0, 1);
		board.set("top", 1, 2);
		board.show(alex);
		has(run("Alex look"), "sidebar Board\n[Alex look]   top\n[Alex look]   ABCDEF\n");
		board.remove(1);
		has(run("Alex look"), "sidebar Board\n[Alex look]   ABCDEF\n");
		board.clear();
		has(run("Alex look"), "sidebar Board\n");
		lacks(run("Alex look"), "ABCDEF");
	}

	@Test
	void logAndTimer() throws Exception {
		startArenaA();
		// Log.log frames the value between dash rules and blank lines on the console.
		Log.log(42);
		assertEquals("[console] \n[console] ----------------\n[console] \n[console] 42\n[console] \n[console] ----------------\n[console] \n", run());
		List<String> logged = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				logged.add(record.getMessage());
			}

			public void flush() {}

			public void close() {}
		};
		// The handler catches Timer's message from Main.logger; the bound of 25 sits 5 ms below
		// the 30 ms sleep.
		Main.logger.addHandler(handler);
		Timer timer = new Timer();
		Thread.sleep(30);
		timer.end();
		Main.logger.removeHandler(handler);
		Matcher m = Pattern.compile("Timer number \\d+ took (\\d+) miliseconds to end.").matcher(logged.get(0));
		assertTrue(m.matches(), logged.get(0));
		assertTrue(Long.parseLong(m.group(1)) >= 25, m.group(1));
	}
}
