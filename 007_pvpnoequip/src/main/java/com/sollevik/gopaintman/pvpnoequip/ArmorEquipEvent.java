package com.sollevik.gopaintman.pvpnoequip;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called when a player puts on a helmet, chestplate, leggings or boots; cancelling it keeps the
 * piece off.
 */
public class ArmorEquipEvent extends PlayerEvent implements Cancellable {
	private boolean cancelled;

	public ArmorEquipEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
