// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

public final class Color {
	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	public static Color fromRGB(int rgb) throws IllegalArgumentException {
		if ((rgb >> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + rgb);
		return new Color(rgb);
	}
}
