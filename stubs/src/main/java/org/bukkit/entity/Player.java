// Stand-in for a Minecraft server's player: a place, op or not, the messages it got.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	public final List<String> messages = new ArrayList<>();
	private final String name;
	private final Server server;
	private Location location;
	private boolean op;

	public Player(String name, Server server, Location location) {
		this.name = name;
		this.server = server;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	// The permission's default in plugin.yml: true, false, op or not op.
	public boolean hasPermission(String permission) {
		String value = server.permissionDefault(permission);
		return value.equals("true") || value.equals(op ? "op" : "not op");
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Server getServer() {
		return server;
	}

	public boolean teleport(Location to) {
		location = to.clone();
		System.out.println(name + " teleported to " + location);
		return true;
	}

	public boolean teleport(Player to) {
		return teleport(to.location);
	}

	// The first solid block along the view from the eyes, within the distance; null if none.
	public Block getTargetBlock(HashSet<Byte> transparent, int distance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
		for (double d = 0; d <= distance; d += 0.05) {
			double y = Math.floor(location.getY() + 1.62 + dy * d);
			if (y < 64)
				return new Block(new Location(getWorld(), Math.floor(location.getX() + dx * d), y,
						Math.floor(location.getZ() + dz * d), 0, 0));
		}
		// Null here when nothing solid is in reach; Bukkit gives the last block reached.
		return null;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(name + ": " + message);
	}
}
