// Stand-in for PvPManager's player handler: it hands out a player's combat state.
package me.NoChance.PvPManager;

import org.bukkit.entity.Player;

public class PlayerHandler {
	private final PvPManager plugin;

	PlayerHandler(PvPManager plugin) {
		this.plugin = plugin;
	}

	public PvPlayer get(Player player) {
		return new PvPlayer(player, plugin.combatEnds.containsKey(player.getName()));
	}
}
