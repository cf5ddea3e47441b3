// Stand-in for a Bukkit server: the worlds, players, plug-ins and scheduler behind the parts, and the console that plays them.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Bukkit's Server is an interface, while this is a concrete harness: main feeds lines from
 * standard input to run, and print keeps each line it is given in output.
 */
public class Server {
	public final List<String> output = new ArrayList<>();
	private final File root;
	private final Logger logger = logger("");
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}

		public boolean isOp() {
			return true;
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	public static void main(String[] args) throws Exception {
		URL[] plugins = new URL[args.length];
		for (int i = 0; i < args.length; i++)
			plugins[i] = new File(args[i]).toURI().toURL();
		Server server = new Server(new File("."), plugins);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (System.console() == null)
				System.out.println("> " + line);
			server.run(line);
		}
		server.stop();
	}

	public Server(File root, URL... plugins) throws Exception {
		this.root = root;
		// Bukkit's setServer refuses a second server, but this plain assignment replaces any
		// earlier one each time a Server is built.
		Bukkit.server = this;
		getWorld("world");
		ClassLoader parent = getClass().getClassLoader();
		for (URL url : plugins) {
			URLClassLoader loader = new URLClassLoader(new URL[] {url}, parent);
			parent = loader;
			JavaPlugin plugin = JavaPlugin.load(this, loader);
			pluginManager.plugins.put(plugin.getName(), plugin);
			pluginManager.enablePlugin(plugin);
		}
	}

	public void stop() {
		List<JavaPlugin> loaded = new ArrayList<>(pluginManager.plugins.values());
		Collections.reverse(loaded);
		for (JavaPlugin plugin : loaded)
			pluginManager.disablePlugin(plugin);
	}

	public void print(String line) {
		line = ChatColor.stripColor(line);
		output.add(line);
		System.out.println(line);
	}

	public List<String> sent(String name) {
		List<String> messages = new ArrayList<>();
		for (String line : output)
			if (line.startsWith("[" + name + "] "))
				messages.add(line.substring(name.length() + 3));
		return messages;
	}

	public Logger logger(String prefix) {
		return new Logger(null, null) {
			@Override
			public void log(LogRecord record) {
				print("[" + record.getLevel() + "] " + prefix + record.getMessage());
				if (record.getThrown() != null)
					record.getThrown().printStackTrace();
			}
		};
	}

	public File getRoot() {
		return root;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/**
	 * An unknown name creates and keeps a new world here, whereas Bukkit returns null for a world
	 * that is not loaded.
	 */
	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/**
	 * Bukkit's getPlayer(String) also accepts a name prefix and picks the closest match, but this
	 * stub requires the whole name, ignoring case.
	 */
	public Player getPlayer(String name) {
		for (Player player : players.values())
			if (player.online && player.getName().equalsIgnoreCase(name))
				return player;
		return null;
	}

	/**
	 * There is no size check here, whereas Bukkit throws IllegalArgumentException when the size is
	 * not a multiple of 9.
	 */
	public Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(holder, size, title);
	}

	/**
	 * Bukkit's broadcastMessage returns the number of recipients and reaches the console as well,
	 * but this returns nothing and sends only to online players.
	 */
	public void broadcastMessage(String message) {
		for (Player player : players.values())
			if (player.online)
				player.sendMessage(message);
	}

	public void run(String... lines) {
		for (String line : lines)
			try {
				if (!line.trim().isEmpty())
					console(line.trim());
			} catch (RuntimeException e) {
				print("Cannot run '" + line + "': " + e);
			}
	}

	private void console(String line) {
		String[] w = line.split(" +");
		if (line.startsWith("/")) {
			dispatch(console, line);
			return;
		}
		if (w.length > 1 && w[1].startsWith("/")) {
			dispatch(player(w[0]), line.substring(line.indexOf('/')));
			return;
		}
		Player p = w[0].matches("perm|tp|give|hold|rightclick|click|close|drop|hit|kill|respawn|kick|quit|info") ? player(w[1]) : null;
		switch (w[0]) {
		case "join":
			p = players.computeIfAbsent(w[1], name -> new Player(name, new Location(getWorld("world"), 0.5, 64, 0.5, 0, 0)));
			p.online = true;
			p.op |= w.length > 2 && w[2].equals("op");
			print(p.getName() + " joined the game");
			call(new PlayerJoinEvent(p));
			break;
		case "perm":
			p.permissions.add(w[2]);
			break;
		case "tp":
			boolean named = !w[w.length - 1].matches("-?[0-9.]+");
			int numbers = named ? w.length - 1 : w.length;
			p.location = new Location(named ? getWorld(w[w.length - 1]) : p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]), numbers > 6 ? Float.parseFloat(w[5]) : 0, numbers > 6 ? Float.parseFloat(w[6]) : 0);
			break;
		case "setblock":
			getWorld(w.length > 5 ? w[5] : "world").setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), material(w[4]));
			break;
		case "give":
			p.getInventory().addItem(new ItemStack(material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			break;
		case "hold":
			if (call(new PlayerItemHeldEvent(p, p.getInventory().heldSlot, Integer.parseInt(w[2]))))
				p.getInventory().heldSlot = Integer.parseInt(w[2]);
			break;
		case "rightclick":
			rightClick(p, w.length > 4 ? p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])) : null);
			break;
		case "click":
			click(p, Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : -1);
			break;
		case "close":
			p.closeInventory();
			break;
		case "drop":
			if (call(new PlayerDropItemEvent(p))) {
				print(p.getName() + " drops " + p.getItemInHand());
				p.setItemInHand(null);
			}
			break;
		case "hit":
			if (call(new EntityDamageByEntityEvent(p, player(w[2]))))
				print(p.getName() + " hits " + w[2]);
			break;
		case "kill":
			kill(p, w.length > 2 ? player(w[2]) : null);
			break;
		case "kick":
			if (call(new PlayerKickEvent(p, line.split(" +", 3)[2].intern())))
				quit(p);
			break;
		case "quit":
			quit(p);
			break;
		case "respawn":
			p.killer = null;
			print(p.getName() + " respawned");
			break;
		case "wait":
			scheduler.pass(Long.parseLong(w[1]));
			break;
		case "info":
			PlayerInventory inv = p.getInventory();
			print(p.getName() + " at " + p.getLocation() + ", velocity " + p.velocity + ", allow-flight " + p.allowFlight + ", held slot " + inv.heldSlot);
			print(p.getName() + "'s " + inv + "; armor " + Arrays.toString(inv.armor) + "; cursor " + p.cursor + "; open " + p.openInventory);
			break;
		default:
			print("Unknown line: " + line);
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.substring(1).trim().split(" +");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : pluginManager.plugins.values())
			for (Command command : plugin.commands)
				if (plugin.isEnabled() && command.matches(words[0])) {
					// No permission is tested before onCommand, unlike Bukkit's PluginCommand,
					// which checks the command's permission first.
					if (!plugin.onCommand(sender, command, words[0], args))
						for (String usage : command.getUsage().replace("<command>", words[0]).split("\n"))
							sender.sendMessage(usage);
					return;
				}
		sender.sendMessage("Unknown command.");
	}

	private void rightClick(Player p, Block block) {
		ItemStack hand = p.getItemInHand();
		PlayerInventory inv = p.getInventory();
		if (!call(new PlayerInteractEvent(p, block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK,
				hand.getType() == Material.AIR ? null : hand, block)))
			return;
		int piece = Arrays.asList("BOOTS", "LEGGINGS", "CHESTPLATE", "HELMET").indexOf(hand.getType().name().replaceAll(".*_", ""));
		if (piece >= 0 && inv.armor[piece] == null) {
			inv.armor[piece] = hand;
			inv.setItemInHand(null);
			print(p.getName() + " puts on " + hand);
		}
	}

	private void click(Player p, int raw, int hotbar) {
		int slot = raw;
		Inventory top = p.openInventory;
		PlayerInventory own = p.getInventory();
		Inventory clicked = top != null && slot < top.getSize() ? top : own;
		if (top != null && slot >= top.getSize())
			slot -= top.getSize();
		boolean armor = top == null && slot >= 36;
		ItemStack current = armor ? own.armor[slot - 36] : clicked.getItem(slot);
		if (!call(new InventoryClickEvent(p, top != null ? top : own, armor ? SlotType.ARMOR : SlotType.CONTAINER, raw, slot, hotbar, current, p.cursor)))
			return;
		ItemStack placed = hotbar >= 0 ? own.getItem(hotbar) : p.cursor;
		if (armor)
			own.armor[slot - 36] = placed;
		else
			clicked.setItem(slot, placed);
		ItemStack taken = current == null || current.getType() == Material.AIR ? null : current;
		if (hotbar >= 0) {
			own.setItem(hotbar, taken);
			print(p.getName() + "'s hotbar slot " + hotbar + ": " + taken);
		} else {
			p.cursor = taken;
			print(p.getName() + "'s cursor: " + p.cursor);
		}
	}

	private void kill(Player p, Player killer) {
		p.killer = killer;
		List<ItemStack> drops = new ArrayList<>();
		for (ItemStack item : p.getInventory())
			drops.add(item);
		drops.addAll(Arrays.asList(p.getInventory().armor));
		drops.removeIf(item -> item == null);
		call(new PlayerDeathEvent(p, drops));
		drops.removeIf(item -> item == null || item.getType() == Material.AIR);
		print(p.getName() + " died" + (killer != null ? " by " + killer.getName() : "") + ", dropping " + drops);
		if (p.openInventory != null)
			p.closeInventory();
		p.getInventory().clear();
		Arrays.fill(p.getInventory().armor, null);
	}

	private void quit(Player p) {
		call(new PlayerQuitEvent(p));
		p.online = false;
		print(p.getName() + " left the game");
	}

	private boolean call(Event event) {
		pluginManager.callEvent(event);
		if (event.isCancelled())
			print(event.getClass().getSimpleName() + " cancelled");
		return !event.isCancelled();
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null)
			throw new IllegalArgumentException("no player " + name + " is online");
		return player;
	}

	private static Material material(String name) {
		Material material = Material.getMaterial(name.toUpperCase());
		if (material == null)
			throw new IllegalArgumentException("no material " + name);
		return material;
	}
}
