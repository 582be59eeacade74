// Stand-in for a Minecraft server's world: solid below y 64, a spawn, a time of day, lightning.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class World {
	public final List<Location> strikes = new ArrayList<>();
	private final String name;
	private Location spawn = new Location(this, 0, 64, 0, 0, 0);
	private long time;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn.clone();
	}

	public boolean setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z, 0, 0);
		System.out.println("spawn set to " + spawn);
		return true;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time % 24000;
		System.out.println("time set to " + this.time);
	}

	/**
	 * This returns nothing, unlike Bukkit, which returns the lightning entity; it only records the
	 * place in strikes.
	 */
	public void strikeLightning(Location where) {
		strikes.add(where.clone());
		System.out.println("lightning at " + where);
	}
}
