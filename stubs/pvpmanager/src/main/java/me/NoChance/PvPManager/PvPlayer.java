// Stand-in for PvPManager's player: whether a player is in combat.
package me.NoChance.PvPManager;

import org.bukkit.entity.Player;

public class PvPlayer {
	private final Player player;
	private final boolean inCombat;

	PvPlayer(Player player, boolean inCombat) {
		this.player = player;
		this.inCombat = inCombat;
	}

	public boolean isInCombat() {
		return inCombat;
	}

	public Player getPlayer() {
		return player;
	}
}
