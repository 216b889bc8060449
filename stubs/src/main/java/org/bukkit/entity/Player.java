package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permission;

/**
 * Stand-in for the Bukkit API: the one player of the stand-in server. Each message sent to the
 * player is printed on its own line behind the player's name.
 */
public class Player implements CommandSender {
	public final Set<String> permissions = new HashSet<String>();
	/**
	 * The block the player looks at.
	 */
	public Block target = new Block(Material.AIR);
	private final String name;
	private final PrintStream out;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only nodes given to the player count; children of a node are not expanded.
	 */
	public boolean hasPermission(Permission permission) {
		return permissions.contains(permission.getName());
	}

	public Block getTargetBlock(Set<Material> transparent, int maxdistance) {
		return target;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
