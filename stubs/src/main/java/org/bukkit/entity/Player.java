// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private int heldItemSlot;
    private int foodLevel = 20;

    public Player(String name) {
        super(name);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void setHeldItemSlot(int slot) {
        heldItemSlot = slot;
    }

    /** An AIR stack when the hand is empty. */
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldItemSlot);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(heldItemSlot, item);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
