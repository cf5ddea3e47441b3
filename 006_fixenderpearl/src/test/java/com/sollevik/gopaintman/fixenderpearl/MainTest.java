/*
 * Checks EnderPearlFix, which refuses ender pearl throws for a delay after the player uses a door,
 * fence gate or trapdoor. start always gives Steve nine pearls and places the three blocks around
 * the origin before running the test's own lines.
 */
package com.sollevik.gopaintman.fixenderpearl;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	private static final String REFUSED = "You can't throw an ender pearl right after opening a door.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run("join Steve", "give Steve ender_pearl 9", "setblock 0 64 2 wooden_door", "setblock 2 64 0 fence_gate", "setblock 0 64 -2 trap_door");
		server.run(lines);
		return server;
	}

	@Test
	public void noPearlsForDelaySecondsAfterADoorGateOrTrapdoor() throws Exception {
		// The wait 59 and wait 1 steps bracket the end of the default delay after the door at 0 64
		// 2. Steve must get exactly five refusals, while six interact events in the whole run are
		// cancelled, one more than Steve's messages.
		Server server = start("rightclick Steve", "rightclick Steve 0 63 0", "rightclick Steve", "rightclick Steve 0 64 2", "wait 59", "rightclick Steve",
				"wait 1", "rightclick Steve", "rightclick Steve 2 64 0", "wait 30", "rightclick Steve 0 64 -2", "join Alex", "give Alex ender_pearl",
				"rightclick Alex 0 64 2", "wait 30", "rightclick Steve", "wait 30", "rightclick Steve");
		assertEquals(Collections.nCopies(5, REFUSED), server.sent("Steve"));
		assertEquals(6, Collections.frequency(server.output, "PlayerInteractEvent cancelled"));
	}

	@Test
	public void reloadTakesTheNewDelayAtOnce() throws Exception {
		// The console gets the usage line for a bare or unknown argument, and Steve gets it too
		// when reloading without permission.
		Server server = start("/enderpearlfix", "/enderpearlfix foo", "Steve /enderpearlfix reload");
		Files.write(new File(folder.getRoot(), "plugins/EnderPearlFix/config.yml").toPath(), "delay: 1\nmessage: '&4Wait.'\n".getBytes("UTF-8"));
		// The new delay and message apply from the reload itself: a throw 20 ticks after the door
		// is refused with the new text, recorded without its &4 code.
		server.run("perm Steve enderpearlfix.reload", "Steve /enderpearlfix reload", "rightclick Steve 0 64 2", "wait 20", "rightclick Steve");
		assertEquals(asList("/enderpearlfix reload", "/enderpearlfix reload"), server.sent("CONSOLE"));
		assertEquals(asList("/enderpearlfix reload", "EnderPearlFix configuration was successfully reloaded!", "Wait."), server.sent("Steve"));
	}
}
