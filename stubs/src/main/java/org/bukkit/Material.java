// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit;

public enum Material {
    AIR, APPLE, CHEST, CLAY_BALL, COOKED_BEEF, COOKIE, EGG, GRILLED_PORK, ICE, RED_ROSE, SEEDS, SUGAR, WHEAT
}
