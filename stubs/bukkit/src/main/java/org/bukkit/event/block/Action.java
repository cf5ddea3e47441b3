// Stand-in for Bukkit's Action: the kinds of click the console plays.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
