/*
 * Tests the LocateBlock build that stores favorites under lower-cased keys and reports them back
 * in that form, running scripts against servers booted over a temporary folder. start boots a
 * server and runs a script, and configure writes config.yml before a boot so the plugin reads it.
 * Files in the folder are the only state kept from one server to the next within a test.
 */
package com.sollevik.gopaintman;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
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

	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run(lines);
		return server;
	}

	/**
	 * mkdirs is needed because the plugin folder does not exist yet when a config is written
	 * before the first boot.
	 */
	private void configure(String config) throws Exception {
		new File(folder.getRoot(), "plugins/LocateBlock").mkdirs();
		Files.write(new File(folder.getRoot(), "plugins/LocateBlock/config.yml").toPath(), config.getBytes("UTF-8"));
	}

	@Test
	public void locateBlockNamesTheTargetedBlock() throws Exception {
		// Steve joins without op here and still gets the answer; the console is still refused.
		Server server = start("join Steve", "setblock 0 65 3 diamond_ore", "Steve /locateblock", "/locateblock");
		assertEquals(asList("You are looking at a block of Diamond Ore. Its ID: 56 It is located at: X:0, Y:65, Z:3 World: world."), server.sent("Steve"));
		assertEquals(asList("This command can only be sent by a player"), server.sent("CONSOLE"));
	}

	@Test
	public void locateItemNamesTheItemInHand() throws Exception {
		Server server = start("join Steve", "Steve /locateitem", "give Steve diamond", "Steve /locateitem", "give Steve stone", "hold Steve 1", "Steve /locateitem");
		assertEquals(asList("You must have an item in your hand", "You are holding a Diamond. Its ID: 264", "You are holding Stone Its ID: 1"), server.sent("Steve"));
	}

	@Test
	public void favoritesAreShownByTheNameAsTypedAfterARestart() throws Exception {
		// Home is saved twice in a row, then Mine after the tp with pitch 90; stop persists both
		// for the second server.
		start("join Steve", "setblock 0 65 3 diamond_ore", "Steve /favoriteblock Home", "Steve /favoriteblock Home", "tp Steve 0.5 64 0.5 0 90",
				"Steve /favoriteblock Mine").stop();
		Server server = start("join Steve", "Steve /favoriteblock list", "Steve /favoriteblock Mine", "Steve /favoriteblock");
		// The list shows the lower-cased keys. Mine was saved looking straight down from 0.5 64
		// 0.5, so it names the grass block at Y 63 below.
		assertEquals(asList("Favorited Blocks: ", "[1] home", "[2] mine", "Name: GRASS", "World: world", "X: 0", "Y: 63", "Z: 0",
				"/favoriteblock <name> | list | remove <name> | removeall"), server.sent("Steve"));
	}

	@Test
	public void removeAndRemoveAllByTheNameAsTyped() throws Exception {
		// Removal accepts the name as typed: remove Home deletes the entry listed as home.
		Server server = start("join Steve", "Steve /favoriteblock Home", "Steve /favoriteblock Mine", "Steve /favoriteblock remove Home",
				"Steve /favoriteblock remove Home", "Steve /favoriteblock remove", "Steve /favoriteblock list", "Steve /favoriteblock removeall",
				"Steve /favoriteblock removeall");
		// The sublist from index 2 skips the two save confirmations. The list between remove and
		// removeall shows only mine left.
		assertEquals(asList("Removed saved info for block Home.", "You do not have a block saved named: Home", "/favoriteblock remove <favblockname>",
				"Favorited Blocks: ", "[1] mine", "Removed all of your favorite blocks!", "You do not have any favorited blocks that could be removed!"),
				server.sent("Steve").subList(2, 9));
	}

	@Test
	public void theEmptyPlaceholderIsNotAFavoriteAfterARestart() throws Exception {
		// A list is run with no favorites and the server stopped first, so the second boot reads
		// whatever the plugin wrote for an empty store. With favLimit 1, One must still be saved
		// and only Two refused.
		configure("favLimit: 1\n");
		start("join Steve", "Steve /favoriteblock list").stop();
		Server server = start("join Steve", "Steve /favoriteblock list", "Steve /favoriteblock One", "Steve /favoriteblock Two");
		assertEquals(asList("You need to have some favorited blocks to list them!", "Succesfully saved block info named One",
				"You may not have anymore favorite blocks!"), server.sent("Steve"));
	}

	@Test
	public void metricsStartOnlyWhenEnabled() throws Exception {
		// Metrics log their start by default; configure then writes metrics: false for the next
		// boot.
		assertTrue(start().output.contains("[INFO] [LocateBlock] MetricsLite stand-in started for LocateBlock; nothing is sent"));
		configure("metrics: false\n");
		assertTrue(start().output.contains("[INFO] LocateBlock will NOT enable metrics!"));
	}
}
