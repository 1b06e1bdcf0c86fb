// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface Recipe {

    ItemStack getResult();

    /** A 3x3 grid, row by row, null for an empty square. */
    boolean matches(Material[] grid);
}
