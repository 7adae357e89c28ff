// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
// The one world of the stand-in server: it has no blocks and prints what happens in it.
package org.bukkit;

import java.io.PrintStream;

import org.bukkit.inventory.ItemStack;

public class World {
    private final PrintStream out;

    public World(PrintStream out) {
        this.out = out;
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        out.println("[world] drop " + item.getAmount() + " " + item.getType() + " at " + location);
    }

    public void strikeLightningEffect(Location location) {
        out.println("[world] lightning at " + location);
    }

    public void playEffect(Location location, Effect effect, int data) {
        out.println("[world] effect " + effect + " " + data + " at " + location);
    }
}
