// Stand-in for the MetricsLite statistics client: the service can't be had here, so start() only logs and nothing is sent.
package com.sollevik.gopaintman;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {
	private final JavaPlugin plugin;

	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		plugin.getLogger().info("MetricsLite stand-in started for " + plugin.getName() + "; nothing is sent");
		return true;
	}
}
