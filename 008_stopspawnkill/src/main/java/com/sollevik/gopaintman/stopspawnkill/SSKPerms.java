/*
 * Holds the permission a killed player, unless an operator, needs for spawn-kill protection.
 */
package com.sollevik.gopaintman.stopspawnkill;

import org.bukkit.permissions.Permission;

public class SSKPerms {

	public Permission protect = new Permission("ssk.protect");
	
}
