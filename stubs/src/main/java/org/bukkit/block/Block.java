// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Material type;
    private final Location location;

    public Block(Material type, Location location) {
        this.type = type;
        this.location = location;
    }

    public Material getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /** What breaking it with that tool drops: itself, but stone, ores and debris only to a pickaxe. */
    public List<ItemStack> getDrops(ItemStack tool) {
        boolean needsPickaxe = type == Material.STONE || type == Material.ANCIENT_DEBRIS || type.name().endsWith("_ORE");
        if (needsPickaxe && !tool.getType().name().endsWith("_PICKAXE")) {
            return List.of();
        }
        return List.of(new ItemStack(type, 1));
    }
}
