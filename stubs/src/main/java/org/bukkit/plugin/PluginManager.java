// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, Command> commands = new HashMap<String, Command>();
    private final Map<String, String> permissionDefaults = new HashMap<String, String>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /**
     * Reads plugin.yml from the loader, creates its main class with the data folder
     * pluginsFolder/name, takes its commands, aliases and permission defaults, and enables it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (Reader reader = new InputStreamReader(loader.getResourceAsStream("plugin.yml"), "UTF-8")) {
            description = new Yaml().load(reader);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(server, new File(pluginsFolder, (String) description.get("name")));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        for (String name : declared.keySet()) {
            Command command = new Command(plugin);
            commands.put(name.toLowerCase(), command);
            if (declared.get(name).get("aliases") != null) {
                for (String alias : (List<String>) declared.get(name).get("aliases")) {
                    commands.put(alias.toLowerCase(), command);
                }
            }
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.get("permissions");
        for (String name : permissions.keySet()) {
            permissionDefaults.put(name, String.valueOf(permissions.get(name).get("default")));
        }
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** The command by its name or one of its aliases, or null. */
    public Command getCommand(String label) {
        return commands.get(label.toLowerCase());
    }

    /** What plugin.yml declares, such as "true" or "op", or null for an undeclared permission. */
    public String getPermissionDefault(String permission) {
        return permissionDefaults.get(permission);
    }

    /** Every @EventHandler method of the listener gets the events of its parameter's type. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    public void callEvent(Object event) throws Exception {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
                handler.getKey().invoke(handler.getValue(), event);
            }
        }
    }
}
