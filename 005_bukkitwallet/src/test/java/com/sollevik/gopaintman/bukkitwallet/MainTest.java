/*
 * Covers the BukkitWallet plugin: opening a per-player wallet with permission, moving allowed
 * items into it, saving it to a per-player file on close, dropping it on death and reloading the
 * list of allowed items. start boots a server over the temporary folder and runs a script. The
 * wallet files in that folder carry contents from one server to the next.
 */
package com.sollevik.gopaintman.bukkitwallet;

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
	public void theWalletIsMadeOpenedAndKeptOverARestart() throws Exception {
		// Clicks 27 and 28 pick up the given gold and diamond, and clicks 0 and 1 put them into
		// wallet slots 0 and 1, as the reopened contents show; close then saves.
		Server server = start("/wallet", "join Steve", "Steve /wallet", "perm Steve bukkitWallet.wallet", "give Steve gold_ingot 5", "give Steve diamond 2",
				"Steve /wallet", "click Steve 27", "click Steve 0", "click Steve 28", "click Steve 1", "close Steve");
		// The file is named after the player in lower case.
		assertTrue(new File(folder.getRoot(), "plugins/BukkitWallet/Wallets/steve.invsave").isFile());
		assertEquals(asList("This command may not be executed from console!"), server.sent("CONSOLE"));
		assertEquals("You do not have permission to open up your wallet!", server.sent("Steve").get(0));
		assertTrue(server.output.containsAll(asList("Steve opens Wallet:", "[INFO] [BukkitWallet] Wallet for Steve was saved!")));
		server.stop();
		// The second server, over the same folder, loads the saved items into the same slots when
		// Steve, now an operator, opens the wallet.
		server = start("join Steve op", "Steve /wallet");
		assertTrue(server.output.contains("Steve opens Wallet: 0=GOLD_INGOT x5 1=DIAMOND x2"));
	}

	@Test
	public void onlyAllowedItemsMayBeClicked() throws Exception {
		// Per the assertions, stone is refused twice and its click cancelled, while the emerald
		// reaches the cursor and leaves it again; the first reply, awa, follows opening the
		// wallet.
		Server server = start("join Steve op", "give Steve stone", "give Steve emerald", "Steve /wallet", "click Steve 27", "click Steve 28", "click Steve 0",
				"click Steve 1 0");
		assertEquals(asList("awa", "You are not allowed to store Stone in your Wallet!", "You are not allowed to store Stone in your Wallet!"), server.sent("Steve"));
		assertTrue(server.output.containsAll(asList("InventoryClickEvent cancelled", "Steve's cursor: EMERALD x1", "Steve's cursor: null")));
	}

	@Test
	public void deathDropsTheWallet() throws Exception {
		// Nuggets moved into the wallet are dropped and announced on death. The wallet opened
		// after death is empty, and that is the last output line.
		Server server = start("join Steve op", "give Steve gold_nugget 3", "Steve /wallet", "click Steve 27", "click Steve 0", "close Steve", "Steve /wallet",
				"kill Steve", "Steve /wallet");
		assertTrue(server.output.containsAll(asList("[Steve] Your wallet contents have been dropped on death!", "Steve died, dropping [GOLD_NUGGET x3]")));
		assertEquals("Steve opens Wallet:", server.output.get(server.output.size() - 1));
	}

	@Test
	public void reloadRefillsTheAllowedItems() throws Exception {
		// Without permission, reload is refused, and an unknown argument prints usage.
		Server server = start("join Steve", "Steve /wallet reload", "Steve /wallet foo");
		// The new list adds stone and a name that matches no material. Reload logs the bad entry
		// and keeps stone, so stone can now be picked up from slot 27.
		Files.write(new File(folder.getRoot(), "plugins/BukkitWallet/config.yml").toPath(), "allowedItems: [stone, rubies]\n".getBytes("UTF-8"));
		server.run("perm Steve bukkitWallet.reload", "perm Steve bukkitWallet.wallet", "Steve /wallet reload", "give Steve stone", "Steve /wallet",
				"click Steve 27");
		assertEquals(asList("You do not have permission to reload the configuration!", "/wallet [reload]",
				"BukkitWallet configuration was successfully reloaded!", "awa"), server.sent("Steve"));
		assertTrue(server.output.containsAll(asList("[INFO] [BukkitWallet] Item: \"rubies\" is uncorrectly defined or does not exist!",
				"Steve's cursor: STONE x1")));
	}
}
