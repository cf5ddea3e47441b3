/*
 * A Bukkit plugin that gives each player a 27-slot "Wallet" inventory, kept as one YAML file per
 * player in a Wallets folder under the plugin data folder. The wallet command creates or loads
 * that file and opens it, and closing the wallet writes it back. Clicks into the wallet are
 * cancelled unless the item's material is in allowedItems, which comes from the config. On death,
 * if dropWallet is set, the stored items join the death drops and the file is saved empty.
 * invFolder and allowedItems are set in onEnable and again on reload, and every handler reads
 * them.
 */
package com.sollevik.gopaintman.bukkitwallet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	
	
	/**
	 * Folder for the per-player files; each file is the player's lower-cased name plus ".invsave".
	 */
	File invFolder;
	/**
	 * Materials the click handler accepts; rebuilt from the config by fillAllowedItems.
	 */
	List<Material> allowedItems = new ArrayList<>();
	
	@Override
	public void onEnable()
	{
		// Without this registration the three @EventHandler methods below would never run.
		this.getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml only when none exists yet, so dropWallet and allowedItems
		// can be read.
		this.saveDefaultConfig();
		
		invFolder = new File(this.getDataFolder(), "Wallets");
		if (!invFolder.exists())
			invFolder.mkdir();
    	
    	// Runs after saveDefaultConfig so the allowedItems list is already on disk.
    	fillAllowedItems();
	}
	
	@Override
	public void onDisable() 
	{
		
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("wallet"))
		{	
			if (sender instanceof Player)
			{
				// No arguments opens the wallet, and "reload" reloads the config; any other
				// argument returns false so Bukkit prints the command's usage.
				if (args.length < 1) 
				{
					if (sender.hasPermission("bukkitWallet.wallet") || sender.isOp())
					{
		    			// The name is lower-cased, so "Steve" and "steve" share steve.invsave.
		    			File pInv = new File(invFolder, sender.getName().toLowerCase() + ".invsave");
		    			
		    			if (!pInv.exists())
		    			{
		    				try {
		    					getServer().broadcastMessage("awa");
								pInv.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}

		    				// The player is the holder and "Wallet" the title; the close and click
		    				// handlers match on these.
		    				Inventory inv = Bukkit.getServer().createInventory((InventoryHolder) sender, 9*3, "Wallet");
			    			
			    			// Saving the empty inventory writes the Title, Size, Max stack size
			    			// and Holder keys, and the wallet opens only if that save succeeds.
			    			if (saveInventoryToFile(inv, invFolder, sender.getName().toLowerCase()))
			    				{
			    					((Player) sender).openInventory(inv);
			    					getLogger().info("Wallet for player " + sender.getName() + " was created!");
			    				}
			    			else getLogger().severe("Wallet for player " + sender.getName() + " failed to be created!");
		    			}
		    			
		    			else 
		    			{
		    				// Title, size and holder are restored from the file's keys.
		    				Inventory show = getInventoryFromFile(new File(invFolder, sender.getName().toLowerCase() + ".invsave"));
		    				((Player) sender).openInventory(show);
		    			}
					}
				else
					sender.sendMessage(ChatColor.RED + "You do not have permission to open up your wallet!");
				}
				
				else if (args.length == 1 && args[0].equalsIgnoreCase("reload"))
				{
					if (sender.hasPermission("bukkitWallet.reload") || sender.isOp()) 
					{
						try {
							reloadConfig();
							// Refilled after reloadConfig so a changed item list takes effect
							// without a restart.
							fillAllowedItems();
							// The folder is rebuilt and recreated in case it was removed while the
							// server ran.
							invFolder = new File(this.getDataFolder(), "Wallets");
							if (!invFolder.exists())
								invFolder.mkdir();
							sender.sendMessage(ChatColor.GREEN + "BukkitWallet configuration was successfully reloaded!");
						} catch (Exception ex)
						{
							ex.printStackTrace();
							sender.sendMessage(ChatColor.RED + "BukkitWallet configuration failed to be reloaded!");
						}
					}
					else sender.sendMessage(ChatColor.RED + "You do not have permission to reload the configuration!");
				}
								
				else return false;
			}
			else sender.sendMessage(ChatColor.RED + "This command may not be executed from console!");
		}		
		// True is returned even for console senders, who get their own message instead of the
		// usage text.
		return true;
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent ev)
	{
	    if (this.getConfig().getBoolean("dropWallet"))
	      { 
	        // An open wallet is closed, and so saved, first, so it can't be saved back full after the drop.
	        ev.getEntity().closeInventory();
	        // Same path rule as onCommand: lower-cased name plus ".invsave".
	        File pFile = new File(this.invFolder, ev.getEntity().getName().toLowerCase() + ".invsave");
	        if (pFile.exists())
	        {
	    	  Inventory pInv = getInventoryFromFile(pFile);
	          List<ItemStack> drops = ev.getDrops();
	          for (ItemStack i : pInv) {
	            drops.add(i);
	          }
	          // Clearing and re-saving the file keeps the dropped items from also staying in the
	          // wallet.
	          pInv.clear();
	          saveInventoryToFile(pInv, this.invFolder, ev.getEntity().getName().toLowerCase());
	        }
	        // Sent whenever dropWallet is on, even if the player never had a wallet file.
	        ev.getEntity().sendMessage(ChatColor.RED + "Your wallet contents have been dropped on death!");
	      }
	}
	
	//Checks for players attempting to close their wallet.
	@EventHandler
	public void onPlayerCloseWallet(InventoryCloseEvent ev)
	{
		// Only a wallet held by the closing player is saved, under that player's lower-cased name.
		if (ev.getInventory().getName().equalsIgnoreCase("wallet") && ev.getPlayer().equals(ev.getInventory().getHolder()))
			if (saveInventoryToFile(ev.getInventory(), invFolder, ev.getPlayer().getName().toLowerCase()))
				getLogger().info("Wallet for " + ev.getPlayer().getName() + " was saved!");
			else getLogger().severe("Wallet for " + ev.getPlayer().getName() + " failed to be saved!");
	}
	
	//Checks for players attempting to interact with their wallet (equip/store items in their wallet)
	@EventHandler
	public void onPlayerInventoryInteract(InventoryClickEvent ev)
	{
		// The title match ignores case. Empty slots and air pass through, and only a real item
		// whose type is not in allowedItems cancels the click: the clicked item, or the one that
		// the cursor or a hotbar key puts into a wallet slot.
		ItemStack placed = ev.getRawSlot() >= ev.getInventory().getSize() ? null : ev.getHotbarButton() >= 0 ? ev.getWhoClicked().getInventory().getItem(ev.getHotbarButton()) : ev.getCursor();
		// Checks the slot's current item and the placed item; break stops after the first refusal
		// so only one message is sent.
		for (ItemStack item : new ItemStack[] { ev.getCurrentItem(), placed })
			if (ev.getInventory().getName().equalsIgnoreCase("Wallet") && item != null && !item.getType().equals(Material.AIR))
				if (!allowedItems.contains(item.getType()))
				{
					ev.setCancelled(true);
					Player p = (Player) ev.getWhoClicked();
					// For example DIAMOND_SWORD becomes "diamond_sword" and then "Diamond_sword",
					// because capitalize only splits words on whitespace.
					p.sendMessage(ChatColor.RED + "You are not allowed to store " + WordUtils.capitalize(item.getType().name().toLowerCase()) + " in your Wallet!");
					break;
				}
	}
	
	/**
	 * Returns false on any null argument or any exception, and true once the file is written.
	 */
	public static boolean saveInventoryToFile(Inventory inventory, File path, String fileName)
	{
		if (inventory == null || path == null || fileName == null)
			return false;
		
		try {
			
			File invFile = new File(path, fileName + ".invsave");
			
			// The old file is deleted so loadConfiguration starts empty; only filled slots are
			// written, so old slot keys would otherwise come back.
			if (invFile.exists())
				invFile.delete();
			
			FileConfiguration invConfig = YamlConfiguration.loadConfiguration(invFile);
			invConfig.set("Title", inventory.getTitle());
			invConfig.set("Size", inventory.getSize());
			invConfig.set("Max stack size", inventory.getMaxStackSize());
			if (inventory.getHolder() instanceof Player)
				invConfig.set("Holder", ((Player) inventory.getHolder()).getName());
			ItemStack[] invContents =  inventory.getContents();
			for (int i = 0; i < invContents.length; i++)
			{
				ItemStack itemInInv = invContents[i];
				
				if (itemInInv == null)
					continue;
				if (itemInInv.getType() == Material.AIR)
					continue;
					
				else invConfig.set("Slot " + i, itemInInv);
			}
			invConfig.save(invFile);
			return true;
		} catch (Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * Returns null for a null, missing or directory path, a name not ending in ".invsave", or a
	 * failure before the inventory is created.
	 */
	public static Inventory getInventoryFromFile(File file)
	{
		if (file == null)
			return null;
		
		if (file.exists())
		{
			if (!file.isDirectory())
			{
				if (file.getAbsolutePath().endsWith(".invsave"))
				{
					try {
						FileConfiguration invConfig = YamlConfiguration.loadConfiguration(file);
						Inventory inventory = null;
						// Absent keys fall back to the title "Wallet", 27 slots and a stack size
						// of 64.
						String invTitle = invConfig.getString("Title", "Wallet");
						int invSize = invConfig.getInt("Size", 9*3);
						int invMaxStackSize = invConfig.getInt("Max stack size", 64);
						
						Player player = null;
						if (invConfig.contains("Holder"))
							player = Bukkit.getPlayer(invConfig.getString("Holder"));

						// Color codes written with & in the stored title are turned into chat
						// colors.
						inventory = Bukkit.getServer().createInventory((InventoryHolder) player, invSize, ChatColor.translateAlternateColorCodes('&', invTitle));//color fix
						
						inventory.setMaxStackSize(invMaxStackSize);
						
						try
						{
							// Slots with no key become AIR, so the array length matches the
							// inventory size.
							ItemStack[] invContents = new ItemStack[invSize];
							
							for (int i = 0; i < invSize; i++)
							{
								if (invConfig.contains("Slot " + i))
								{
									invContents[i] = invConfig.getItemStack("Slot " + i);
								}
								else invContents[i] = new ItemStack(Material.AIR);
							}
							inventory.setContents(invContents);
							return inventory;
						}
						catch (Exception ex)
						{
							Bukkit.getServer().getLogger().severe("Inventory failed to be loaded!");
						}
						
						// Reached only if filling the contents failed, and returns the created
						// inventory without its items.
						return inventory;
					} catch (Exception ex)
					{
						Bukkit.getServer().getLogger().severe("Inventory failed to be loaded!");
					}	
				}
			}
		}		
		return null;
	}
	
	//Fills the allowedItems list.
	public void fillAllowedItems() 
		{
			// The list is cleared first so a reload drops removed names and adds no duplicates.
			allowedItems.clear();
			for (String name : this.getConfig().getStringList("allowedItems"))
			{
				// Names are upper-cased, so "diamond" in the config matches DIAMOND; unknown names
				// give null and are only logged.
				Material mat = Material.getMaterial(name.toUpperCase());
				if (mat != null)
					allowedItems.add(mat);
				else	
					getServer().getLogger().info("[BukkitWallet] Item: \"" + name + "\" is uncorrectly defined or does not exist!");
			}
		}
	
	
}
