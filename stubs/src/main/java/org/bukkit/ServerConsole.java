// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Plays the server's part: java -jar bukkit-stand-in.jar plugin.jar Alice Bob loads the plugin
 * with the data folder plugins/name, the other names being the online players, then runs the
 * lines typed, such as "Alice /mc gift" or "/mc reload" from the console, until their end, and disables the plugin.
 */
public class ServerConsole {

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        Server server = new Server();
        for (int i = 1; i < args.length; i++) {
            server.addPlayer(args[i]);
        }
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ServerConsole.class.getClassLoader());
        server.getPluginManager().loadPlugin(loader, new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            try {
                run(server, line.trim().split(" +"));
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.getPluginManager().disablePlugins();
    }

    static void run(Server server, String[] words) throws Exception {
        if (words[0].startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), String.join(" ", words).substring(1));
            return;
        }
        Player player = server.getPlayer(words[words[0].equals("op") ? 1 : 0]);
        if (player == null) {
            System.out.println("No such player online");
        } else if (words[0].equals("op")) {
            player.setOp(true);
        } else if (words[1].startsWith("/")) {
            server.dispatchCommand(player, String.join(" ", words).substring(words[0].length() + 2));
        } else if (words[1].equals("craft")) {
            Material[] grid = new Material[9];
            for (int i = 0; i < 9; i++) {
                grid[i] = words[i + 2].equals("-") ? null : Material.valueOf(words[i + 2].toUpperCase());
            }
            server.craft(player, grid);
        } else if (words[1].equals("hold")) {
            player.setHeldItemSlot(Integer.parseInt(words[2]));
        } else if (words[1].equals("click")) {
            server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
        } else if (words[1].equals("eat")) {
            ItemStack item = player.getItemInHand();
            if (item.getType() == Material.AIR) {
                System.out.println("Nothing in hand");
                return;
            }
            server.getPluginManager().callEvent(new PlayerItemConsumeEvent(player, new ItemStack(item)));
            item.setAmount(item.getAmount() - 1);
            if (item.getAmount() == 0) {
                player.setItemInHand(null);
            }
        } else if (words[1].equals("food")) {
            player.setFoodLevel(Integer.parseInt(words[2]));
        } else if (words[1].equals("inv")) {
            System.out.println(player.getName() + " food " + player.getFoodLevel());
            for (int i = 0; i < 40; i++) {
                ItemStack item = player.getInventory().getItem(i);
                if (item != null) {
                    System.out.println("  " + i + ": " + item.getType() + " x" + item.getAmount() + " " + item.getItemMeta().getDisplayName() + " " + item.getItemMeta().getLore());
                }
            }
        } else {
            System.out.println("Unknown line: " + String.join(" ", words));
        }
    }
}
