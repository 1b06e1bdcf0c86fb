/*
 * Adds seven configurable mooncake cookies and a gift chest to a Bukkit server, with crafting
 * recipes, commands, and click and eat handlers. getMoonCake and getGift build fresh item stacks
 * from the current config. Every handler recognises a mooncake or gift by comparing with such a
 * fresh stack, except eating, which matches on display name only. loadMoonCakerecipes runs at
 * enable and on reload. It uses recipeResults to remove its own earlier recipes before adding new
 * ones. A gift built by the gift command opens back into one mooncake of each kind when clicked.
 */
package com.Valravik;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MoonCake extends JavaPlugin implements Listener {

    /**
     * Reassigned from getConfig() at the start of every command, so after a reload the commands
     * read the new values.
     */
    FileConfiguration config;

    /**
     * The results of the seven recipes last added; empty before the first load.
     */
    List<ItemStack> recipeResults = new ArrayList<ItemStack>();


	/**
	 * Recipes are built only after the config defaults are in place, because every recipe result
	 * takes its display name and lore from the config.
	 */
	public void onEnable () {
		getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "欢迎使用MoonCake 版本1.1 作者Lantern_baker");
		getServer().getPluginManager().registerEvents(this, this);
		// copyDefaults merges the bundled defaults into the loaded config and saveConfig writes
		// them to disk, so keys missing from an older file are filled in; saveDefaultConfig only
		// writes the file when none exists.
		getConfig().options().copyDefaults(true);
		saveConfig();
		saveDefaultConfig();
        // On first enable recipeResults is still empty, so this call removes nothing and only
        // registers the seven recipes.
        loadMoonCakerecipes();

    }

	public void onDisable () {
		getServer().getConsoleSender().sendMessage(ChatColor.AQUA + "感谢使用MoonCake 版本1.1 作者Lantern_baker");
    }

	/**
	 * Builds one chest named and described from the Gift section of the config, with '&' in the
	 * name turned into the '§' colour prefix. Each call returns a new stack, so callers identify a
	 * gift by equality with this result rather than by reference.
	 */
	ItemStack getGift(){
		String m = "Gift";
		ItemStack item = new ItemStack(Material.CHEST, 1);

		// The lore lines are used as they stand; unlike the display name, they get no '&' to '§'
		// translation.
		List<String> list = this.getConfig().getStringList(String.valueOf(m) + ".lores");

		ItemMeta meta = item.getItemMeta();

			// The final true lets LUCK be added even where the enchantment would not normally
			// apply to a chest, which gives the gift a visible enchant glint.
			meta.addEnchant(Enchantment.LUCK, 1, true);
			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + ".DisplayName").replace("&", "§"));
			meta.setLore(list);
			item.setItemMeta(meta);

		return item;
	}

	/**
	 * Maps 0 to 6 onto the config sections lianrong, wuren, danhuang, bingtang, meigui, guowei and
	 * rousong, each giving a one-cookie stack. For example, 2 reads MoonCake.danhuang.DisplayName
	 * and MoonCake.danhuang.lores. Any other number leaves item null.
	 */
	ItemStack getMoonCake(int number) {
		ItemStack item = null;
		String m = "MoonCake.";

		// The branches are independent ifs, but at most one can match because each tests a
		// different value of number.
		if (number==0)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "lianrong" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "lianrong" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==1)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "wuren" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "wuren" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==2)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "danhuang" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "danhuang" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==3)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "bingtang" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "bingtang" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==4)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "meigui" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "meigui" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==5)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "guowei" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "guowei" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}
		if (number==6)
		{
			List<String> list = this.getConfig().getStringList(String.valueOf(m) + "rousong" + ".lores");

			item = new ItemStack(Material.COOKIE, 1);
			ItemMeta meta = item.getItemMeta();

			meta.setDisplayName(this.getConfig().getString(String.valueOf(m) + "rousong" + ".DisplayName").replace("&", "§"));

			meta.setLore(list);

			item.setItemMeta(meta);
		}

		// Callers rely on the index order above: recipe s1 to s7, the gift contents and the gift
		// check all use 0 to 6 for the same kinds.
		return item;
	}

	/**
	 * Builds seven 3x3 shaped recipes with the current config, removes any server recipes whose
	 * result matches the previous set, then records and registers the new ones. Running it twice,
	 * as reload does, replaces the old recipes and does not add a second copy.
	 */
	public void loadMoonCakerecipes() {
	    ShapedRecipe s1 = new ShapedRecipe(getMoonCake(0));
        // Each shape is set before its ingredients because a ShapedRecipe accepts only ingredient
        // symbols that already appear in its shape.
        s1.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s2 = new ShapedRecipe(getMoonCake(1));
        s2.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s3 = new ShapedRecipe(getMoonCake(2));
        s3.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s4 = new ShapedRecipe(getMoonCake(3));
        s4.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s5 = new ShapedRecipe(getMoonCake(4));
        s5.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s6 = new ShapedRecipe(getMoonCake(5));
        s6.shape(new String[]{
                "AAA",
                "BCB",
                "AAA",
        });
        ShapedRecipe s7 = new ShapedRecipe(getMoonCake(6));
        // Only this shape uses a third symbol. Its middle row is sugar, cooked beef, grilled pork
        // rather than the symmetric B C B of the other six.
        s7.shape(new String[]{
                "AAA",
                "BCD",
                "AAA",
        });

	    // In every recipe, A fills the top and bottom rows with wheat; the centre item C is what
	    // tells the recipes apart.
	    s1.setIngredient('A', Material.WHEAT);
        s1.setIngredient('B', Material.SUGAR);
        s1.setIngredient('C', Material.CLAY_BALL);
        s2.setIngredient('A', Material.WHEAT);
        s2.setIngredient('B', Material.SUGAR);
        s2.setIngredient('C', Material.SEEDS);
        s3.setIngredient('A', Material.WHEAT);
        s3.setIngredient('B', Material.SUGAR);
        s3.setIngredient('C', Material.EGG);
        s4.setIngredient('A', Material.WHEAT);
        // Here the roles swap: ice flanks the centre and sugar sits in the middle.
        s4.setIngredient('B', Material.ICE);
        s4.setIngredient('C', Material.SUGAR);
        s5.setIngredient('A', Material.WHEAT);
        s5.setIngredient('B', Material.SUGAR);
        s5.setIngredient('C', Material.RED_ROSE);
        s6.setIngredient('A', Material.WHEAT);
        s6.setIngredient('B', Material.SUGAR);
        s6.setIngredient('C', Material.APPLE);
        s7.setIngredient('A', Material.WHEAT);
        s7.setIngredient('B', Material.SUGAR);
        s7.setIngredient('C', Material.COOKED_BEEF);
        s7.setIngredient('D', Material.GRILLED_PORK);

        // Only the recipes this plugin added before are removed, which keeps a reload from
        // stacking duplicates and leaves the recipes of the server and other plugins in place.
        Iterator<Recipe> recipes = getServer().recipeIterator();
        while (recipes.hasNext()) {
            // Matching is by result stack, so a recipe from another plugin is removed only if its
            // result equals one of this plugin's earlier results.
            if (recipeResults.contains(recipes.next().getResult())) {
                recipes.remove();
            }
        }
        // This is recorded after the removal pass so the pass still sees the old results. If a
        // reload changed a DisplayName, the old recipes still match the old stacks and are
        // removed, while the new ones get tracked for the next reload.
        recipeResults = Arrays.asList(s1.getResult(), s2.getResult(), s3.getResult(), s4.getResult(), s5.getResult(), s6.getResult(), s7.getResult());
        // The recipes are added only after the removal loop has finished with the iterator, so the
        // new ones are never seen or removed by it.
        getServer().addRecipe(s1);
        getServer().addRecipe(s2);
        getServer().addRecipe(s3);
        getServer().addRecipe(s4);
        getServer().addRecipe(s5);
        getServer().addRecipe(s6);
        getServer().addRecipe(s7);
    }

	/**
	 * Handles only the mooncake and mc labels and returns false for anything else, which tells
	 * Bukkit to show the command's usage. Each subcommand checks its permission first and answers
	 * failures with a config message whose '&' codes become '§'.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Read fresh on each call so values changed by reload are used.
		config = getConfig();
		String m = "Message.";
		// The console is no player, so p is null for it; help and reload use sender alone.
		Player p = sender instanceof Player ? (Player)sender : null;

		// The label is the alias typed by the user, so both names lead to the same handling.
		if (label.equalsIgnoreCase("mooncake") || label.equalsIgnoreCase("mc")) {
			// The help text goes through sender only, so it works from the console as well as from
			// a player.
			if (args.length == 0) {
				sender.sendMessage("§7§m==============================");
				sender.sendMessage("");
				sender.sendMessage("§f§o月饼是具有代表性的中国传统糕点之一");
				sender.sendMessage("§f§o乃八月十五中秋节节日食俗");
				sender.sendMessage("");
				sender.sendMessage("§d§l2017年中秋快乐！ ");
				sender.sendMessage("§6§lMoonCake 作者：Lantern_baker §7§l§o>>");
				sender.sendMessage("");
				sender.sendMessage("§a● §f/mc recipe §7§l- §f§o查看月饼合成配方");
				sender.sendMessage("§a● §f/mc givemooncake <玩家名> §7§l- §f§o将手中的月饼赠送给指定在线玩家");
				sender.sendMessage("§a● §f/mc givegift <玩家名> §7§l- §f§o将手中的中秋礼盒赠送给指定在线玩家");
				sender.sendMessage("§a● §f/mc gift §7§l- §f§o将背包中的7种月饼合成为一个礼盒，可赠送");
				sender.sendMessage("§a● §f/mc reload §7§l- §f§o重载配置文件");
				sender.sendMessage("");
				sender.sendMessage("§7(虚拟游戏插件仅供娱乐)");
				sender.sendMessage("§8§l§oVersion - §7§l1.0");
				sender.sendMessage("§7§m==============================");
				return true;
			}else {
				// Only prints text through sender; the listed grids correspond to the shapes and
				// ingredients registered in loadMoonCakerecipes.
				if (args[0].equalsIgnoreCase("recipe")) {
					if (!sender.hasPermission("mooncake.default")) {
						p.sendMessage(config.getString(String.valueOf(m)+".Error-7").replace("&", "§"));
						return true;
					}
					sender.sendMessage("§6§l【月饼-合成配方】");
					sender.sendMessage("§9配方顺序从左往右数依次为合成台中的第1、2、3、4、5、6、7、8、9格");
					sender.sendMessage("  §6§l莲蓉月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[黏土] §7§l[糖] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §c§l五仁月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[种子] §7§l[糖] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §e§l蛋黄月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[鸡蛋] §7§l[糖] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §b§l冰糖月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[冰块] §7§l[糖] §7§l[冰块] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §d§l玫瑰月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[玫瑰] §7§l[糖] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §a§l果味月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[苹果] §7§l[糖] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					sender.sendMessage("  §6§l肉松月饼： §7§l[小麦] §7§l[小麦] §7§l[小麦] §7§l[糖] §7§l[熟猪肉] §7§l[熟猪扒] §7§l[小麦] §7§l[小麦] §7§l[小麦] ");
					return true;
				}
				// Expects exactly a target name after the subcommand. The held item must equal a
				// freshly built mooncake; if it matches no kind, nothing is sent and the command
				// still returns true.
				if (args[0].equalsIgnoreCase("givemooncake")) {
					// For example, "/mc givemooncake" or "/mc givemooncake a b" gives a length of
					// 1 or 3 and gets the usage error.
					if (args.length != 2) {
						sender.sendMessage(config.getString(String.valueOf(m)+".Error-0").replace("&", "§"));
						return true;
					}
					if (!sender.hasPermission("mooncake.give")) {
						p.sendMessage(config.getString(String.valueOf(m)+".Error-7").replace("&", "§"));
						return true;
					}
					// Read before the target lookup so the comparisons below use what the sender
					// held when the command ran.
					ItemStack item = p.getItemInHand();
					Player t = getServer().getPlayer(args[1]);
					if (t != null) {
						// Reference comparison is enough here because the server returns the same
						// Player object for an online player.
						if(t == p) {
							p.sendMessage(config.getString(String.valueOf(m)+".Error-6").replace("&", "§"));
							return true;
						}
						// The held stack is cleared and the target receives a newly built mooncake
						// of the same kind, not the stack that was held.
						if (item.equals(this.getMoonCake(0))) {
							// Setting the hand to AIR empties it, so the sender loses the mooncake
							// before the target is given one.
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§6莲蓉月饼"));
							t.getInventory().addItem(this.getMoonCake(0));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§6莲蓉月饼"));
						}
						if (item.equals(this.getMoonCake(1))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§c五仁月饼"));
							t.getInventory().addItem(this.getMoonCake(1));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§c五仁月饼"));
						}
						if (item.equals(this.getMoonCake(2))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§e蛋黄月饼"));
							t.getInventory().addItem(this.getMoonCake(2));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§e蛋黄月饼"));
						}
						if (item.equals(this.getMoonCake(3))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§b冰糖月饼"));
							t.getInventory().addItem(this.getMoonCake(3));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§b冰糖月饼"));
						}
						if (item.equals(this.getMoonCake(4))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§d玫瑰月饼"));
							t.getInventory().addItem(this.getMoonCake(4));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§d玫瑰月饼"));
						}
						if (item.equals(this.getMoonCake(5))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§a果味月饼"));
							t.getInventory().addItem(this.getMoonCake(5));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§a果味月饼"));
						}
						if (item.equals(this.getMoonCake(6))) {
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-MoonCake").replace("&", "§").replace("{player}", t.getName()).replace("{mooncake}", "§6肉松月饼"));
							t.getInventory().addItem(this.getMoonCake(6));
							t.sendMessage(config.getString(String.valueOf(m)+".Get-MoonCake").replace("&", "§").replace("{player}", p.getName()).replace("{mooncake}", "§6肉松月饼"));
						}
					}
					// Reached when no online player matches args[1]; the typed name is echoed back
					// through {player}.
					if (t == null) {
						sender.sendMessage(config.getString(String.valueOf(m)+".Error-1").replace("&", "§").replace("{player}", args[1]));
					}

					return true;
				}
				// Checks run in this order: argument count, permission, holding a gift, target
				// online, target not the sender. Only after all pass is the gift moved.
				if (args[0].equalsIgnoreCase("givegift")) {
					if (args.length != 2) {
						sender.sendMessage(config.getString(String.valueOf(m)+".Error-5").replace("&", "§"));
						return true;
					}
					if (!sender.hasPermission("mooncake.give")) {
						p.sendMessage(config.getString(String.valueOf(m)+".Error-7").replace("&", "§"));
						return true;
					}
					ItemStack item = p.getItemInHand();
					// The held stack must equal a freshly built gift, so a gift made under an
					// older config name no longer counts.
					if (!item.equals(this.getGift())) {
						sender.sendMessage(config.getString(String.valueOf(m)+".Error-4").replace("&", "§"));
						return true;
					}
					if (item.equals(this.getGift())) {
						Player t = getServer().getPlayer(args[1]);
						if (t == null) {
							sender.sendMessage(config.getString(String.valueOf(m)+".Error-1").replace("&", "§").replace("{player}", args[1]));
							return true;
						}
						if (t != null) {
							if (t == p) {
								p.sendMessage(config.getString(String.valueOf(m)+".Error-6").replace("&", "§"));
								return true;
							}
							// The hand is cleared before the same stack object is handed on, so
							// the gift moves rather than being copied.
							p.setItemInHand(new ItemStack(Material.AIR));
							p.sendMessage(config.getString(String.valueOf(m)+".Send-Gift").replace("&", "§").replace("{player}", t.getName()));
							// The target receives the exact stack that was held, unlike
							// givemooncake, which gives a new one.
							t.getInventory().addItem(item);
							t.sendMessage(config.getString(String.valueOf(m)+".Get-Gift").replace("&", "§").replace("{player}", p.getName()));
							// Announced to the whole server; {player1} is the giver and {player2}
							// the receiver.
							Bukkit.broadcastMessage(config.getString(String.valueOf(m)+".Get-Gift-Broadcast").replace("&", "§").replace("{player1}", p.getName()).replace("{player2}", t.getName()));
						}
					}
					return true;
				}
				// Two passes over slots 0 to 39. The first collects which kinds are present. The
				// second, only when all seven were found, takes one item of each kind and adds a
				// gift to the inventory.
				if (args[0].equalsIgnoreCase("gift")) {
					if (!sender.hasPermission("mooncake.gift")) {
						p.sendMessage(config.getString(String.valueOf(m)+".Error-7").replace("&", "§"));
						return true;
					}
					// Collects which of the seven mooncake kinds are present in the inventory
					List <String> l =new ArrayList<String>();
					// Kinds are stored as strings "0" to "6" and the contains checks keep each one
					// only once. Three cookies of one kind still count as one kind.
					for (int i = 0; i < 40; i += 1) {
						ItemStack pi = p.getInventory().getItem(i);
						if (pi != null) {
							if (pi.equals(this.getMoonCake(0)) && !l.contains(String.valueOf(0))) {
								l.add(String.valueOf(0));
							}
							if (pi.equals(this.getMoonCake(1)) && !l.contains(String.valueOf(1))) {
								l.add(String.valueOf(1));
							}
							if (pi.equals(this.getMoonCake(2)) && !l.contains(String.valueOf(2))) {
								l.add(String.valueOf(2));
							}
							if (pi.equals(this.getMoonCake(3)) && !l.contains(String.valueOf(3))) {
								l.add(String.valueOf(3));
							}
							if (pi.equals(this.getMoonCake(4)) && !l.contains(String.valueOf(4))) {
								l.add(String.valueOf(4));
							}
							if (pi.equals(this.getMoonCake(5)) && !l.contains(String.valueOf(5))) {
								l.add(String.valueOf(5));
							}
							if (pi.equals(this.getMoonCake(6)) && !l.contains(String.valueOf(6))) {
								l.add(String.valueOf(6));
							}
						}
						// After the last slot: take one of each kind and hand out a gift box
						if (i == 39) {
							// Checked on the last slot of the first pass, so the count covers the
							// whole inventory before anything is taken.
							if (l.size() == 7) {
								// Each kind's string is removed from l once it is taken, so only
								// the first slot holding a given kind is reduced. For example, two
								// single lianrong cookies in slots 3 and 8 lose only slot 3.
								for (int n = 0; n < 40; n += 1) {
									ItemStack pi2 = p.getInventory().getItem(n);
									if (pi2 != null) {
										// l.remove is given a String, so it removes by value; an
										// int argument would have removed by list position
										// instead.
										if (pi2.equals(this.getMoonCake(0)) && l.contains(String.valueOf(0))) {
											l.remove(String.valueOf(0));
											// A stack of one is replaced with AIR. After that the
											// local pi2 still reports 1, so the next check does
											// not also reduce it.
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(1)) && l.contains(String.valueOf(1))) {
											l.remove(String.valueOf(1));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(2)) && l.contains(String.valueOf(2))) {
											l.remove(String.valueOf(2));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(3)) && l.contains(String.valueOf(3))) {
											l.remove(String.valueOf(3));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(4)) && l.contains(String.valueOf(4))) {
											l.remove(String.valueOf(4));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(5)) && l.contains(String.valueOf(5))) {
											l.remove(String.valueOf(5));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
										if (pi2.equals(this.getMoonCake(6)) && l.contains(String.valueOf(6))) {
											l.remove(String.valueOf(6));
											if (pi2.getAmount() == 1) {
												p.getInventory().setItem(n, new ItemStack(Material.AIR));
											}
											if (pi2.getAmount() > 1) {
												pi2.setAmount(pi2.getAmount() - 1);
											}
										}
									}
								}
								// Added only after all seven kinds were taken, so the gift costs
								// exactly one mooncake of each kind.
								p.getInventory().addItem(this.getGift());
								p.sendMessage(config.getString(String.valueOf(m)+".Compose-Gift").replace("&", "§"));
								return true;
							}else if (l.size() != 7) {
								p.sendMessage(config.getString(String.valueOf(m)+".Error-3").replace("&", "§"));
							}
						}
					}
					return true;
				}
				// Checks the permission through sender so the console can reload as well.
				if (args[0].equalsIgnoreCase("reload")) {
					if (!sender.hasPermission("mooncake.reload")) {
						sender.sendMessage(config.getString(String.valueOf(m)+".Error-7").replace("&", "§"));
						return true;
					}
					sender.sendMessage("§6§l[月饼插件] §b正在重载配置文件..");
					// The config is reloaded first so the rebuilt recipes take their names and
					// lore from the new file.
					reloadConfig();
                    // Replaces the recipes registered earlier; see recipeResults for how the old
                    // ones are found.
                    loadMoonCakerecipes();
                    sender.sendMessage("§6§l[月饼插件] §a重载成功！");
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Opens a held gift on any click, left or right, on a block or in the air, but not on physical
	 * actions such as pressure plates.
	 */
	@EventHandler
	public void interactEvent(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		Action a = e.getAction();
		ItemStack item = p.getItemInHand();
		PlayerInventory inventory = p.getInventory();

		// Compared with a freshly built gift, so a renamed or re-lored chest does not open.
		if (item.equals(this.getGift())) {
			if (a.equals(Action.LEFT_CLICK_BLOCK) || a.equals(Action.LEFT_CLICK_AIR) || a.equals(Action.RIGHT_CLICK_BLOCK) || a.equals(Action.RIGHT_CLICK_AIR)) {
				// The gift is removed from the hand before its contents are added, so one click
				// consumes exactly one gift.
				p.setItemInHand(new ItemStack(Material.AIR));
				// Cancelling stops the normal effect of the click, so the chest is not placed as a
				// block.
				e.setCancelled(true);
				// Adds one mooncake of each kind, 0 to 6, which reverses what the gift subcommand
				// took.
				inventory.addItem(this.getMoonCake(0));
				inventory.addItem(this.getMoonCake(1));
				inventory.addItem(this.getMoonCake(2));
				inventory.addItem(this.getMoonCake(3));
				inventory.addItem(this.getMoonCake(4));
				inventory.addItem(this.getMoonCake(5));
				inventory.addItem(this.getMoonCake(6));
				p.sendMessage(this.getConfig().getString("Message.Open-Gift").replace("&", "§"));
				Bukkit.broadcastMessage(this.getConfig().getString("Message.Open-Gift-Broadcast").replace("&", "§").replace("{player}", p.getName()));
			}
		}
	}

	/**
	 * Adds extra hunger for any eaten item whose display name equals a configured mooncake name;
	 * lore and material are not compared. Kinds 0 to 5 add up to 6 food points and kind 6 adds up
	 * to 8, always capped at 20.
	 */
	@EventHandler
	public void onEat(PlayerItemConsumeEvent e) {
		Player p = e.getPlayer();
		String m = "MoonCake.";

		// Ordinary food has no display name and is never a mooncake
		if (!e.getItem().getItemMeta().hasDisplayName()) {
			// Returning here also avoids the name comparisons below for every unnamed food item.
			return;
		}

		// Worked example: at food 17 the gap 3 is at most 6, so food becomes 20, and the next test
		// sees a gap of 0 and adds nothing. At food 10 the gap is 10, so only the second test
		// applies and food becomes 16.
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"lianrong"+".DisplayName").replace("&", "§"))) {
			// A gap of exactly 6 passes both tests in turn: food is set to 20 first, so the second
			// test then sees a gap of 0 and does not add more.
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"wuren"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"danhuang"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"bingtang"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"meigui"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"guowei"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 6) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 6) {
				p.setFoodLevel(p.getFoodLevel() + 6);
			}
		}
		// Last kind, with a larger step: at food 13 the gap 7 is at most 8, so food becomes 20; at
		// food 5 the gap 15 gives 13.
		if (e.getItem().getItemMeta().getDisplayName().equals(this.getConfig().getString(String.valueOf(m)+"rousong"+".DisplayName").replace("&", "§"))) {
			if (20-p.getFoodLevel() <= 8) {
				p.setFoodLevel(20);
			}
			if (20-p.getFoodLevel() >= 8) {
				p.setFoodLevel(p.getFoodLevel() + 8);
			}
		}
	}
}
