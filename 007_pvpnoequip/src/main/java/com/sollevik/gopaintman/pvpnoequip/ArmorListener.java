package com.sollevik.gopaintman.pvpnoequip;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Turns a right-click with an armor piece, or a click that puts one from the cursor into an armor
 * slot, into an ArmorEquipEvent, and cancels the click when that event is cancelled.
 */
public class ArmorListener implements Listener {
	// Armor slots in the order of getArmorContents; the inventory slots are 36 (boots) to 39 (helmet).
	private static final List<String> PIECES = Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET");

	// The worlds watched; an empty list watches every world.
	private final List<String> worlds;

	public ArmorListener(List<String> worlds) {
		this.worlds = worlds;
	}

	@EventHandler
	public void onRightClick(PlayerInteractEvent e) {
		if ((e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) && e.getItem() != null) {
			int slot = armorSlot(e.getItem());
			if (slot >= 0 && isEmpty(e.getPlayer().getInventory().getArmorContents()[slot]) && equipCancelled(e.getPlayer())) {
				e.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		if (e.getSlotType() == SlotType.ARMOR && !isEmpty(e.getCursor()) && armorSlot(e.getCursor()) == e.getSlot() - 36
				&& equipCancelled((Player) e.getWhoClicked())) {
			e.setCancelled(true);
		}
	}

	private boolean equipCancelled(Player player) {
		if (!worlds.isEmpty() && !worlds.contains(player.getWorld().getName())) {
			return false;
		}
		ArmorEquipEvent event = new ArmorEquipEvent(player);
		Bukkit.getServer().getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private static int armorSlot(ItemStack item) {
		return PIECES.indexOf(item.getType().name().replaceAll(".*_", ""));
	}

	private static boolean isEmpty(ItemStack item) {
		return item == null || item.getType() == Material.AIR;
	}
}
