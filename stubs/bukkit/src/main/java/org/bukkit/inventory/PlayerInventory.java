// Stand-in for Bukkit's PlayerInventory: 36 slots (0-8 the hotbar), a held slot and 4 armor slots (boots first).
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	public final ItemStack[] armor = new ItemStack[4];
	public int heldSlot;

	public PlayerInventory(InventoryHolder holder) {
		super(holder, 36, "Inventory");
	}

	public ItemStack getItemInHand() {
		ItemStack item = contents[heldSlot];
		return item != null ? item : new ItemStack(Material.AIR);
	}

	public void setItemInHand(ItemStack item) {
		contents[heldSlot] = item;
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}
}
