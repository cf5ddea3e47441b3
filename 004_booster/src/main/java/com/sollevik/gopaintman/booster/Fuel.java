package com.sollevik.gopaintman.booster;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

//This class uses a runnable to take one fuel item from the player each run until the fuel is gone
public class Fuel implements Runnable {
	public Player player;
	private int fuel = Main.fuel;
	private int id;
	/**
	 * Each run removes one fuel item. On a 20-tick period that is one item per second.
	 */
	public void run() {
		if(Main.fuelList.contains(player.getName())) {
			// fuel is used as a numeric item id to build the stack.
			if(player.getInventory().containsAtLeast(new ItemStack(fuel), 1)) {
				player.getInventory().removeItem(new ItemStack(fuel, 1));
			} else {
				player.sendMessage(ChatColor.RED+"You have run out of fuel!");
				player.setItemInHand(null);
				Main.fuelList.remove(player.getName());
				cancel();
			}
		}
		if(!Main.fuelList.contains(player.getName())) {
			cancel();
		}
	}
	
    /**
     * id must match the scheduler's task id for cancel() to stop this task.
     */
    public void setTaskId(int id) {
        this.id = id;
    }
 
    private void cancel() {
        Bukkit.getScheduler().cancelTask(id);
    }
}
