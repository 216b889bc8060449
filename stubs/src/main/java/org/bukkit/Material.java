package org.bukkit;

/**
 * Stand-in for the Bukkit API: the block types that the plug-in and the stand-in world use.
 */
public enum Material {
	AIR, STONE, SIGN, SIGN_POST, WALL_SIGN
}
