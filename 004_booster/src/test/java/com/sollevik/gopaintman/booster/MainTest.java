/*
 * Exercises the Booster jetpack plugin through scripted sessions: help output, enable and disable
 * with permission and empty-hand checks, the timed countdown, fuel use, fly mode, events cancelled
 * while the jetpack is on, cleanup on leaving or death, and config reload. start always writes
 * config.yml before booting, so each test names only the keys it overrides and an empty string
 * leaves every default in place. Timings are wait lines in ticks, and countdown builds the
 * expected per-second messages.
 */
package com.sollevik.gopaintman.booster;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The config path inside the temporary folder, shared by start and the reload test, which
	 * rewrites the file.
	 */
	private File config() {
		return new File(folder.getRoot(), "plugins/Booster/config.yml");
	}

	private Server start(String config, String... lines) throws Exception {
		// Creates the plugin folder so the write works before the plugin has ever run.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), config.getBytes("UTF-8"));
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run(lines);
		return server;
	}

	/**
	 * Builds the countdown messages from from down to to inclusive; countdown(10, 8) yields 10, 9
	 * and 8, and a from below to yields an empty list.
	 */
	private static List<String> countdown(int from, int to) {
		List<String> counts = new ArrayList<>();
		for (int n = from; n >= to; n--)
			counts.add("Jetpack mode disabling in: " + n);
		return counts;
	}

	@Test
	public void helpForPlayersAndTheConsole() throws Exception {
		// Bare /booster and help each print the three help lines to the console, enable from the
		// console is refused, and /b gives the player the same help.
		Server server = start("", "/booster", "/booster help", "/booster enable", "join Reader", "Reader /b");
		List<String> help = asList("Booster version 3.0 by ExampleAuthor", " Fly with customizable jetpacks!", "Available commands: /b enable, /b disable");
		assertEquals(help, server.sent("Reader"));
		List<String> console = new ArrayList<>(help);
		console.addAll(help);
		console.add("That command can only be used in-game.");
		assertEquals(console, server.sent("CONSOLE"));
	}

	@Test
	public void enableGivesTheJetpackForTime() throws Exception {
		// Timer gets the jetpack in slot 0 on enable, and a second enable reports it already
		// enabled. wait 201 runs through ten countdown messages to the disable, after which the
		// inventory is empty. Holder is refused for holding stone, and Nobody lacks permission for
		// both enable and disable.
		Server server = start("", "join Timer op", "Timer /booster enable", "info Timer", "Timer /booster enable", "wait 201", "info Timer",
				"join Holder op", "give Holder stone", "Holder /booster enable", "join Nobody", "Nobody /booster enable", "Nobody /booster disable");
		List<String> sent = new ArrayList<>(asList("Jetpack mode enabled!", "Jetpack mode is already enabled!"));
		sent.addAll(countdown(10, 1));
		sent.add("Jetpack mode is now disabled.");
		assertEquals(sent, server.sent("Timer"));
		assertTrue(server.output.contains("Timer's Inventory: 0=FIREWORK x1 'Jetpack'; armor [null, null, null, null]; cursor null; open null"));
		assertTrue(server.output.contains("Timer's Inventory:; armor [null, null, null, null]; cursor null; open null"));
		assertEquals(asList("Please make sure you aren't holding anything and type /booster enable again."), server.sent("Holder"));
		assertEquals(asList("You do not have permission to enable Jetpack.", "You do not have permission to disable Jetpack."), server.sent("Nobody"));
	}

	@Test
	public void disableThenEnableAgainCountsOnce() throws Exception {
		// wait 41 after enable lets three countdown messages through, 10 to 8. After disable and
		// another enable, the second countdown starts again from 10 with no leftover messages from
		// the first.
		Server server = start("", "join Again op", "Again /b enable", "wait 41", "Again /b disable", "Again /b disable", "wait 20", "Again /b enable", "wait 41");
		List<String> sent = new ArrayList<>(asList("Jetpack mode enabled!"));
		sent.addAll(countdown(10, 8));
		sent.addAll(asList("Jetpack mode disabled!", "Jetpack mode is already disabled!", "Jetpack mode enabled!"));
		sent.addAll(countdown(10, 8));
		assertEquals(sent, server.sent("Again"));
	}

	@Test
	public void fuelIsTakenEachSecondUntilItRunsOut() throws Exception {
		// With Use Fuel on, enable without coal asks for fuel. With three coal in slot 0 and hold
		// 1, the jetpack goes into slot 1 and is still there after the 40-tick wait. The extra 20
		// ticks in the later run call exhaust the fuel, giving the fifth reply and an empty
		// inventory.
		Server server = start("Use Fuel: true\n", "join Fueled op", "Fueled /b enable", "give Fueled coal 3", "hold Fueled 1", "Fueled /b enable",
				"wait 1", "Fueled /b disable", "wait 20", "Fueled /b enable", "wait 40", "info Fueled");
		assertEquals(asList("You need fuel!", "Jetpack mode enabled!", "Jetpack mode disabled!", "Jetpack mode enabled!"), server.sent("Fueled"));
		assertTrue(server.output.contains("Fueled's Inventory: 1=FIREWORK x1 'Jetpack'; armor [null, null, null, null]; cursor null; open null"));
		server.run("wait 20", "info Fueled");
		assertEquals("You have run out of fuel!", server.sent("Fueled").get(4));
		assertTrue(server.output.contains("Fueled's Inventory:; armor [null, null, null, null]; cursor null; open null"));
	}

	@Test
	public void flyModeWithoutJetpackMode() throws Exception {
		// With Use Jetpack Mode false, enable reports fly mode instead of jetpack mode.
		assertEquals(asList("Fly mode enabled!"), start("Use Jetpack Mode: false\n", "join Flyer op", "Flyer /b enable").sent("Flyer"));
	}

	@Test
	public void whileEnabledRightClickBoostsAndTheJetpackStaysInHand() throws Exception {
		// While the jetpack is on, each action must be cancelled. A right-click looking straight
		// up (pitch -90) sets an upward velocity of 2, and changing slot, clicking slot 0 or
		// dropping leave slot 0 held.
		Server server = start("", "join Rocket op", "Rocket /b enable", "tp Rocket 0.5 64 0.5 0 -90", "rightclick Rocket", "hold Rocket 2",
				"click Rocket 0", "drop Rocket", "info Rocket");
		assertTrue(server.output.containsAll(asList("PlayerInteractEvent cancelled", "PlayerItemHeldEvent cancelled", "InventoryClickEvent cancelled",
				"PlayerDropItemEvent cancelled", "Rocket at world 0.5 64.0 0.5 yaw 0.0 pitch -90.0, velocity 0.00,2.00,0.00, allow-flight true, held slot 0")));
	}

	@Test
	public void leavingOrDyingTakesTheJetpack() throws Exception {
		// The first kick, carrying the flight message, is cancelled so Kicked stays online. The
		// second kick and Quitter's quit disable the mode and empty the inventory, as the rejoin
		// shows. Dying's second enable reports enabled again rather than already enabled.
		Server server = start("", "join Kicked op", "Kicked /b enable", "kick Kicked Flying is not enabled on this server", "kick Kicked Bye",
				"join Kicked", "info Kicked", "join Quitter op", "Quitter /b enable", "quit Quitter", "join Quitter", "join Dying op", "Dying /b enable",
				"kill Dying", "Dying /b enable");
		String left = "Jetpack mode has been disabled because you left the server.";
		assertEquals(asList("Jetpack mode enabled!", left), server.sent("Kicked"));
		assertEquals(asList("Jetpack mode enabled!", left), server.sent("Quitter"));
		assertEquals(asList("Jetpack mode enabled!", "Jetpack mode enabled!"), server.sent("Dying"));
		assertTrue(server.output.containsAll(asList("PlayerKickEvent cancelled", "Kicked's Inventory:; armor [null, null, null, null]; cursor null; open null")));
	}

	@Test
	public void reloadReadsTheConfigAgainAndABadFuelFallsBack() throws Exception {
		// An unparseable Fuel value is logged and written back into the config file as 1.
		Server server = start("Fuel: lots\n");
		assertTrue(server.output.contains("[INFO] Error: Fuel is not a valid block id!"));
		assertTrue(new String(Files.readAllBytes(config().toPath()), "UTF-8").contains("Fuel: 1\n"));
		// /rl picks up the new file: Time 1 gives a single countdown message, and the inventory
		// shows the jetpack named Rocket.
		Files.write(config().toPath(), "Time: 1\nJetPackName: '&bRocket'\n".getBytes("UTF-8"));
		server.run("/rl", "join Reloaded op", "Reloaded /b enable", "info Reloaded", "wait 21");
		assertTrue(server.output.contains("Reloaded's Inventory: 0=FIREWORK x1 'Rocket'; armor [null, null, null, null]; cursor null; open null"));
		assertEquals(asList("Jetpack mode enabled!", "Jetpack mode disabling in: 1", "Jetpack mode is now disabled."), server.sent("Reloaded"));
	}
}
