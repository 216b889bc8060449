package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Material;

/**
 * Stand-in for the Bukkit API: a block of the stand-in world, with the four lines it holds when it
 * is a sign.
 */
public class Block {
	Material type;
	final String[] lines = { "", "", "", "" };

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/**
	 * A copy of the block's lines; Sign.update writes it back.
	 */
	public Sign getState() {
		return new Sign(this);
	}

	/**
	 * The block becomes air; the stand-in drops no item.
	 */
	public void breakNaturally() {
		type = Material.AIR;
		Arrays.fill(lines, "");
	}
}
