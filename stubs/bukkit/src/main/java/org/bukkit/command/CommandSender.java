// Stand-in for Bukkit's CommandSender: a player or the console.
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean isOp();

	boolean hasPermission(String node);

	default boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}
}
