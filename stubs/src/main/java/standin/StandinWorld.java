// Stand-in for a Bukkit 1.12.2 world: STONE below y=64 and AIR above but where a block was set; fireworks are printed.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * Block handles are fresh Spot objects that read and write the world's two coordinate-keyed maps,
 * so handles at one spot share changes, and each change is printed through the server.
 */
class StandinWorld implements World {
	private final StandinServer server;
	private final Map<List<Integer>, Material> types = new HashMap<>();
	private final Map<List<Integer>, Byte> data = new HashMap<>();

	StandinWorld(StandinServer server) {
		this.server = server;
	}

	@Override
	public String getName() { return "world"; }

	@Override
	public Block getBlockAt(int x, int y, int z) { return new Spot(x, y, z); }

	@Override
	public <T extends Entity> T spawn(Location location, Class<T> clazz) {
		// Any class but Firework throws here, unlike Bukkit, which spawns any spawnable entity
		// class.
		if (clazz != Firework.class) throw new IllegalArgumentException("This stand-in spawns fireworks only");
		server.print("[world] firework at " + StandinServer.xyz(location));
		return clazz.cast(new Rocket(server, location));
	}

	private class Spot implements Block {
		private final int x, y, z;

		Spot(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		private List<Integer> key() { return List.of(x, y, z); }

		@Override
		public Material getType() { return types.getOrDefault(key(), y < 64 ? Material.STONE : Material.AIR); }

		@Override
		public byte getData() { return data.getOrDefault(key(), (byte) 0); }

		/** A new type starts with data 0. */
		@Override
		public void setType(Material type) {
			types.put(key(), type);
			data.remove(key());
			printSet();
		}

		@Override
		public void setData(byte value) {
			data.put(key(), value);
			printSet();
		}

		private void printSet() {
			server.print("[world] block " + x + " " + y + " " + z + " set to " + getType() + ":" + getData());
		}

		@Override
		public BlockState getState() {
			Material type = getType();
			byte value = getData();
			return new BlockState() {
				@Override
				public Block getBlock() { return Spot.this; }

				@Override
				public Material getType() { return type; }

				@Override
				public byte getRawData() { return value; }
			};
		}

		@Override
		public Location getLocation() { return new Location(StandinWorld.this, x, y, z); }

		@Override
		public boolean equals(Object other) { return other instanceof Spot spot && spot.key().equals(key()); }

		@Override
		public int hashCode() { return key().hashCode(); }
	}

	private static class Rocket extends StandinEntity implements Firework {
		private FireworkMeta meta = new Items.Fireworks();

		Rocket(StandinServer server, Location location) {
			super(server, location);
		}

		@Override
		public String getName() { return "Firework"; }

		@Override
		public FireworkMeta getFireworkMeta() { return meta.clone(); }

		@Override
		public void setFireworkMeta(FireworkMeta meta) { this.meta = meta.clone(); }
	}
}
