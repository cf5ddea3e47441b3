// Stand-in for Bukkit's JavaPlugin: a plug-in made from its plugin.yml, with its data folder, config.yml and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	public final List<Command> commands = new ArrayList<>();
	private Server server;
	private URLClassLoader loader;
	private String name, version;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	public static JavaPlugin load(Server server, URLClassLoader loader) throws Exception {
		FileConfiguration description = new FileConfiguration();
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description.load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
		plugin.server = server;
		plugin.loader = loader;
		plugin.name = description.getString("name");
		plugin.version = description.getString("version");
		plugin.dataFolder = new File(server.getRoot(), "plugins/" + plugin.name);
		plugin.logger = server.logger("[" + plugin.name + "] ");
		ConfigurationSection commands = description.getConfigurationSection("commands");
		for (String c : commands != null ? commands.getKeys(false) : new ArrayList<String>())
			plugin.commands.add(new Command(c, commands.getString(c + ".usage"), commands.getStringList(c + ".aliases")));
		// Bukkit refuses to load a plug-in whose depend entry is missing and throws
		// UnknownDependencyException; this stub only logs a warning and still returns the plug-in.
		for (String depend : description.getStringList("depend"))
			if (server.getPluginManager().getPlugin(depend) == null)
				server.getLogger().warning(plugin.name + " depends on " + depend + ", which is not loaded");
		return plugin;
	}

	/**
	 * Bukkit declares setEnabled protected; this stub makes it public so that PluginManager can
	 * call it.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		logger.info((enabled ? "Enabling " : "Disabling ") + name + " v" + version);
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public final Server getServer() {
		return server;
	}

	public final String getName() {
		return name;
	}

	public final Logger getLogger() {
		return logger;
	}

	public final File getDataFolder() {
		return dataFolder;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		URL defaults = loader.findResource("config.yml");
		if (defaults != null)
			try (InputStream in = defaults.openStream()) {
				FileConfiguration jarConfig = new FileConfiguration();
				jarConfig.load(in);
				config.setDefaults(jarConfig);
			} catch (IOException e) {
				logger.severe("Cannot read the jar's config.yml: " + e);
			}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists())
			return;
		URL resource = loader.findResource("config.yml");
		if (resource == null)
			throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + name);
		dataFolder.mkdirs();
		try (InputStream in = resource.openStream()) {
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}
}
