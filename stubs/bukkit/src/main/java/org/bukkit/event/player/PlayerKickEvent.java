// Stand-in for Bukkit's PlayerKickEvent: a player is kicked for a reason.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerKickEvent extends PlayerEvent implements Cancellable {
	private final String reason;

	public PlayerKickEvent(Player who, String reason) {
		super(who);
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}
}
