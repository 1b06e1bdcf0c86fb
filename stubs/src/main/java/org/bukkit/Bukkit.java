// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit;

public class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
