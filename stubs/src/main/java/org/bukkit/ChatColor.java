package org.bukkit;

/**
 * Stand-in for the Bukkit API: the chat colours that the plug-in uses. Each one's text is the
 * colour code, the section sign and its character.
 */
public enum ChatColor {
	DARK_GREEN('2'), RED('c'), WHITE('f');

	private static final char SECTION = '\u00A7';
	private static final String CODES = "0123456789abcdefklmnorABCDEFKLMNOR";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "" + SECTION + code;
	}

	/**
	 * Turns altchar followed by a colour or format character, e.g. "&4", into the colour code "§4".
	 */
	public static String translateAlternateColorCodes(char altchar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altchar && CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = SECTION;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text) {
		return text.replaceAll(SECTION + "[" + CODES + "]", "");
	}
}
