// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit;

public enum Effect {
    SMOKE, MOBSPAWNER_FLAMES, ENDER_SIGNAL, EXTINGUISH, GHAST_SHOOT
}
