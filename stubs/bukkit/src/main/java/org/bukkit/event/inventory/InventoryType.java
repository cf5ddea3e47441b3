// Stand-in for Bukkit's InventoryType: only the kinds of slot that a click reports.
package org.bukkit.event.inventory;

public class InventoryType {
	public enum SlotType {
		ARMOR, CONTAINER
	}
}
