// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open inventory or the player's own.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, which is built on an InventoryView with a click type and action, the
 * current and cursor items here cannot be set.
 */
public class InventoryClickEvent extends Event implements Cancellable {
	private final Player who;
	private final Inventory inventory;
	private final InventoryType.SlotType slotType;
	private final int rawSlot, slot, hotbarButton;
	private final ItemStack current, cursor;

	public InventoryClickEvent(Player who, Inventory inventory, InventoryType.SlotType slotType, int rawSlot, int slot, int hotbarButton, ItemStack current, ItemStack cursor) {
		this.who = who;
		this.inventory = inventory;
		this.slotType = slotType;
		this.rawSlot = rawSlot;
		this.slot = slot;
		this.hotbarButton = hotbarButton;
		this.current = current;
		this.cursor = cursor;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public InventoryType.SlotType getSlotType() {
		return slotType;
	}

	public int getSlot() {
		return slot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getHotbarButton() {
		return hotbarButton;
	}

	public ItemStack getCurrentItem() {
		return current;
	}

	public ItemStack getCursor() {
		return cursor;
	}
}
