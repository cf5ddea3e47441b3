// Stand-in for Bukkit's ChatColor: the colour codes the parts use, their translation from & and their removal.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f'), BOLD('l'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text) {
		return text.replaceAll("\u00a7.", "");
	}
}
