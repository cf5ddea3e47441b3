// Stand-in for the PvPManager plug-in: only the combat tag that PvPNoEquip reads, 10 seconds from a player's last hit on or by another player.
package me.NoChance.PvPManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PvPManager extends JavaPlugin implements Listener {
	final Map<String, Integer> combatEnds = new HashMap<>();

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if (!e.isCancelled() && e.getDamager() instanceof Player && e.getEntity() instanceof Player) {
			tag((Player) e.getDamager());
			tag((Player) e.getEntity());
		}
	}

	private void tag(Player player) {
		String name = player.getName();
		Integer last = combatEnds.put(name, getServer().getScheduler().scheduleSyncDelayedTask(this, () -> combatEnds.remove(name), 200));
		if (last != null)
			getServer().getScheduler().cancelTask(last);
	}

	public PlayerHandler getPlayerHandler() {
		return new PlayerHandler(this);
	}
}
