package com.sollevik.gopaintman.booster;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

//This class uses a runnable to remove the player from enableList when the specified time has passed
public class Scheduler implements Runnable {
	public Player player;
	public int number;
	public boolean isCancelled;
	private int id;
	/**
	 * number drops once per run. At 0 the player is removed and the hand is cleared, then number
	 * becomes -1 so later runs do nothing.
	 */
	public void run() {
		if(number != -1) {
			if(number != 0) {
				// If the name already left the list (disable, quit, death), the task is cancelled.
				if(Main.enableList.contains(player.getName())) {
					player.sendMessage(ChatColor.AQUA+"Jetpack mode disabling in: "+ChatColor.RED+number);
					number--;
				} else {
					cancel();
				}
			}  else if(number == 0) {
				player.sendMessage(ChatColor.RED+"Jetpack mode is now disabled.");
				Main.enableList.remove(player.getName());
				if(Main.useJetpackMode == true) {
					player.getInventory().setItemInHand(null);
					cancel();
				}
				number--;
			}
		}
	}
	
    /**
     * id must equal the scheduler's task id for cancel() to stop this task.
     */
    public void setTaskId(int id) {
        this.id = id;
    }
 
    private void cancel() {
        Bukkit.getScheduler().cancelTask(id);
    }

}
