/*
 * Bukkit plugin answering two player-only chat commands: one reports the material, numeric ID,
 * coordinates and world of the block the player is looking at, the other the material and ID of
 * the item in hand. onEnable reads the metrics flag from the config first and only then writes the
 * default config. onCommand picks a branch by command name, turns away senders that are not
 * players, then allows either the matching permission node or operator status before reading
 * anything from the world.
 */
package com.sollevik.gopaintman;

import java.io.IOException;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{

	@Override
	public void onEnable() {
		if (this.getConfig().getBoolean("metrics")) {
			try {
				this.getServer().getLogger().info("Metrics for LocateBlock enabled!");
				MetricsLite metrics = new MetricsLite(this);
				metrics.start();
			} catch (IOException e) {
				this.getServer().getLogger().severe("Metrics could not be enabled!");
			}
		}
		else {
			this.getServer().getLogger().info("LocateBlock will NOT enable metrics!");
		}
		this.saveDefaultConfig();
	}
	
	
	@Override
	public void onDisable() {

	}




	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("locateblock")) {
			if (sender instanceof Player) {
				if (sender.hasPermission(new LocateBPerms().locate) || sender.isOp()) {
					Player player = (Player) sender;
					// A null set keeps the default transparent blocks, and the search stops after
					// at most 200 blocks along the line of sight.
					Block block = player.getTargetBlock(null, 200);
					int blockID = block.getTypeId();
					// The material name is lowercased, and capitalize only uppercases letters
					// after whitespace, so DIAMOND_ORE becomes Diamond_ore.
					final String name = WordUtils.capitalize(Material.getMaterial(blockID).toString().toLowerCase());
					Location loc = block.getLocation();
					int x = loc.getBlockX();
					int y = loc.getBlockY();
					int z = loc.getBlockZ();
					sender.sendMessage("You are looking at a block of " + ChatColor.RED + name + "." + ChatColor.WHITE + " Its ID: " + ChatColor.AQUA + blockID + " " + ChatColor.WHITE + "It is located at: " + ChatColor.GOLD + x + " " + y + " " + z + ChatColor.RED + " World: " + ChatColor.AQUA + block.getWorld().getName() + ".");
				}
				else {
					sender.sendMessage(ChatColor.RED + "You do not have permission to execute this command!");
				}
			}
			else {
				sender.sendMessage(ChatColor.RED + "This command can only be sent by a player");
			}
		}
		else if (cmd.getName().equalsIgnoreCase("locateitem")) {
			if (sender instanceof Player) {
				if (sender.hasPermission(new LocateBPerms().itemlocate) || sender.isOp()) {
					Player player = (Player) sender;
					// An empty hand has type AIR, so it is turned away before any name lookup.
					if (!player.getItemInHand().getType().equals(Material.AIR)) {
						ItemStack item = player.getInventory().getItemInHand();
						int itemID = item.getTypeId();
						final String name = WordUtils.capitalize(Material.getMaterial(itemID).toString().toLowerCase());
						// Block items read without an article ("holding Stone"), while other items
						// get one ("holding a Stick").
						if (item.getType().isBlock()) {
							sender.sendMessage("You are holding " + ChatColor.RED + name + ChatColor.WHITE + " its ID: " + ChatColor.AQUA + itemID);          
						}
						else {
							sender.sendMessage("You are holding a " + ChatColor.RED + name + ChatColor.WHITE + " its ID: " + ChatColor.AQUA + itemID);
						}
					}
					else {
						sender.sendMessage("You must have an item in your hand");
					}
				}
				else {
					sender.sendMessage(ChatColor.RED + "You do not have permission to execute this command!");
				}
			}
			else {
				sender.sendMessage("This command can only be sent by a player");
			}
		}
		// Returning true on every path keeps Bukkit from printing the command's usage text, even
		// for an unmatched command name.
		return true;
	}
}
