// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** Slots 0 to 35 are the main inventory, 0 to 8 of them the hotbar; 36 to 39 are the armour. */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[40];

    /** Null for an empty slot. */
    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Each stack goes onto equal stacks with room, up to 64, and the rest into the first empty main slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < 36 && left > 0; i++) {
                if (item.isSimilar(slots[i]) && slots[i].getAmount() < 64) {
                    int moved = Math.min(left, 64 - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < 36 && left > 0; i++) {
                if (slots[i] == null) {
                    slots[i] = new ItemStack(item);
                    slots[i].setAmount(left);
                    left = 0;
                }
            }
        }
    }
}
