// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;

public class CommandSender {

    private final String name;
    private boolean op;
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final List<String> messages = new ArrayList<String>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Kept for reading, and printed with the receiver's name. */
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** Set for this sender alone, over the default that plugin.yml declares. */
    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    /** A permission no plugin declares is for operators only. */
    public boolean hasPermission(String permission) {
        if (permissions.containsKey(permission)) {
            return permissions.get(permission);
        }
        String given = Bukkit.getServer().getPluginManager().getPermissionDefault(permission);
        return "true".equals(given) || op && (given == null || "op".equals(given));
    }
}
