package com.sollevik.gopaintman.fixenderpearl;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	// Names of the players who opened a door, gate or trapdoor, each with the task that clears it after the delay
	private static final Map<String, Runnable> pNames = new HashMap<String, Runnable>();
	
	int delay;
	String message;
	
	public void onEnable() {
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		delay = getConfig().getInt("delay");
		message = ChatColor.translateAlternateColorCodes('&', getConfig().getString("message"));
		PluginManager pm = getServer().getPluginManager();
	    pm.registerEvents(this,this);
	}
	
	public void onDisable() {
		
	}
	
	@EventHandler
	public void blockInteractEvent(PlayerInteractEvent ev){
		if(ev.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
			if(ev.getClickedBlock().getType().equals(Material.WOODEN_DOOR) || ev.getClickedBlock().getType().equals(Material.FENCE_GATE) || ev.getClickedBlock().getType().equals(Material.TRAP_DOOR)){
				// Each player's name is held apart, and only the task of their latest click clears it.
				// The delay is read in seconds and converted to server ticks at 20 per second, so
				// a delay of 3 clears the name after 60 ticks.
				Runnable clear = new Runnable(){

					@Override
					public void run() {
						pNames.remove(ev.getPlayer().getName(), this);
					}
					
				};
				pNames.put(ev.getPlayer().getName(), clear);
				Bukkit.getServer().getScheduler().runTaskLater(this, clear, delay * 20);
			}
		}
		// This is checked for every action, not only a right-click on a block, so throwing a pearl
		// into the air is also blocked.
		if(ev.getItem() != null &&
		    ev.getItem().getType() == Material.ENDER_PEARL
		    && pNames.containsKey(ev.getPlayer().getName())){
		    	ev.getPlayer().sendMessage(message);
		        ev.setCancelled(true);
		}
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("enderpearlfix")) {
			if(args.length>0){
				if(args[0].equalsIgnoreCase("reload")){
					// Operators pass without holding the permission node.
					if ((sender.hasPermission(new fePerms().reload)) || (sender.isOp())) {
						try {
							this.reloadConfig();
							delay = getConfig().getInt("delay");
							message = ChatColor.translateAlternateColorCodes('&', getConfig().getString("message"));
							sender.sendMessage(ChatColor.GREEN+"EnderPearlFix configuration was successfully reloaded!");
						} catch (Exception ex) {
							sender.sendMessage(ChatColor.RED+"EnderpearlFix configuration failed to reload!");
							ex.printStackTrace();
						}
					} else {
						// Returning false makes the server print the command's usage text.
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}
}
