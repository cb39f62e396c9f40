// Stand-in for the Bukkit 1.12.2 API, which no registry serves: only what the plugin calls.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no equals or hashCode in this stub, so two locations at the same spot compare unequal,
 * unlike Bukkit's Location, which compares world, coordinates and rotation.
 */
public class Location implements Cloneable {
	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() { return world; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public float getYaw() { return yaw; }

	public float getPitch() { return pitch; }

	public int getBlockX() { return (int) Math.floor(x); }

	public int getBlockY() { return (int) Math.floor(y); }

	public int getBlockZ() { return (int) Math.floor(z); }

	@Override
	public Location clone() {
		try {
			return (Location) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	public Map<String, Object> serialize() {
		Map<String, Object> data = new HashMap<>();
		data.put("world", world.getName());
		data.put("x", x);
		data.put("y", y);
		data.put("z", z);
		data.put("yaw", yaw);
		data.put("pitch", pitch);
		return data;
	}

	public static Location deserialize(Map<String, Object> args) {
		World world = Bukkit.getWorld((String) args.get("world"));
		if (world == null) throw new IllegalArgumentException("unknown world");
		return new Location(world, number(args, "x"), number(args, "y"), number(args, "z"),
				(float) number(args, "yaw"), (float) number(args, "pitch"));
	}

	private static double number(Map<String, Object> args, String key) {
		return ((Number) args.get(key)).doubleValue();
	}
}
