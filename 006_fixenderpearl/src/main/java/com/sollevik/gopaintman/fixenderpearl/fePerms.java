/*
 * Holds the permission node that the reload subcommand checks.
 */
package com.sollevik.gopaintman.fixenderpearl;

import org.bukkit.permissions.Permission;

public class fePerms {
	/**
	 * A sender with this node or operator status may reload.
	 */
	public Permission 
	reload = new Permission("enderpearlfix.reload");
}
