/*
 * Two static helpers: one returns a copy of a map ordered from highest to lowest value, and the
 * other spawns a firework with a random colour and shape at a location.
 */
package me.gold604.slaparoo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/** Small static helpers shared by the game code. */
public class Utils {
	/**
	 * Returns a new map ordered by value, highest first. The given map is not changed.
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
		// List.sort is stable, so entries with equal values keep the order in which the given map
		// iterated them.
		entries.sort(Map.Entry.<K, V>comparingByValue().reversed());

		Map<K, V> sorted = new LinkedHashMap<>();
		for (Map.Entry<K, V> entry : entries) {
			sorted.put(entry.getKey(), entry.getValue());
		}
		return sorted;
	}

	public static void spawnRandomFirework(Location loc) {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		FireworkEffect.Type[] types = FireworkEffect.Type.values();

		Firework fw = loc.getWorld().spawn(loc, Firework.class);
		FireworkMeta meta = fw.getFireworkMeta();
		// 0x1000000 is one past the largest 24-bit RGB value, so every colour can come out and
		// fromRGB gets no bits above 24.
		meta.addEffect(FireworkEffect.builder()
				.withColor(Color.fromRGB(random.nextInt(0x1000000)))
				.with(types[random.nextInt(types.length)])
				.build());
		meta.setPower(1);
		fw.setFireworkMeta(meta);
	}
}
