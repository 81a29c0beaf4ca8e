// Stand-in for the Bukkit API: the colour codes that the plugins use.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GREEN('a'), LIGHT_PURPLE('d'), RED('c'), WHITE('f'), BOLD('l');

	public static final char COLOR_CHAR = '\u00A7';
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + COLOR_CHAR + this.code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		// Keeps the code letter's case; Bukkit's version lowercases it.
		return textToTranslate.replaceAll(java.util.regex.Pattern.quote("" + altColorChar) + "(?=[0-9a-fk-orA-FK-OR])", "" + COLOR_CHAR);
	}

	public static String stripColor(String input) {
		return input.replaceAll(COLOR_CHAR + "[0-9a-fk-orA-FK-OR]", "");
	}
}
