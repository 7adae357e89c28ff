// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.enchantments;

public enum Enchantment {
    FORTUNE, SILK_TOUCH
}
