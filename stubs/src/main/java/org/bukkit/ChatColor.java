// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit;

public enum ChatColor {
    GREEN("§a");

    private final String code;

    ChatColor(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
