// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit;

public enum Material {
    IRON_ORE, DEEPSLATE_IRON_ORE, GOLD_ORE, DEEPSLATE_GOLD_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE, ANCIENT_DEBRIS, SAND,
    IRON_INGOT, GOLD_INGOT, COPPER_INGOT, NETHERITE_SCRAP, GLASS,
    AIR, STONE, DIAMOND_PICKAXE
}
