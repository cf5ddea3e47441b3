/*
 * Blocks armor equipping for players whom the PvPManager plugin marks as in combat, unless they
 * hold the exempt permission. Startup registers ArmorListener and this class as listeners, and
 * onEquip then decides on each ArmorEquipEvent.
 */
package com.sollevik.gopaintman.pvpnoequip;

import java.util.ArrayList;

import me.NoChance.PvPManager.PvPManager;
import me.NoChance.PvPManager.PvPlayer;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    public void onEnable() {
        // Without PvPManager, the cast and player lookup in onEquip could not work, so the plugin
        // disables itself and skips the rest of setup.
        if (getServer().getPluginManager().getPlugin("PvPManager") == null) {
            getServer().getLogger().severe("[PvPNoEquip] PvPManager seems to be missing! Plugin WILL NOT work!");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // The list starts empty and is passed to ArmorListener as is.
        ArrayList<String> allWorldsList = new ArrayList<>();

        getServer().getPluginManager().registerEvents(new ArmorListener(allWorldsList), this);
        getServer().getPluginManager().registerEvents(this, this);
        
        getServer().getPluginManager().addPermission(new Permission("pvpnoequip.exempt"));

        saveDefaultConfig();
    }

    @EventHandler
    public void onEquip(ArmorEquipEvent e) {
    	
    	PvPManager p = (PvPManager) getServer().getPluginManager().getPlugin("PvPManager");
    	PvPlayer play = p.getPlayerHandler().get(e.getPlayer());
    	
        if (play.isInCombat() && !play.getPlayer().hasPermission("pvpnoequip.exempt")) {
        	
            // MessageP toggles the notice, and any '&' color codes in Message become chat colors.
            if(getConfig().getBoolean("MessageP")) {
            	e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("Message")));
            }
            
        	e.setCancelled(true);
        }
    }
}
