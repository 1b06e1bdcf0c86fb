// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final CommandSender console = new CommandSender("CONSOLE");
    private final PluginManager pluginManager = new PluginManager(this);
    private final List<Player> players = new ArrayList<Player>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();

    public Server() {
        console.setOp(true);
        Bukkit.setServer(this);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** The player joins and stays online. */
    public Player addPlayer(String name) {
        Player player = new Player(name);
        players.add(player);
        return player;
    }

    /** An online player with this name, ignoring case, or else one whose name starts with it. */
    public Player getPlayer(String name) {
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        for (Player player : players) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    public List<Recipe> getRecipes() {
        return recipes;
    }

    /** Its remove takes the last recipe given out off the server. */
    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    /** The crafting table: a grid that matches a recipe gives the player its result. */
    public void craft(Player player, Material[] grid) {
        for (Recipe recipe : recipes) {
            if (recipe.matches(grid)) {
                player.getInventory().addItem(recipe.getResult());
                return;
            }
        }
    }

    /** A command line as typed after the slash. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        Command command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void broadcastMessage(String message) {
        for (Player player : players) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }
}
