// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE, STAR, BURST, CREEPER
	}

	public static final class Builder {
		private final List<Color> colors = new ArrayList<>();
		private Type type = Type.BALL;

		Builder() {}

		/**
		 * Accepts a null type in this stub, unlike Bukkit, which rejects it with
		 * IllegalArgumentException.
		 */
		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public FireworkEffect build() {
			if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
			return new FireworkEffect(type, colors);
		}
	}

	private final Type type;
	private final List<Color> colors;

	private FireworkEffect(Type type, List<Color> colors) {
		this.type = type;
		this.colors = List.copyOf(colors);
	}

	public static Builder builder() {
		return new Builder();
	}
}
