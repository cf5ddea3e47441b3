// Stand-in for Bukkit's plug-in command: its name, aliases and usage from plugin.yml.
package org.bukkit.command;

import java.util.List;

/**
 * Unlike Bukkit's Command, this stub holds no permission node.
 */
public class Command {
	private final String name;
	private final String usage;
	private final List<String> aliases;

	public Command(String name, String usage, List<String> aliases) {
		this.name = name;
		this.usage = usage != null ? usage : "/" + name;
		this.aliases = aliases;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public boolean matches(String label) {
		if (name.equalsIgnoreCase(label))
			return true;
		for (String alias : aliases)
			if (alias.equalsIgnoreCase(label))
				return true;
		return false;
	}
}
