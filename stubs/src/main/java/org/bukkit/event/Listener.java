// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.event;

public interface Listener {
}
