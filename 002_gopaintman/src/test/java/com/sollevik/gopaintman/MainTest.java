/*
 * Checks the permission-gated LocateBlock build: /locateblock and /locateitem answer a player only
 * when they are an operator or hold the matching LocateBlock permission. Metrics start unless the
 * config turns them off. Each test boots a fresh server over the temporary folder and runs its
 * script through start.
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

	@Test
	public void locateBlockForOperatorsAndHoldersOfLocate() throws Exception {
		// Steve is refused before the perm line and afterwards sees the same text as the operator.
		// That text capitalizes only the first letter of the material name and separates the
		// coordinates with spaces.
		Server server = start("join Op op", "join Steve", "setblock 0 65 3 diamond_ore", "Steve /locateblock", "perm Steve LocateBlock.locate",
				"Steve /locateblock", "Op /locateblock", "/locateblock");
		String seen = "You are looking at a block of Diamond_ore. Its ID: 56 It is located at: 0 65 3 World: world.";
		assertEquals(asList("You do not have permission to execute this command!", seen), server.sent("Steve"));
		assertEquals(asList(seen), server.sent("Op"));
		assertEquals(asList("This command can only be sent by a player"), server.sent("CONSOLE"));
	}

	@Test
	public void locateItemForHoldersOfItem() throws Exception {
		// The first call is refused because Steve has no permission yet. After the permission is
		// granted, hold 2 selects an empty slot, so the last reply is the empty-hand message.
		Server server = start("join Steve", "give Steve stone", "Steve /locateitem", "perm Steve LocateBlock.item", "Steve /locateitem",
				"give Steve ender_pearl", "hold Steve 1", "Steve /locateitem", "hold Steve 2", "Steve /locateitem");
		assertEquals(asList("You do not have permission to execute this command!", "You are holding Stone its ID: 1", "You are holding a Ender_pearl its ID: 368",
				"You must have an item in your hand"), server.sent("Steve"));
	}

	@Test
	public void metricsStartOnlyWhenEnabled() throws Exception {
		assertTrue(start().output.contains("[INFO] [LocateBlock] MetricsLite stand-in started for LocateBlock; nothing is sent"));
		// The write works without mkdirs only because the first boot created the plugin's folder.
		Files.write(new File(folder.getRoot(), "plugins/LocateBlock/config.yml").toPath(), "metrics: false\n".getBytes("UTF-8"));
		assertTrue(start().output.contains("[INFO] LocateBlock will NOT enable metrics!"));
	}
}
