// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit;

public enum ChatColor {
    AQUA('b');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public String toString() {
        return "§" + code;
    }
}
