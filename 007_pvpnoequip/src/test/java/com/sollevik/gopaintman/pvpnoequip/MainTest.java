/*
 * Runs PvPNoEquip alongside the PvPManager plugin and checks four things: a player in combat can't
 * put armor on by right-click or through an armor slot; the block lifts after the combat time or
 * with the exempt permission; MessageP false silences the refusal; and the plugin disables itself
 * when PvPManager is absent. start loads both plugins from the code source locations of their
 * classes.
 */
package com.sollevik.gopaintman.pvpnoequip;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import me.NoChance.PvPManager.PvPManager;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Alex hitting Steve puts Steve in combat. The helmet is right-clicked; then, with slot 1
	 * held, the chestplate is picked up by click 1 and put on slot 38, the chestplate slot, so
	 * both routes are tried.
	 */
	private static final String[] EQUIP_IN_COMBAT = {"join Steve", "join Alex", "give Steve iron_helmet", "give Steve diamond_chestplate", "hit Alex Steve",
			"rightclick Steve", "hold Steve 1", "click Steve 1", "click Steve 38"};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Server start(String... lines) throws Exception {
		Server server = new Server(folder.getRoot(), PvPManager.class.getProtectionDomain().getCodeSource().getLocation(),
				Main.class.getProtectionDomain().getCodeSource().getLocation());
		server.run(lines);
		return server;
	}

	@Test
	public void noArmorInCombatByRightClickOrArmorSlot() throws Exception {
		Server server = start(EQUIP_IN_COMBAT);
		assertEquals(asList("You can't put armor on while in combat.", "You can't put armor on while in combat."), server.sent("Steve"));
		assertTrue(server.output.containsAll(asList("PlayerInteractEvent cancelled", "InventoryClickEvent cancelled")));
		// At wait 199 the chestplate click is still refused, adding the third message; one tick
		// later it goes on, and the helmet then goes on by right-click.
		server.run("wait 199", "click Steve 38", "wait 1", "click Steve 38", "hold Steve 0", "rightclick Steve", "info Steve");
		assertTrue(server.output.containsAll(asList("Steve puts on IRON_HELMET x1", "Steve's Inventory:; armor [null, null, DIAMOND_CHESTPLATE x1, IRON_HELMET x1]; cursor null; open null")));
		assertEquals(3, server.sent("Steve").size());
		// After hitting Steve, Alex holds the exempt permission and may still put boots on by
		// right-click.
		server.run("perm Alex pvpnoequip.exempt", "hit Steve Alex", "give Alex iron_boots", "rightclick Alex");
		assertTrue(server.output.contains("Alex puts on IRON_BOOTS x1"));
	}

	@Test
	public void noMessageWithoutMessageP() throws Exception {
		// The config is written before boot so the plugin reads MessageP false. The events are
		// still cancelled but no message is sent.
		new File(folder.getRoot(), "plugins/PvPNoEquip").mkdirs();
		Files.write(new File(folder.getRoot(), "plugins/PvPNoEquip/config.yml").toPath(), "MessageP: false\n".getBytes("UTF-8"));
		Server server = start(EQUIP_IN_COMBAT);
		assertEquals(asList(), server.sent("Steve"));
		assertTrue(server.output.containsAll(asList("PlayerInteractEvent cancelled", "InventoryClickEvent cancelled")));
	}

	@Test
	public void withoutPvPManagerThePartDisablesItself() throws Exception {
		// Only PvPNoEquip is loaded here, so it logs the missing dependency and disables itself.
		Server server = new Server(folder.getRoot(), Main.class.getProtectionDomain().getCodeSource().getLocation());
		assertTrue(server.output.containsAll(asList("[SEVERE] [PvPNoEquip] PvPManager seems to be missing! Plugin WILL NOT work!",
				"[INFO] [PvPNoEquip] Disabling PvPNoEquip v1.0")));
	}
}
