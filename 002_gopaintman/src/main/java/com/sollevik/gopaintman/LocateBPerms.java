/*
 * Holds the two permission nodes Main checks, one per command; a new instance is made for each
 * check.
 */
package com.sollevik.gopaintman;

import org.bukkit.permissions.Permission;

@SuppressWarnings("deprecation")
public class LocateBPerms {
	public Permission locate = new Permission("LocateBlock.locate");
	public Permission itemlocate = new Permission("LocateBlock.item");

}
