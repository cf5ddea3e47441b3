/*
 * Listens to player events and applies them to the static name lists kept in Main: enableList for
 * timed jetpack users, fuelList for fuel-consuming users, and quitList for names that left while
 * either was active. A right-click while holding a firework pushes a listed player along their
 * view direction. While a name is in either active list, inventory clicks, hotbar slot changes and
 * drops are cancelled, so the jetpack item stays in hand. Quit and most kicks move the name into
 * quitList, and the next join clears the held item. Death clears the item and drops the name from
 * both lists.
 */
package com.sollevik.gopaintman.booster;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

	/**
	 * These hold the same list objects as Main's fields, because Main never reassigns them. An add
	 * or remove made through either name is seen by both.
	 */
	public static ArrayList<String> enableList = Main.enableList;
	public static ArrayList<String> fuelList = Main.fuelList;
	
	@EventHandler
	public void onPlayerInteractEvent(PlayerInteractEvent event) {//JetPack
		Player player = event.getPlayer();
		// Only the two right-click actions are handled; left clicks pass through untouched.
		if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || event.getAction().equals(Action.RIGHT_CLICK_AIR)) {
			// The held item is checked against FIREWORK directly; Main.jetPack is not consulted
			// here.
			if(player.getInventory().getItemInHand().getType() == Material.FIREWORK) {
				if(Main.fuelList.contains(player.getName())) {
					player.setAllowFlight(true);
					// The look direction is a unit vector, so Main.power sets the speed. For
					// example, a power of 2 gives a velocity of length 2 along the view.
					player.setVelocity(player.getLocation().getDirection().multiply(Main.power));
					// Cancelling keeps the held firework from being used in the normal way.
					event.setCancelled(true);
				}
				// For timed users, the mode decides whether a boost is applied or flight is only
				// allowed.
				if(Main.enableList.contains(player.getName())) {
					if(Main.useJetpackMode == true) {
						player.setAllowFlight(true);
						player.setVelocity(player.getLocation().getDirection().multiply(Main.power));
						event.setCancelled(true);
					}
					if(Main.useJetpackMode == false) {
						player.setAllowFlight(true);
					}
					if(Main.useJetpackMode != false && Main.useJetpackMode != true) {
						player.sendMessage(ChatColor.RED+"Jetpack cannot be used because someone has messed up the config.");
						player.sendMessage("Please inform an admin to make Use Jetpack Mode true or false.");
					}
				}
			}
		}
	}
	@EventHandler
	public void onInventoryClickEvent(InventoryClickEvent event) {//Inventory Listener
		if(event.getWhoClicked() instanceof Player) {
			Player player = (Player) event.getWhoClicked();
			// getWhoClicked returns a HumanEntity, hence the instanceof check before the cast.
			if(enableList.contains(player.getName()) || fuelList.contains(player.getName())) {
				event.setCancelled(true);
			}
		}
	}
	@EventHandler
	public void onPlayerItemHeldEvent(PlayerItemHeldEvent event) {//Firework holding
		Player player = event.getPlayer();
		// Cancelling a change of slot keeps the jetpack as the held item for as long as the name
		// is listed.
		if(Main.enableList.contains(player.getName()) || fuelList.contains(player.getName())) {
			//No need to check for a specified slot holding it
			if(event.getNewSlot() != event.getPreviousSlot()) {
				event.setCancelled(true);
			}
		}
	}
	@EventHandler
	public void onPlayerDropItemEvent(PlayerDropItemEvent event) {
		Player player = event.getPlayer();
		if(Main.enableList.contains(player.getName()) || fuelList.contains(player.getName())) {
			event.setCancelled(true);
		}
	}
	@EventHandler
	public void onPlayerKickEvent(PlayerKickEvent event) {//Add player to quitList on kick/quit
		Player player = event.getPlayer();
		// A kick for flying is cancelled only for names in an active list.
		if(event.getReason() == "Flying is not enabled on this server") {
			if(Main.enableList.contains(player.getName()) || fuelList.contains(player.getName())) {
				//If it the player has enabled jetpack mode then it will cancel the kicking
				event.setCancelled(true);
			}
		}
		//This will add them to the quitList if it was a different reason
		if(event.getReason() != "Flying is not enabled on this server") {
			// For other reasons this does the same as the quit handler, so the next join clears
			// the held item.
			if(Main.enableList.contains(player.getName())) {
				Main.enableList.remove(player.getName());
				Main.quitList.add(player.getName());
			}
			if(fuelList.contains(player.getName())) {
				fuelList.remove(player.getName());
				Main.quitList.add(player.getName());
			}
		}
	}
	@EventHandler
	public void onPlayerQuitEvent(PlayerQuitEvent event) {//Add player to quitList
		Player player = event.getPlayer();
		if(Main.enableList.contains(player.getName())) {
			Main.enableList.remove(player.getName());
			Main.quitList.add(player.getName());
		}
		if(fuelList.contains(player.getName())) {
			fuelList.remove(player.getName());
			Main.quitList.add(player.getName());
		}
	}
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event) {//Take the jetpack from players who left while using it
		Player player = event.getPlayer();
		if(Main.quitList.contains(player.getName())) {
			Main.quitList.remove(player.getName());
			// Clearing the hand relies on the held item still being the jetpack given at enable
			// time.
			player.setItemInHand(null);
			player.sendMessage(ChatColor.GRAY+"Jetpack mode has been disabled because you left the server.");
		}
	}
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent event) {//Take the jetpack and remove the player from enableList/fuelList on death
		// After the name leaves a list, the running Fuel or Scheduler task sees this on its next
		// run and cancels itself.
		Player player = event.getEntity();
		if(player instanceof Player) {
			if(enableList.contains(player.getName())) {
				player.setItemInHand(null);
				enableList.remove(player.getName());
			}
			if(fuelList.contains(player.getName())) {
				player.setItemInHand(null);
				fuelList.remove(player.getName());
			}
		}
	}
}
