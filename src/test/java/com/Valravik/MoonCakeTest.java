/*
 * Runs the MoonCake plugin against an in-memory Server, rebuilt for each test with two online
 * players and one cookie recipe from another plugin, then loads the plugin through the plugin
 * manager with a temporary folder. Commands go through dispatchCommand and are judged by the
 * messages each sender records. Crafting goes through server.craft with 3x3 grids whose top and
 * bottom rows are wheat. Expected texts are read from the plugin's loaded config with & turned
 * into §, so they follow edits to config.yml. Tests change permission and operator flags on
 * senders partway through to reach each error message.
 */
package com.Valravik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class MoonCakeTest {

    /**
     * Config keys of the seven kinds, in the same order as MIDDLE_ROWS and as the indices of
     * plugin.getMoonCake, so entry i of each belongs to the same mooncake.
     */
    static final String[] KINDS = { "lianrong", "wuren", "danhuang", "bingtang", "meigui", "guowei", "rousong" };
    static final String[] MIDDLE_ROWS = { "SUGAR CLAY_BALL SUGAR", "SUGAR SEEDS SUGAR", "SUGAR EGG SUGAR", "ICE SUGAR ICE",
            "SUGAR RED_ROSE SUGAR", "SUGAR APPLE SUGAR", "SUGAR COOKED_BEEF GRILLED_PORK" };

    @TempDir
    File folder;
    /**
     * The Server constructor makes this server the one Bukkit.getServer returns, and
     * CommandSender.hasPermission reads its permission defaults from there. JUnit builds a new
     * test instance for each test, so each test gets a new server.
     */
    Server server = new Server();
    Player alice = server.addPlayer("Alice");
    Player bob = server.addPlayer("Bob");
    MoonCake plugin;
    /** Another plugin's recipe, there before this plugin starts. */
    ShapedRecipe otherPluginsRecipe = new ShapedRecipe(new ItemStack(Material.COOKIE, 8)).shape("AAA", "AAA", "AAA").setIngredient('A', Material.WHEAT);

    @BeforeEach
    void start() throws Exception {
        server.addRecipe(otherPluginsRecipe);
        plugin = (MoonCake) server.getPluginManager().loadPlugin(getClass().getClassLoader(), folder);
    }

    /**
     * Returns only the messages this sender got while the command ran, by counting them before and
     * slicing after. The slice is copied because subList is a view on the sender's live list,
     * which later messages keep changing.
     */
    List<String> run(CommandSender sender, String commandLine) {
        int before = sender.getMessages().size();
        server.dispatchCommand(sender, commandLine);
        return new ArrayList<String>(sender.getMessages().subList(before, sender.getMessages().size()));
    }

    /**
     * Reads Message.<key> from the config the plugin currently holds. A missing key gives null
     * from getString and then a NullPointerException from replace.
     */
    String message(String key) {
        return plugin.getConfig().getString("Message." + key).replace("&", "§");
    }

    /**
     * middleRow must hold exactly three names. For example, "SUGAR EGG SUGAR" gives three WHEAT,
     * then SUGAR EGG SUGAR, then three WHEAT. The first recipe that matches adds its result to the
     * player's inventory, stacking onto an equal stack or filling the first empty main slot.
     */
    void craft(Player player, String middleRow) {
        String[] names = ("WHEAT WHEAT WHEAT " + middleRow + " WHEAT WHEAT WHEAT").split(" ");
        Material[] grid = new Material[9];
        for (int i = 0; i < 9; i++) {
            grid[i] = Material.valueOf(names[i]);
        }
        server.craft(player, grid);
    }

    /** Crafts the seven kinds into the first empty slots, in recipe order. */
    void craftAll(Player player) {
        // The seven results differ in meta and so never stack. In an empty inventory they fill
        // slots 0 to 6 in order.
        for (String middleRow : MIDDLE_ROWS) {
            craft(player, middleRow);
        }
    }

    /** Packs the seven kinds into a gift box in the first empty slot. */
    void composeGift(Player player) {
        craftAll(player);
        // Asserting the reply here makes a failed gift show up in the test that depends on it.
        assertEquals(Arrays.asList(message("Compose-Gift")), run(player, "mc gift"));
    }

    @Test
    void startGreetsWritesEveryKeyAndRegistersTheRecipes() throws Exception {
        // The greeting must be the very first console message, sent before anything else at start.
        assertEquals("§b欢迎使用MoonCake 版本1.1 作者Lantern_baker", server.getConsoleSender().getMessages().get(0));
        // The shipped and written files are compared as parsed YAML, so a difference in layout or
        // quoting does not fail the test while any missing or changed key does.
        Object shipped = new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml"));
        assertEquals(shipped, new Yaml().load(new FileInputStream(new File(folder, "MoonCake/config.yml"))));
        // Eight means the other plugin's recipe plus one for each of the seven kinds.
        assertEquals(8, server.getRecipes().size());
        assertEquals(otherPluginsRecipe, server.getRecipes().get(0));
    }

    @Test
    void eachGridCraftsItsMooncakeAndOthersNothing() {
        for (int i = 0; i < 7; i++) {
            craft(alice, MIDDLE_ROWS[i]);
            // Starting from an empty inventory, craft i lands in slot i, because cakes with
            // different display names do not stack.
            ItemStack item = alice.getInventory().getItem(i);
            assertEquals(Material.COOKIE, item.getType());
            assertEquals(plugin.getConfig().getString("MoonCake." + KINDS[i] + ".DisplayName").replace("&", "§"), item.getItemMeta().getDisplayName());
            assertEquals(plugin.getConfig().getStringList("MoonCake." + KINDS[i] + ".lores"), item.getItemMeta().getLore());
        }
        // ShapedRecipe compares square by square with no mirroring, so this swapped row matches
        // nothing and slot 7 stays empty.
        craft(alice, "SUGAR GRILLED_PORK COOKED_BEEF");
        assertNull(alice.getInventory().getItem(7));
    }

    @Test
    void bothLabelsShowTheHelpPage() {
        List<String> help = run(alice, "mooncake");
        assertEquals(17, help.size());
        assertTrue(help.contains("§a● §f/mc gift §7§l- §f§o将背包中的7种月饼合成为一个礼盒，可赠送"));
        // The help page must be the same under both labels and for the console.
        assertEquals(help, run(alice, "mc"));
        assertEquals(help, run(server.getConsoleSender(), "mc"));
    }

    @Test
    void recipeListsTheSevenUnlessForbidden() {
        List<String> recipes = run(alice, "mc recipe");
        assertEquals(9, recipes.size());
        assertTrue(recipes.get(8).contains("肉松月饼"));
        // A per-sender value overrides the default from plugin.yml, so this player is refused with
        // Error-7.
        alice.setPermission("mooncake.default", false);
        assertEquals(Arrays.asList(message("Error-7")), run(alice, "mc recipe"));
    }

    @Test
    void givemooncakeMovesTheMooncakeInHand() {
        // The craft fills slot 0, which is the held slot by default, so this cake is the item in
        // hand.
        craft(alice, MIDDLE_ROWS[6]);
        List<String> said = run(alice, "mc givemooncake bo");
        assertEquals(Material.AIR, alice.getItemInHand().getType());
        assertEquals(plugin.getMoonCake(6), bob.getInventory().getItem(0));
        // The sender's message carries the full name Bob, not the typed prefix, and {mooncake}
        // becomes the display name with its colour code.
        assertEquals(Arrays.asList(message("Send-MoonCake").replace("{player}", "Bob").replace("{mooncake}", "§6肉松月饼")), said);
        assertEquals(Arrays.asList(message("Get-MoonCake").replace("{player}", "Alice").replace("{mooncake}", "§6肉松月饼")), bob.getMessages());
    }

    @Test
    void givemooncakeMistakes() {
        craft(alice, MIDDLE_ROWS[0]);
        // The checks run in this order: no argument gives Error-0, a name no one online starts
        // with gives Error-1, the sender's own name gives Error-6, and no permission gives
        // Error-7.
        assertEquals(Arrays.asList(message("Error-0")), run(alice, "mc givemooncake"));
        assertEquals(Arrays.asList(message("Error-1").replace("{player}", "Carol")), run(alice, "mc givemooncake Carol"));
        assertEquals(Arrays.asList(message("Error-6")), run(alice, "mc givemooncake Alice"));
        alice.setPermission("mooncake.give", false);
        assertEquals(Arrays.asList(message("Error-7")), run(alice, "mc givemooncake Bob"));
        alice.setPermission("mooncake.give", true);
        // The second cake stacks onto slot 0. With two in hand, the command sends no message and
        // moves nothing, as the next three lines check.
        craft(alice, MIDDLE_ROWS[0]);
        assertEquals(Arrays.asList(), run(alice, "mc givemooncake Bob"));
        assertEquals(2, alice.getItemInHand().getAmount());
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void giftTakesOneOfEachKind() {
        craftAll(alice);
        // A second lianrong in slot 8 shows that only one cake of each kind is taken. The box goes
        // to slot 0 and slots 1 to 6 are emptied.
        alice.getInventory().setItem(8, plugin.getMoonCake(0));
        assertEquals(Arrays.asList(message("Compose-Gift")), run(alice, "mc gift"));
        assertEquals(plugin.getGift(), alice.getInventory().getItem(0));
        for (int i = 1; i < 7; i++) {
            assertNull(alice.getInventory().getItem(i));
        }
        assertEquals(plugin.getMoonCake(0), alice.getInventory().getItem(8));
    }

    @Test
    void giftNeedsSevenSingleKinds() {
        craftAll(alice);
        // This stacks onto slot 3, so bingtang has an amount of 2. The gift is then refused with
        // Error-3 and nothing is taken, not even from slot 0.
        craft(alice, MIDDLE_ROWS[3]);
        assertEquals(Arrays.asList(message("Error-3")), run(alice, "mc gift"));
        assertEquals(2, alice.getInventory().getItem(3).getAmount());
        assertEquals(plugin.getMoonCake(0), alice.getInventory().getItem(0));
        alice.setPermission("mooncake.gift", false);
        assertEquals(Arrays.asList(message("Error-7")), run(alice, "mc gift"));
    }

    @Test
    void givegiftHandsTheBoxOverAndTellsEveryone() {
        // The box lands in slot 0, the held slot, so it is the item in hand for givegift.
        composeGift(alice);
        List<String> said = run(alice, "mc givegift Bob");
        String broadcast = message("Get-Gift-Broadcast").replace("{player1}", "Alice").replace("{player2}", "Bob");
        assertEquals(Material.AIR, alice.getItemInHand().getType());
        assertEquals(plugin.getGift(), bob.getInventory().getItem(0));
        assertEquals(Arrays.asList(message("Send-Gift").replace("{player}", "Bob"), broadcast), said);
        assertEquals(Arrays.asList(message("Get-Gift").replace("{player}", "Alice"), broadcast), bob.getMessages());
        assertTrue(server.getConsoleSender().getMessages().contains(broadcast));
    }

    @Test
    void givegiftMistakes() {
        alice.setItemInHand(new ItemStack(Material.CHEST, 1));
        // With no argument the reply is Error-5 even while holding a chest, so the argument is
        // checked before the item in hand.
        assertEquals(Arrays.asList(message("Error-5")), run(alice, "mc givegift"));
        assertEquals(Arrays.asList(message("Error-4")), run(alice, "mc givegift Bob"));
        // Emptying slot 0 lets the box from composeGift land there, in hand.
        alice.setItemInHand(null);
        composeGift(alice);
        assertEquals(Arrays.asList(message("Error-1").replace("{player}", "Carol")), run(alice, "mc givegift Carol"));
        assertEquals(Arrays.asList(message("Error-6")), run(alice, "mc givegift Alice"));
        alice.setPermission("mooncake.give", false);
        assertEquals(Arrays.asList(message("Error-7")), run(alice, "mc givegift Bob"));
        // None of the failed attempts took the box out of the hand.
        assertEquals(plugin.getGift(), alice.getItemInHand());
    }

    @Test
    void clickOpensTheGiftBoxInHandOnly() throws Exception {
        alice.setItemInHand(new ItemStack(Material.CHEST, 1));
        PlayerInteractEvent click = new PlayerInteractEvent(alice, Action.LEFT_CLICK_BLOCK);
        server.getPluginManager().callEvent(click);
        // A left click holding an ordinary chest must leave the event uncancelled.
        assertFalse(click.isCancelled());
        alice.setItemInHand(null);
        composeGift(alice);
        click = new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR);
        server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        for (int i = 0; i < 7; i++) {
            // Opening puts the seven cakes back in slots 0 to 6 in recipe order, so the box in
            // slot 0 is gone before they are added.
            assertEquals(plugin.getMoonCake(i), alice.getInventory().getItem(i));
        }
        // Message 0 is the Compose-Gift reply from composeGift, so the opening message comes
        // second.
        assertEquals(message("Open-Gift"), alice.getMessages().get(1));
        assertEquals(Arrays.asList(message("Open-Gift-Broadcast").replace("{player}", "Alice")), bob.getMessages());
    }

    /**
     * Only the food level is measured. The item in the event is not taken from any inventory.
     */
    int eat(int food, ItemStack item) throws Exception {
        alice.setFoodLevel(food);
        server.getPluginManager().callEvent(new PlayerItemConsumeEvent(alice, item));
        return alice.getFoodLevel();
    }

    @Test
    void eatingAddsSixOrEightUpToTwenty() throws Exception {
        // Lianrong adds 6: 10 becomes 16, and 14 would be 20 anyway. Rousong adds 8: 5 becomes 13,
        // and 12 is capped at 20. A plain cookie leaves 10 unchanged.
        assertEquals(20, eat(14, plugin.getMoonCake(0)));
        assertEquals(16, eat(10, plugin.getMoonCake(0)));
        assertEquals(20, eat(12, plugin.getMoonCake(6)));
        assertEquals(13, eat(5, plugin.getMoonCake(6)));
        assertEquals(10, eat(10, new ItemStack(Material.COOKIE, 1)));
    }

    @Test
    void reloadRebuildsTheRecipesFromTheEditedConfig() throws Exception {
        craft(alice, MIDDLE_ROWS[0]);
        File file = new File(folder, "MoonCake/config.yml");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The cake's display name is edited on disk, outside the plugin, so only a reload can pick
        // it up.
        Files.write(file.toPath(), text.replace("&6莲蓉月饼", "&6新莲蓉月饼").getBytes(StandardCharsets.UTF_8));
        // Bob is not an operator, so the reload permission is refused with Error-7. Alice becomes
        // an operator next, and the console already is one.
        assertEquals(Arrays.asList(message("Error-7")), run(bob, "mc reload"));
        alice.setOp(true);
        assertEquals(2, run(alice, "mc reload").size());
        assertEquals(2, run(server.getConsoleSender(), "mc reload").size());
        // Still eight recipes with the foreign one first: the old seven are replaced, not added
        // to, and the other plugin's recipe survives.
        assertEquals(8, server.getRecipes().size());
        assertEquals(otherPluginsRecipe, server.getRecipes().get(0));
        craft(alice, MIDDLE_ROWS[0]);
        // The new cake has a different name from the old cake in slot 0, so it does not stack and
        // lands in slot 1.
        assertEquals("§6新莲蓉月饼", alice.getInventory().getItem(1).getItemMeta().getDisplayName());
        // The cake crafted before the reload is still in hand. The command now sends no message
        // and moves nothing.
        assertEquals(Arrays.asList(), run(alice, "mc givemooncake Bob"));
        assertNull(bob.getInventory().getItem(0));
    }

    @Test
    void stopSaysFarewell() {
        server.getPluginManager().disablePlugins();
        List<String> console = server.getConsoleSender().getMessages();
        // The farewell must be the last console message after the plugin is disabled.
        assertEquals("§b感谢使用MoonCake 版本1.1 作者Lantern_baker", console.get(console.size() - 1));
    }
}
