/*
 * Serves as the plugin's entry point and holds the shared settings and name lists. onEnable copies
 * config values into static fields, writes false or 1 back for values of the wrong type, and
 * registers the Events listener. onCommand handles /booster. On enable with an empty hand, it
 * gives a named jetpack item and reads Power. With fuel on, it adds the name to fuelList and
 * starts a Fuel task each second. Otherwise it adds the name to enableList with a Scheduler
 * countdown from Time. Events, Fuel and Scheduler read and change these lists. The repeating tasks
 * are synchronous and run on the server thread.
 */
package com.sollevik.gopaintman.booster;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Starts at 1 and is overwritten from the config "Power" value on each successful enable.
	 */
	public static double power = 1;
	public static boolean useJetpackMode = true;
	public static boolean useFuel = false;
	/**
	 * Fuel copies this into its own field when constructed, so later changes don't reach running
	 * tasks.
	 */
	public static int fuel = 0;
	/**
	 * A numeric material id, replaced by the config "JetPack" value when that value is an Integer.
	 */
	public static int jetPack = 401;
	/**
	 * Events copies these references when its class loads, so they must not be reassigned.
	 */
	public static ArrayList<String> enableList = list();
	public static ArrayList<String> fuelList = listOfFuel();
	public static ArrayList<String> quitList = listOfQuit();
	String version = "3.0";
	
	
	public static ArrayList<String> list() {
		return new ArrayList<String>();
	}
	public static ArrayList<String> listOfFuel() {
		return new ArrayList<String>();
	}
	public static ArrayList<String> listOfQuit() {
		return new ArrayList<String>();
	}
	public void onEnable() {
		//Add all defaults then save config
		this.getConfig().options().copyDefaults(true);
		// getBoolean yields false for a non-boolean value, so a bad value has already set the flag
		// to false before the type check below writes false into the config.
		if(getConfig().getBoolean("Use Jetpack Mode")) {
			useJetpackMode = true;
		}
		if(getConfig().getBoolean("Use Jetpack Mode") == false) {
			useJetpackMode = false;
		}
		if(getConfig().getBoolean("Use Fuel") == false) {
			useFuel = false;
		}
		if(getConfig().getBoolean("Use Fuel")) {
			useFuel = true;
		}
		//The mode settings must be set to true or false
		if(!(getConfig().get("Use Jetpack Mode") instanceof Boolean)) {
			this.getServer().getLogger().info(ChatColor.RED+"Error:"+" "+ChatColor.BOLD+"Use Jetpack Mode is not set to true or false!");
			this.getServer().getLogger().info("It will be set to false.");
			getConfig().set("Use Jetpack Mode", false);
            this.saveConfig();
		}
		if(!(getConfig().get("Use Fuel") instanceof Boolean)) {
			this.getServer().getLogger().info(ChatColor.RED+"Error:"+" "+ChatColor.BOLD+"Use Fuel is not set to true or false!");
			this.getServer().getLogger().info("It will be set to false.");
			getConfig().set("Use Fuel", false);
            this.saveConfig();
		}
		// A non-Integer "Fuel" value leaves fuel unread; the next check sets it to 1 in both the
		// field and the config.
		if(getConfig().get("Fuel") instanceof Integer) {
			fuel = this.getConfig().getInt("Fuel");
		}
		//if the config doesn't have a valid ID then it will error
		if(!(getConfig().get("Fuel") instanceof Integer)) {
			this.getServer().getLogger().info(ChatColor.RED+"Error:"+" "+ChatColor.BOLD+"Fuel is not a valid block id!");
			this.getServer().getLogger().info("It will be set to stone.");
			Main.fuel = 1;
			this.getConfig().set("Fuel", 1);
			this.saveConfig();
		}
		if(getConfig().get("JetPack") instanceof Integer) {
			jetPack = this.getConfig().getInt("JetPack");
		}
		//if the config doesn't have a valid ID then it will error
		if(!(getConfig().get("JetPack") instanceof Integer)) {
			this.getServer().getLogger().info(ChatColor.RED+"Error:"+" "+ChatColor.BOLD+"JetPack is not a valid id!");
			this.getServer().getLogger().info("It will be set to firework.");
		}
		// Writes the copied defaults to disk even when no value was corrected.
		this.saveConfig();
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(new Events(), this);
		this.getLogger().info("Booster"+" "+version+" "+ChatColor.BOLD+" "+"by ExampleAuthor"+" "+"has been enabled.");
	}
	public void onDisable() {
		this.getLogger().info("Booster version"+" "+version+" "+"has been disabled.");
	}
	
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Built on every command, help included. It uses the deprecated numeric-id lookup, hence
		// the annotation above. The display name takes & colour codes from "JetPackName".
		final ItemStack jet = new ItemStack(Material.getMaterial(jetPack));
		ItemMeta jetPackMeta = jet.getItemMeta();
        jetPackMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("JetPackName")));
		jet.setItemMeta(jetPackMeta);
        // reloadConfig only refreshes the file contents. The static fields set in onEnable are not
        // re-read, though Power is read again at each enable.
        if (cmd.getName().equalsIgnoreCase("reload") || cmd.getName().equalsIgnoreCase("rl")) {
        	reloadConfig();
        	return true;
        } else if (cmd.getName().equalsIgnoreCase("Booster")) {
			// Handling zero arguments first makes args[0] safe in every branch below.
			if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
				sender.sendMessage(ChatColor.GREEN+"Booster"+ChatColor.RESET+" "+"version"+" "+version+" "+"by ExampleAuthor");
				sender.sendMessage(ChatColor.BOLD+" "+"Fly with customizable jetpacks!");
				sender.sendMessage(ChatColor.GREEN+"Available commands:"+" "+ChatColor.RED+"/b enable"+ChatColor.RESET+","+ChatColor.RED+" "+"/b disable");
				return true;
			} else 
        	if (sender instanceof Player) {
        		Player player = (Player) sender;
        	
        		// Enable needs the permission and a name absent from both lists; otherwise control
        		// falls to the error branches further down.
        		if (args[0].equalsIgnoreCase("enable") && player.hasPermission("Booster.enable") && enableList.contains(player.getName()) == false && fuelList.contains(player.getName()) == false) {
	        		if(player.getInventory().getItemInHand().getType() == Material.AIR) {
	        			if(useJetpackMode == true) {
	        				if(useFuel == true) {
	        					// At least one fuel item must be present to start. The task's
	        					// first run at delay 0 then takes one immediately.
	        					if(player.getInventory().containsAtLeast(new ItemStack(fuel), 1)) {
			        				player.sendMessage(ChatColor.GREEN+"Jetpack mode enabled!");
			        				player.getInventory().setItemInHand(jet);
			        				power = getConfig().getDouble("Power");
			        				fuelList.add(player.getName());//Sets as fuel enabled
			        				Fuel task = new Fuel();
			        				task.player = player;
			        				// Runs with delay 0 and a period of 20 ticks. The returned id
			        				// lets the task cancel itself.
			        				task.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, task, 0L, 20L));
						        } else {
						        	player.sendMessage(ChatColor.RED+"You need fuel!");
						        }
	        				}
	        				if(useFuel == false) {
			        			player.sendMessage(ChatColor.GREEN+"Jetpack mode enabled!");
				        		player.getInventory().setItemInHand(jet);
				        		enableList.add(player.getName());
				        		power = getConfig().getDouble("Power");
				        		Scheduler task = new Scheduler();//Schedule task
				        		task.player = player;
				        		// With Time 3, the runs show 3, 2 and 1, and the fourth run, about
				        		// three seconds in, disables the jetpack. A value of -1 makes each
				        		// run do nothing, so only disable, quit or death ends the jetpack.
				        		task.number = getConfig().getInt("Time");
				        		task.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(this, task, 0L, 20L));
	        				}
	        			}
	        			// In fly mode only a message is sent: no item is given and neither list
	        			// changes.
	        			if(useJetpackMode == false) {
	        				player.sendMessage(ChatColor.GREEN+"Fly mode enabled!");
	        			}
	        			return true;
	        		} else if(player.getInventory().getItemInHand().getType() != Material.AIR) {
	        			player.sendMessage(ChatColor.BOLD+"Please make sure you aren't holding anything and type /booster enable again.");
	        			return true;
	        		}
	        		return true;
	        	} else if (args[0].equalsIgnoreCase("disable") && player.hasPermission("Booster.disable") && enableList.contains(player.getName()) == true) {
	        		player.sendMessage(ChatColor.GREEN+"Jetpack mode disabled!");
	        		player.getInventory().setItemInHand(null);
	        		enableList.remove(player.getName());
	        		return true;
	        	} else if (args[0].equalsIgnoreCase("disable") && fuelList.contains(player.getName()) == true && (player.hasPermission("Booster.disable") || player.isOp())) {
	        		player.sendMessage(ChatColor.GREEN+"Jetpack mode disabled!");
	        		player.getInventory().setItemInHand(null);
	        		fuelList.remove(player.getName());
	        		return true;
	        	} else if (args[0].equalsIgnoreCase("enable") && (player.hasPermission("Booster.enable") == false && player.isOp() == false)) {
	        		player.sendMessage(ChatColor.RED+"You do not have permission to enable Jetpack.");
	        		return true;
	        	} else if (args[0].equalsIgnoreCase("enable") && enableList.contains(player.getName()) == true) {
	        		player.sendMessage(ChatColor.RED+"Jetpack mode is already enabled!");
	        		return true;
	        	} else if (args[0].equalsIgnoreCase("disable") && player.hasPermission("Booster.disable") == false) {
	        		player.sendMessage(ChatColor.RED+"You do not have permission to disable Jetpack.");
	        		return true;
	        	}
	        	else if (args[0].equalsIgnoreCase("disable") && enableList.contains(player.getName()) == false) {
	        		player.sendMessage(ChatColor.RED+"Jetpack mode is already disabled!");
	        		return true;
	        	}
	        	return true;
	        } else {
	        	// Non-player senders, such as the console, can use only the help output.
	        	sender.sendMessage("That command can only be used in-game.");
	        	return true;
	        }
	    }
		// Returning false lets Bukkit show the usage text for an unmatched command.
		return false;
       }
 }
