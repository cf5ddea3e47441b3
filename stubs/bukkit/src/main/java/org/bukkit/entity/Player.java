// Stand-in for Bukkit's Player: the state the console plays (operator, permissions, look, inventory, cursor, open inventory).
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, InventoryHolder {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	public final Set<String> permissions = new HashSet<>();
	public boolean op, online, allowFlight;
	public Vector velocity = new Vector(0, 0, 0);
	public ItemStack cursor;
	public Inventory openInventory;
	public Player killer;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public void setItemInHand(ItemStack item) {
		inventory.setItemInHand(item);
	}

	public Player getKiller() {
		return killer;
	}

	public void setAllowFlight(boolean allow) {
		allowFlight = allow;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void closeInventory() {
		Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, openInventory != null ? openInventory : inventory));
		openInventory = null;
		if (cursor != null)
			inventory.addItem(cursor);
		cursor = null;
	}

	/**
	 * Bukkit returns an InventoryView and fires InventoryOpenEvent, which may cancel the opening;
	 * this stub returns nothing and fires no event.
	 */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		Bukkit.getServer().print(name + " opens " + inventory);
	}

	/**
	 * The transparent set is ignored and only air is passed through, as Bukkit does for a null
	 * set.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Location eyes = getLocation();
		Vector d = eyes.getDirection();
		Block block = null;
		for (double t = 0; t <= maxDistance; t += 0.05) {
			block = getWorld().getBlockAt((int) Math.floor(eyes.getX() + d.getX() * t),
					(int) Math.floor(eyes.getY() + 1.62 + d.getY() * t), (int) Math.floor(eyes.getZ() + d.getZ() * t));
			if (block.getType() != Material.AIR)
				return block;
		}
		return block;
	}
}
