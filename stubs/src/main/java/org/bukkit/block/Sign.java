package org.bukkit.block;

/**
 * Stand-in for the Bukkit API: the state of a sign block, a copy of its four lines.
 */
public class Sign {
	private final Block block;
	private final String[] lines;

	Sign(Block block) {
		this.block = block;
		this.lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line;
	}

	/**
	 * Writes the lines back to the block.
	 */
	public boolean update(boolean force) {
		System.arraycopy(lines, 0, block.lines, 0, lines.length);
		return true;
	}
}
