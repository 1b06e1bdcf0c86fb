// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command that plugin.yml declares, run by the plugin that declares it. */
public class Command {

    private final JavaPlugin plugin;

    public Command(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return plugin.onCommand(sender, this, label, args);
    }
}
