/*
 * Bukkit plugin serving three commands: locateblock reports the targeted block's type, ID,
 * coordinates and world; locateitem reports the held item; favoriteblock saves, lists, shows and
 * removes named block positions per player. Favourites live under "Players.<player
 * name>.<lowercased name>" in the auxiliary file held by auxConfig, with name, world, x, y and z
 * keys. onEnable must run before onCommand, because it creates and loads auxConfig. The main
 * config supplies the "metrics" flag and the "favLimit" cap on saved favourites.
 */
package com.sollevik.gopaintman;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	AuxFileUtil auxConfig;

	@Override
	public void onEnable() {
		// Metrics start only when "metrics" is true, and an IOException from MetricsLite is logged
		// without stopping the rest of enabling.
		if (getConfig().getBoolean("metrics")) {
			try {
				getServer().getLogger().info("Metrics for LocateBlock enabled!");

				MetricsLite metrics = new MetricsLite(this);
				metrics.start();
			} catch (IOException e) {
				getServer().getLogger().severe("Metrics could not be enabled!");
			}
		}else getServer().getLogger().info("LocateBlock will NOT enable metrics!");
		
		this.saveDefaultConfig();
		// Every favoriteblock call reads and writes through this instance, so it must be built and
		// loaded here before any command arrives.
		auxConfig = new AuxFileUtil(this, "favoriteBlocks");
		auxConfig.reloadConfig();
		auxConfig.setValue("Players.ExamplePlayer", null);
		

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("locateblock")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				// With a null transparent set and range 200, this picks the first block along the
				// player's line of sight within 200 blocks.
				Block block = player.getTargetBlock(null, 200);
				// The material name is lowercased, underscores become spaces and each word is
				// capitalized, so DIAMOND_ORE is shown as Diamond Ore.
				sender.sendMessage(
						"You are looking at a block of " + ChatColor.RED + WordUtils.capitalize(block.getType().name().toLowerCase()
								.replace("_", " ")) + ChatColor.WHITE + "." + " Its ID: " + ChatColor.AQUA + block.getTypeId() + " " + ChatColor.WHITE + "It is located at: " + ChatColor.GOLD + "X:"
								+ block.getLocation().getBlockX() + ", Y:" + block.getLocation().getBlockY() + ", Z:" + block.getLocation().getBlockZ()  + ChatColor.RED + " World: " + ChatColor.AQUA + block.getWorld().getName() + "." );
			} else {
				sender.sendMessage(ChatColor.RED + "This command can only be sent by a player");
			}
		} else if (cmd.getName().equalsIgnoreCase("locateitem")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				// An AIR type means the hand is empty, so the error message is sent instead.
				if (!player.getItemInHand().getType().equals(Material.AIR)) {
					// Block items are worded without the article "a", while other items get "a"
					// and a period before the ID.
					if (player.getItemInHand().getType().isBlock()) {
						sender.sendMessage("You are holding " + ChatColor.RED + WordUtils.capitalize(player.getItemInHand().getType().name().toLowerCase().replace("_", " ")) 
								+ ChatColor.WHITE + " Its ID: " + ChatColor.AQUA +  player.getItemInHand().getTypeId());
					} else {
						sender.sendMessage("You are holding a " + ChatColor.RED + WordUtils.capitalize(player.getItemInHand().getType().name().toLowerCase().replace("_", " ")) + ChatColor.WHITE + ". "
								+ "Its ID: " + ChatColor.AQUA + player.getItemInHand().getTypeId());
					}
				}else sender.sendMessage(ChatColor.RED + "You must have an item in your hand");
			} else {
				sender.sendMessage(ChatColor.RED + "This command can only be sent by a player");
			}

		} else if (cmd.getName().equalsIgnoreCase("favoriteblock")) {
			if (sender instanceof Player) {
				// When the backing file is missing on disk, the data is reloaded before any
				// favourite is read.
				if(!this.auxConfig.getFile().exists()){
					this.auxConfig.reloadConfig();
				}
				Player p = (Player) sender;
				// With no arguments this returns false, so Bukkit prints the command's usage.
				if (args.length > 0) {
					ConfigurationSection  pBlocks = this.auxConfig.getConfig().getConfigurationSection("Players." + p.getName());
					List<String> blcks = new ArrayList<>();
					// A player with no section yet gets a temporary "ex" key so that a section
					// object exists to read keys from. The key is then set to null again.
					if(pBlocks == null){
						// Create a placeholder entry so the player's section exists, then drop it again
						this.auxConfig.setValue("Players." + p.getName() + ".ex", new ArrayList<>());
						pBlocks = this.auxConfig.getConfig().getConfigurationSection("Players." + p.getName());
						blcks = new ArrayList<>(pBlocks.getKeys(false));
						this.auxConfig.setValue("Players." + p.getName() + ".ex", null);
					}
					// Top-level keys of the player's section are the favourite names, which are
					// always stored lowercased.
					blcks = new ArrayList<>(pBlocks.getKeys(false));
					if(args[0].equalsIgnoreCase("remove")){
						if(args.length > 1){
							// The lookup lowercases the argument, so "Home" and "home" refer to
							// the same saved entry.
							if(blcks.contains(args[1].toLowerCase())){
								this.auxConfig.setValue("Players." + p.getName() + "." + args[1].toLowerCase(), null);
								sender.sendMessage(ChatColor.GREEN + "Removed saved info for block " + args[1] + ".");
							}else sender.sendMessage(ChatColor.RED + "You do not have a block saved named: " + args[1]);
						}else sender.sendMessage(ChatColor.RED + "/favoriteblock remove <favblockname>");
					}else if(args[0].equalsIgnoreCase("removeall")){
						if(blcks.size() > 0){
							// Each saved name is set to null in turn, clearing the player's whole
							// list.
							for(String s : blcks){
								this.auxConfig.setValue("Players." + p.getName() + "." + s, null);
							}
							sender.sendMessage(ChatColor.GREEN + "Removed all of your favorite blocks!");
							return true;
						}else sender.sendMessage(ChatColor.RED + "You do not have any favorited blocks that could be removed!");
					}else if(args[0].equalsIgnoreCase("list")){
						if(blcks.size() > 0){
							sender.sendMessage(ChatColor.GREEN + "Favorited Blocks: ");
							// Entries are numbered from 1 in key order.
							int count = 1;
							for(String s : blcks){
								sender.sendMessage(ChatColor.GOLD + "[" + ChatColor.YELLOW + count + ChatColor.GOLD + "] "  + ChatColor.GREEN + s);
								count++;
							}         	
							return true;
						}else sender.sendMessage(ChatColor.RED + "You need to have some favorited blocks to list them!");
					}else if(blcks.contains(args[0].toLowerCase())){
						if(blcks.contains(args[0].toLowerCase())){
							sender.sendMessage(ChatColor.GREEN + "Name: " + ChatColor.YELLOW + this.auxConfig.getConfig().getString("Players." + p.getName() + "." + args[0].toLowerCase() + ".name"));
							sender.sendMessage(ChatColor.GREEN + "World: " + ChatColor.YELLOW + this.auxConfig.getConfig().getString("Players." + p.getName() + "." + args[0].toLowerCase() + ".world"));
							sender.sendMessage(ChatColor.GREEN + "X: " + ChatColor.YELLOW + this.auxConfig.getConfig().getInt("Players." + p.getName() + "." + args[0].toLowerCase() + ".x"));
							sender.sendMessage(ChatColor.GREEN + "Y: " + ChatColor.YELLOW + this.auxConfig.getConfig().getInt("Players." + p.getName() + "." + args[0].toLowerCase() + ".y"));
							sender.sendMessage(ChatColor.GREEN + "Z: " + ChatColor.YELLOW + this.auxConfig.getConfig().getInt("Players." + p.getName() + "." + args[0].toLowerCase() + ".z"));
						}else return false;
						return true;
					}else if(!args[0].equalsIgnoreCase("blocks")){
						int limit = this.getConfig().getInt("favLimit");
						// The cap is checked before saving: with favLimit 3 and two names saved, a
						// third is stored, and a fourth is refused.
						if(blcks.size() < limit){
							Block b = p.getTargetBlock(null, 200);
							this.auxConfig.setValue("Players." + p.getName() + "." + args[0].toLowerCase() + ".name", b.getType().name());
							this.auxConfig.setValue("Players." + p.getName() + "." + args[0].toLowerCase() + ".world", b.getWorld().getName());
							this.auxConfig.setValue("Players." + p.getName() + "." + args[0].toLowerCase() + ".x", b.getLocation().getBlockX());
							this.auxConfig.setValue("Players." + p.getName() + "." + args[0].toLowerCase() + ".y", b.getLocation().getBlockY());
							this.auxConfig.setValue("Players." + p.getName() + "." + args[0].toLowerCase() + ".z", b.getLocation().getBlockZ());
							sender.sendMessage(ChatColor.GREEN + "Succesfully saved block info named " + args[0]);
						}else sender.sendMessage(ChatColor.RED + "You may not have anymore favorite blocks!");
					}
				}else return false;
			}else sender.sendMessage(ChatColor.RED + "This command can only be sent by a player");
		}
		// Handled commands, including those that only sent an error message, return true, so
		// Bukkit prints no usage text.
		return true;
	}

	public void setPlayersFavBlock(Block b){

	}
}
