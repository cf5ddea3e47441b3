package com.sollevik.gopaintman.stopspawnkill;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds spawn-kill protection for players killed by another player, for a window of Delay seconds.
 */
public class Main extends JavaPlugin implements Listener { 

	/**
	 * Stored in ticks: onEnable multiplies the configured seconds by 20, so Delay 5 gives 100
	 * ticks.
	 */
	int delay;
	boolean attackStop;
	String message;
	List<String> worlds;
	String kMessage;
	String vMessage;
	boolean tell;
	// Key -> Protected, Value -> Killer
	private static final Map<String,String> tag = new HashMap<String, String>();

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) { // Prevent player attacks
		// Damage in worlds not listed is never cancelled; an empty list turns the check off.
		if (worlds.contains((e.getEntity().getWorld().getName()))) {
			if( e.getEntity() instanceof Player && e.getDamager() instanceof Player) { // Make sure it's a player
				Player hit = (Player) e.getEntity();// Player being hit
				Player damager = (Player) e.getDamager(); // Player who's attacking
				// tag.get gives null for an unprotected player, and equals(null) is false, so
				// nothing is cancelled.
				if (damager.getName().equals(tag.get(hit.getName()))) { // Check if the attacker is the killer
					if(attackStop){ // Only tell the attacker if enabled
						damager.sendMessage(message);// Send a message
					}


					// Cancelled whether or not attackStop is set; that flag only controls the
					// message.
					e.setCancelled(true); // Cancel the damage
				}
				if (hit.getName().equals(tag.get(damager.getName()))) { // The protected player hit their killer, so drop the protection
					// Only this victim's protection ends.
					tag.remove(damager.getName());
				}
			}
		}
	}

	@EventHandler // Listen to player deaths
	public void onPlayerDeath(PlayerDeathEvent e) { // Intercept them and add em to the protection list
		if (e.getEntity().getKiller() instanceof Player) { // Make sure they were killed by a player

			// Ops are protected even without the permission.
			if( e.getEntity().hasPermission(new SSKPerms().protect) || e.getEntity().isOp()) { // Make sure they're spawn protected
								// Add the player to the protected map with their killer
				tag.put(e.getEntity().getName(), e.getEntity().getKiller().getName());
				// Kept now, since the victim's killer is reset when they respawn
				Player killer = e.getEntity().getKiller();

								// Delayed task that ends this player's protection and sends information messages
								Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this,  new Runnable() {
									@Override
									public void run() {
										// Remove this victim from the map
										tag.remove(e.getEntity().getName());
										// Check if we are allowed to send information messages then send em and replace value placeholders
										if (tell) {

											// %P becomes the victim's display name and %K the
											// killer's.
											e.getEntity().sendMessage(vMessage.replace("%P", e.getEntity().getDisplayName()).replace("%K", killer.getDisplayName()));
											killer.sendMessage(kMessage.replace("%P", e.getEntity().getDisplayName()).replace("%K", killer.getDisplayName()));
										}

									}
								}, delay	);// Delay in ticks 20 ticks = 1 second

						   }
	}
	}
	// When the plugin starts
	public void onEnable() {
		// Set up basic things
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this , this);
		// Copying defaults before saving fills in keys missing from the file.
		this.getConfig().options().copyDefaults(true);
		this.saveDefaultConfig();

		readConfig();

		// Log that we started the plugin
		this.getServer().getLogger().info("StopSpawnKill by Blockwright");
	}

	// Get values from the config
	private void readConfig() {
		delay = this.getConfig().getInt("Delay") * 20;
		attackStop = this.getConfig().getBoolean("attackStop");
		message =  ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("message"));
		kMessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("kMessage"));
		vMessage = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("vMessage"));
		worlds = this.getConfig().getStringList("worlds");
		tell = this.getConfig().getBoolean("tell");
	}

	// When the plugin stops
	public void onDisable() {

	}

	//Simple command
	public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args) {
		if (cmd.getName().equalsIgnoreCase("ssk")) {
			if (args.length > 0) {
				if (args[0].equalsIgnoreCase("reload")) {
					try {
					   this.reloadConfig();
					   readConfig();
					   sender.sendMessage(ChatColor.GREEN + "StopSpawnKill configuration was sucessfully reloaded!");
				  	} catch (Exception ex) {
					   ex.printStackTrace();
					   sender.sendMessage(ChatColor.RED + "StopSpawnKill configuration failed to reload");
					}
				}
				  else if (args[0].equalsIgnoreCase("help")) {
					  sender.sendMessage(ChatColor.YELLOW + "1. /ssk reload");
				  }
				else {
					
					// Returning false makes Bukkit show the command's usage text.
					return false;
				}
			}
			else {
				
				return false;
			}
		}
		return true;
	}
}
