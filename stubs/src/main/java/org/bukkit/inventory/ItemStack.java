// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private final Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public ItemStack(ItemStack item) {
        this(item.type, item.amount);
        meta = new ItemMeta(item.meta);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * This always returns a copy of a meta, even for AIR. Bukkit's getItemMeta gives null for AIR.
     */
    public ItemMeta getItemMeta() {
        return new ItemMeta(meta);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
        return true;
    }

    /** The same type and meta, whatever the amount. */
    public boolean isSimilar(ItemStack item) {
        return item != null && type == item.type && meta.equals(item.meta);
    }

    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }
}
