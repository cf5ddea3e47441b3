/*
 * Drives the LocateBlock plugin through scripted server sessions and checks the chat lines each
 * sender received, the saved favorites file and the startup log. Each test builds a server over
 * the JUnit temporary folder through start, which boots the server and runs the script in one
 * step. The folder is the only state two servers in one test share, so a second start over it sees
 * what the first one wrote before stop.
 */
package com.sollevik.gopaintman;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The plugin is loaded from the code source location of Main. The metrics test calls this with
	 * no lines just to boot the plugin.
	 */
	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run(lines);
		return server;
	}

	/**
	 * Reads the favorites YAML as UTF-8 text so tests can check which keys remain;
	 * Files.readAllBytes throws if the plugin never wrote the file.
	 */
	private String favorites() throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/LocateBlock/favoriteblocks.yml").toPath()), "UTF-8");
	}

	@Test
	public void locateBlockNamesTheTargetedBlock() throws Exception {
		// The console line checks that /locateblock refuses a sender that is not a player. The
		// player, made operator at join, is told the block at 0 65 3 with the material's display
		// name and numeric ID.
		Server server = start("join Steve op", "setblock 0 65 3 diamond_ore", "Steve /locateblock", "/locateblock");
		assertEquals(asList("You are looking at a block of Diamond Ore. Its ID: 56 It is located at: X:0, Y:65, Z:3 World: world."), server.sent("Steve"));
		assertEquals(asList("This command can only be sent by a player"), server.sent("CONSOLE"));
	}

	@Test
	public void locateItemNamesTheItemInHand() throws Exception {
		// The first /locateitem runs with an empty hand. After stone is given, hold 1 selects the
		// second hotbar slot, and the Stone message drops the article and full stop that the
		// Diamond message has.
		Server server = start("join Steve", "Steve /locateitem", "give Steve diamond", "Steve /locateitem", "give Steve stone", "hold Steve 1", "Steve /locateitem");
		assertEquals(asList("You must have an item in your hand", "You are holding a Diamond. Its ID: 264", "You are holding Stone Its ID: 1"), server.sent("Steve"));
	}

	@Test
	public void favoritesAreSavedShownAndListedAfterARestart() throws Exception {
		// The first server is stopped so the favorites are written. The tp with pitch 90 points
		// Mine at a different block, and the second server over the same folder must still show
		// Home's saved fields.
		start("join Steve", "setblock 0 65 3 diamond_ore", "Steve /favoriteblock Home", "tp Steve 0.5 64 0.5 0 90", "Steve /favoriteblock Mine").stop();
		Server server = start("join Steve", "Steve /favoriteblock Home", "Steve /favoriteblock list", "Steve /favoriteblock");
		// The expected order is Home's fields, then the list numbered from 1 in save order, then
		// the usage line for the bare command.
		assertEquals(asList("Name: DIAMOND_ORE", "World: world", "X: 0", "Y: 65", "Z: 3", "Favorited Blocks: ", "[1] Home", "[2] Mine",
				"/favoriteblock <name> | list | remove <name> | removeall"), server.sent("Steve"));
	}

	@Test
	public void removeAndRemoveAllDeleteTheSavedFields() throws Exception {
		// Removing Home twice checks that the second attempt reports no such name, and remove with
		// no name prints usage. The file must then lack the home key but keep mine, so keys are
		// stored in lower case.
		Server server = start("join Steve", "Steve /favoriteblock Home", "Steve /favoriteblock Mine", "Steve /favoriteblock remove Home",
				"Steve /favoriteblock remove Home", "Steve /favoriteblock remove");
		assertFalse(favorites().contains("home:"));
		assertTrue(favorites().contains("mine:"));
		server.run("Steve /favoriteblock removeall", "Steve /favoriteblock removeall", "Steve /favoriteblock list");
		assertFalse(favorites().contains("mine:"));
		// The sublist from index 2 skips the two save confirmations and covers the six replies
		// from the remove, removeall and list steps.
		assertEquals(asList("Removed saved info for block Home.", "You do not have a block saved named: Home", "/favoriteblock remove <favblockname>",
				"Removed all of your favorite blocks!", "You do not have any favorited blocks that could be removed!",
				"You need to have some favorited blocks to list them!"), server.sent("Steve").subList(2, 8));
	}

	@Test
	public void noMoreFavoritesThanFavLimit() throws Exception {
		// The folder and config are written before boot so the plugin reads favLimit 1. The second
		// favorite, at index 1 of the replies, must then be refused.
		new File(folder.getRoot(), "plugins/LocateBlock").mkdirs();
		Files.write(new File(folder.getRoot(), "plugins/LocateBlock/config.yml").toPath(), "favLimit: 1\n".getBytes("UTF-8"));
		Server server = start("join Steve", "Steve /favoriteblock One", "Steve /favoriteblock Two");
		assertEquals("You may not have anymore favorite blocks!", server.sent("Steve").get(1));
	}

	@Test
	public void metricsStartOnlyWhenEnabled() throws Exception {
		// With no config file, metrics start by default. After stop, writing metrics: false makes
		// the next boot log that metrics stay off.
		Server server = start();
		assertTrue(server.output.contains("[INFO] [LocateBlock] MetricsLite stand-in started for LocateBlock; nothing is sent"));
		server.stop();
		Files.write(new File(folder.getRoot(), "plugins/LocateBlock/config.yml").toPath(), "metrics: false\n".getBytes("UTF-8"));
		assertTrue(start().output.contains("[INFO] LocateBlock will NOT enable metrics!"));
	}
}
