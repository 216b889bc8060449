package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: handlers run in this order, LOW before NORMAL.
 */
public enum EventPriority {
	LOW, NORMAL
}
