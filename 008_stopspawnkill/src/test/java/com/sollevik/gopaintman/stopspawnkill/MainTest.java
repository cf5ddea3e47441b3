/*
 * Checks StopSpawnKill, which stops a killer from damaging the player they just killed for a
 * delay, tells both sides when that ends and lets a hit back end it early. start joins Steve as
 * operator, Alex, Bob, and Carl with ssk.protect, then runs the test's lines. hits keeps only the
 * damage and cancellation lines, so tests compare the order of allowed and blocked hits.
 */
package com.sollevik.gopaintman.stopspawnkill;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	private static final String STOPPED = "You can't attack a player you just killed.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run("join Steve op", "join Alex", "join Bob", "join Carl", "perm Carl ssk.protect");
		server.run(lines);
		return server;
	}

	/**
	 * Lines containing " hits " record damage that went through; lines ending in cancelled record
	 * any cancelled event.
	 */
	private static List<String> hits(Server server) {
		return server.output.stream().filter(line -> line.contains(" hits ") || line.endsWith("cancelled")).collect(Collectors.toList());
	}

	@Test
	public void theKillersHitsAreStoppedForDelayInTheListedWorlds() throws Exception {
		// The expected order shows Alex blocked right after the kill and allowed 200 ticks later,
		// and Bob blocked on Carl at 100 ticks but allowed at 200. Nothing is blocked for Carl
		// hitting Bob, or for Alex once Steve is killed in the nether. Bob hitting Steve is never
		// blocked, since Bob did not kill him.
		Server server = start("kill Steve Alex", "respawn Steve", "hit Alex Steve", "hit Bob Steve", "wait 100", "kill Carl Bob", "wait 100", "hit Alex Steve", "hit Bob Carl",
				"wait 100", "hit Bob Carl", "kill Bob Carl", "hit Carl Bob", "tp Steve 0 64 0 nether", "kill Steve Alex", "hit Alex Steve");
		String cancelled = "EntityDamageByEntityEvent cancelled";
		assertEquals(asList(cancelled, "Bob hits Steve", "Alex hits Steve", cancelled, "Bob hits Carl", "Carl hits Bob", "Alex hits Steve"), hits(server));
		assertEquals(asList(STOPPED, "Steve is no longer protected from you."), server.sent("Alex"));
		assertEquals(asList("You are no longer protected from Alex."), server.sent("Steve"));
		assertEquals(asList(STOPPED, "Carl is no longer protected from you."), server.sent("Bob"));
	}

	@Test
	public void hittingTheKillerBackEndsOnlyThatProtection() throws Exception {
		// Carl hits back at his killer Bob, which ends Bob's block on Carl, while Alex's block on
		// Steve stays.
		Server server = start("kill Steve Alex", "kill Carl Bob", "hit Carl Bob", "hit Bob Carl", "hit Alex Steve");
		assertEquals(asList("Carl hits Bob", "Bob hits Carl", "EntityDamageByEntityEvent cancelled"), hits(server));
	}

	@Test
	public void reloadReadsTheConfigAgain() throws Exception {
		// Bare /ssk and an unknown argument print usage, and help lists the reload command.
		Server server = start("/ssk", "/ssk help", "/ssk foo");
		Files.write(new File(folder.getRoot(), "plugins/StopSpawnKill/config.yml").toPath(), "Delay: 1\nattackStop: false\n".getBytes("UTF-8"));
		// With Delay 1 and attackStop false the hit is still cancelled but Alex gets no refusal;
		// after 20 ticks Alex gets only the expiry notice.
		server.run("/ssk reload", "kill Steve Alex", "hit Alex Steve", "wait 20");
		assertEquals(asList("/ssk <reload|help>", "1. /ssk reload", "/ssk <reload|help>", "StopSpawnKill configuration was sucessfully reloaded!"),
				server.sent("CONSOLE"));
		assertEquals(asList("EntityDamageByEntityEvent cancelled"), hits(server));
		assertEquals(asList("Steve is no longer protected from you."), server.sent("Alex"));
	}
}
