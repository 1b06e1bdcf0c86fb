// Stand-in for the Bukkit API and server, not the real one: written from what MoonCake calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {

    private final ItemStack result;
    private String[] shape;
    private final Map<Character, Material> ingredients = new HashMap<Character, Material>();

    public ShapedRecipe(ItemStack result) {
        this.result = new ItemStack(result);
    }

    public ShapedRecipe shape(String... shape) {
        this.shape = shape;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        ingredients.put(key, ingredient);
        return this;
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }

    /** A 3x3 grid, row by row, null for an empty square; a space in the shape wants an empty square. */
    public boolean matches(Material[] grid) {
        for (int i = 0; i < 9; i++) {
            if (ingredients.get(shape[i / 3].charAt(i % 3)) != grid[i]) {
                return false;
            }
        }
        return true;
    }
}
