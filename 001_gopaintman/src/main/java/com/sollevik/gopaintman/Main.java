/*
 * Handles three player commands: locateblock reports the type, numeric ID, coordinates and world
 * of the block the player is looking at; locateitem reports the type and ID of the held item;
 * favoriteblock saves, shows, lists and deletes named block locations. Favorites live in a
 * separate YAML file managed through an AuxFileUtil created in onEnable, so onEnable must run
 * before any favoriteblock command. Under "Players.<player name>" each favorite is a section keyed
 * by its lower-cased name, holding name, world, x, y and z. Beside these sits a "blocks" string
 * list of the names as typed. The main config supplies the metrics flag and the favLimit cap.
 */
package com.sollevik.gopaintman;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.WordUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	/**
	 * Handle to favoriteblocks.yml; assigned in onEnable and used by every favoriteblock branch.
	 */
	AuxFileUtil auxConfig;

	@Override
	public void onEnable() {
		// The metrics flag is read before saveDefaultConfig writes config.yml to disk.
		if (getConfig().getBoolean("metrics")) {
			try {
				this.getServer().getLogger().info("Metrics for LocateBlock enabled!");
				MetricsLite metrics = new MetricsLite(this);
				metrics.start();
			} catch (IOException e) {
				this.getServer().getLogger().severe("Metrics could not be enabled!");
			}
		} else
			this.getServer().getLogger().info("LocateBlock will NOT enable metrics!");
		saveDefaultConfig();

		// Creates favoriteblocks.yml in the data folder if it is missing, then reloads it so its
		// current contents are read.
		auxConfig = new AuxFileUtil(this, "favoriteBlocks");
		auxConfig.reloadConfig();
		// Setting the path to null removes any ExampleUser section, and setValue saves the file at
		// once.
		auxConfig.setValue("Players.ExampleUser", null);

	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Command names are compared ignoring case; a name matching none of the three falls
		// through to the final return true.
		if (cmd.getName().equalsIgnoreCase("locateblock")) {

			if (sender instanceof Player) {
				Player player = (Player) sender;
				// Passing null as the transparent set means only air is seen through; the ray
				// stops after 200 blocks.
				Block block = player.getTargetBlock(null, 200);

				// Type names are made readable by lower-casing, turning underscores into spaces
				// and capitalising each word, so STONE_BRICK becomes Stone Brick.
				sender.sendMessage(""
						+ "You are looking at a block of "
						+ ChatColor.RED
						+ WordUtils.capitalize(block.getType().name()
								.toLowerCase().replace("_", " "))
						+ ChatColor.WHITE
						+ "."
						+ " "
						+ "Its ID: "
						+ ChatColor.AQUA
						+ block.getTypeId()
						+ " "
						+ ChatColor.WHITE
						+ "It is located at: "
						+ ChatColor.GOLD
						+ "X:"
						+ block.getLocation().getBlockX()
						+ ", "
						+ "Y:"
						+ block.getLocation().getBlockY()
						+ ", "
						+ "Z:"
						+ block.getLocation().getBlockZ()
						+ ChatColor.RED
						+ ""
						+ " "
						+ "World: "
						+ ChatColor.AQUA
						+ block.getWorld().getName()
						+ ".");

			} else
				sender.sendMessage(ChatColor.RED
						+ "This command can only be sent by a player");
		} else if (cmd.getName().equalsIgnoreCase("locateitem")) {

			if (sender instanceof Player) {
				Player player = (Player) sender;
				// An empty hand reports AIR as its item type, so AIR is treated as holding
				// nothing.
				if (!player.getItemInHand().getType().equals(Material.AIR)) {
					// Block items and other items differ only in wording: the non-block message
					// adds "a" and a full stop.
					if (player.getItemInHand().getType().isBlock()) {
						sender.sendMessage(""
								+ "You are holding "
								+ ChatColor.RED
								+ WordUtils.capitalize(player.getItemInHand()
										.getType().name().toLowerCase()
										.replace("_", " ")) + ChatColor.WHITE
								+ " " + "Its ID: " + ChatColor.AQUA
								+ player.getItemInHand().getTypeId()

						);
					} else {

						sender.sendMessage(""
								+ "You are holding a "
								+ ChatColor.RED
								+ WordUtils.capitalize(player.getItemInHand()
										.getType().name().toLowerCase()
										.replace("_", " ")) + ChatColor.WHITE
								+ "." + " " + "Its ID: " + ChatColor.AQUA
								+ player.getItemInHand().getTypeId()

						);
					}
				} else
					sender.sendMessage(ChatColor.RED
							+ "You must have an item in your hand");
			}

			else
				sender.sendMessage(ChatColor.RED
						+ "This command can only be sent by a player");
		} else if (cmd.getName().equalsIgnoreCase("favoriteblock")) {

			if (sender instanceof Player) {
				// getFile() recreates the file if it was deleted, so reloadConfig runs only when
				// that creation also failed.
				if (!auxConfig.getFile().exists())
					auxConfig.reloadConfig();
				Player p = (Player) sender;
				// With no arguments the method returns false, which makes Bukkit show the
				// command's usage text.
				if (args.length > 0) {

					// Holds the names as the player typed them; the membership checks below are
					// case-sensitive, while data paths use the lower-cased name.
					List<String> blcks = auxConfig.getConfig().getStringList(
							"Players." + p.getName() + ".blocks");
					// args[0] is a subcommand (remove, removeall, list) matched ignoring case; any
					// other word is treated as a favorite name.
					if (!(args[0].equalsIgnoreCase("remove"))) {
						if (!(args[0].equalsIgnoreCase("removeall"))) {
							if (!(args[0].equalsIgnoreCase("list"))) {

								// An unknown name saves the target block; a name already in the
								// list shows its stored data instead.
								if (!blcks.contains(args[0])) {

									// The name "blocks" is refused without a message because its
									// path would be the same as the Players.<player>.blocks list.
									if (!args[0].equalsIgnoreCase("blocks")) {
										// The count must be below favLimit: with favLimit 5, a
										// player who already has 5 favorites is refused.
										if (blcks.size() < getConfig().getInt(
												"favLimit")) {
											Block b = p.getTargetBlock(null,
													200);
											// Each setValue call writes the whole file, so one
											// save costs six disk writes; the name list is updated
											// last.
											auxConfig.setValue("Players."
													+ p.getName() + "."
													+ args[0].toLowerCase()
													+ ".name", b.getType()
													.name());
											auxConfig.setValue("Players."
													+ p.getName() + "."
													+ args[0].toLowerCase()
													+ ".world",
													b.getWorld().getName());
											auxConfig
													.setValue("Players."
															+ p.getName() + "."
															+ args[0]
																	.toLowerCase()
															+ ".x", b
															.getLocation()
															.getBlockX());
											auxConfig
													.setValue("Players."
															+ p.getName() + "."
															+ args[0]
																	.toLowerCase()
															+ ".y", b
															.getLocation()
															.getBlockY());
											auxConfig
													.setValue("Players."
															+ p.getName() + "."
															+ args[0]
																	.toLowerCase()
															+ ".z", b
															.getLocation()
															.getBlockZ());
											blcks.add(args[0]);
											auxConfig
													.setValue("Players."
															+ p.getName()
															+ ".blocks", blcks);
											sender.sendMessage(ChatColor.GREEN
													+ ""
													+ "Succesfully saved block info named "
													+ args[0]);
											return true;
										} else
											sender.sendMessage(ChatColor.RED
													+ ""
													+ "You may not have anymore favorite blocks!");
									}
								} else {
									// Locate the block. (with info)
									if (blcks.contains(args[0])) {

										// Coordinates are read with getInt, so a missing field
										// shows 0, while a missing name or world prints as null.
										sender.sendMessage(ChatColor.GREEN
												+ ""
												+ "Name: "
												+ ChatColor.YELLOW
												+ auxConfig.getConfig()
														.getString(
																"Players."
																		+ p.getName()
																		+ "."
																		+ args[0].toLowerCase()
																		+ ".name"));
										sender.sendMessage(ChatColor.GREEN
												+ ""
												+ "World: "
												+ ChatColor.YELLOW
												+ auxConfig.getConfig()
														.getString(
																"Players."
																		+ p.getName()
																		+ "."
																		+ args[0].toLowerCase()
																		+ ".world"));
										sender.sendMessage(ChatColor.GREEN
												+ ""
												+ "X: "
												+ ChatColor.YELLOW
												+ auxConfig.getConfig().getInt(
														"Players."
																+ p.getName()
																+ "."
																+ args[0].toLowerCase()
																+ ".x"));
										sender.sendMessage(ChatColor.GREEN
												+ ""
												+ "Y: "
												+ ChatColor.YELLOW
												+ auxConfig.getConfig().getInt(
														"Players."
																+ p.getName()
																+ "."
																+ args[0].toLowerCase()
																+ ".y"));
										sender.sendMessage(ChatColor.GREEN
												+ ""
												+ "Z: "
												+ ChatColor.YELLOW
												+ auxConfig.getConfig().getInt(
														"Players."
																+ p.getName()
																+ "."
																+ args[0].toLowerCase()
																+ ".z"));
									} else {
										return false;
									}
								}

							} else {
								// Entries are numbered from 1 in the order they were added to the
								// list.
								if (blcks.size() > 0) {
									sender.sendMessage(ChatColor.GREEN
											+ "Favorited Blocks: ");
									int count = 1;
									for (String s : blcks) {
										sender.sendMessage(ChatColor.GOLD
												+ "["
												+ ChatColor.YELLOW
												+ count
												+ ChatColor.GOLD
												+ "] "
												+ ChatColor.GREEN
												+ s
												+ "");
										count++;
									}
									return true;
								} else
									sender.sendMessage(ChatColor.RED
											+ "You need to have some favorited blocks to list them!");
							}
						} else {
							// removeall
							if (blcks.size() > 0) {
								// Re-reads the list from the file; it holds the same names as the
								// list loaded above.
								blcks = auxConfig.getConfig().getStringList(
										"Players." + p.getName() + ".blocks");
								List<String> temp = new ArrayList<String>();
								for (int i = 0; i < blcks.size(); i++) {
									temp.add(blcks.get(i));
									// Nulling the section path deletes that favorite's name, world
									// and coordinates together.
									auxConfig.setValue(
											"Players." + p.getName() + "."
													+ blcks.get(i).toLowerCase(), null);
									// Each name is added and then removed again, so temp ends
									// empty and the saved list is cleared.
									temp.remove(blcks.get(i));
								}
								blcks = temp;
								auxConfig.setValue("Players." + p.getName()
										+ ".blocks", blcks);
								sender.sendMessage(ChatColor.GREEN
										+ "Removed all of your favorite blocks!");
								return true;
							} else {
								sender.sendMessage(ChatColor.RED
										+ "You do not have any favorited blocks that could be removed!");
							}
						}
					} else {
						// remove needs the favorite's name as a second argument; without it, the
						// usage line is sent.
						if (args.length > 1) {
							blcks = auxConfig.getConfig().getStringList(
									"Players." + p.getName() + ".blocks");

							// Matching is case-sensitive against the list, while the section
							// deleted is the lower-cased path.
							if (blcks.contains(args[1])) {
								auxConfig.setValue(
										"Players." + p.getName() + "."
												+ args[1].toLowerCase(), null);
								blcks.remove(args[1]);
								auxConfig.setValue("Players." + p.getName()
										+ ".blocks", blcks);
								sender.sendMessage(ChatColor.GREEN
										+ "Removed saved info for block "
										+ args[1] + ".");
							} else
								sender.sendMessage(ChatColor.RED
										+ "You do not have a block saved named: "
										+ args[1]);
						} else
							sender.sendMessage(ChatColor.RED
									+ "/favoriteblock remove <favblockname>");
					}
				} else
					return false;
			} else
				sender.sendMessage(ChatColor.RED
						+ "This command can only be sent by a player");
		}
		// Every path that did not return earlier reports success, so Bukkit shows no usage text.
		return true;
	}

	public void setPlayersFavBlock(Block b) {

	}
}
