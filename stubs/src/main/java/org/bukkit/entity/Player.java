// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Predicate<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;

    public Player(String name, Location location, PrintStream out, Predicate<String> permissions) {
        this.name = name;
        this.location = location;
        this.out = out;
        this.permissions = permissions;
    }

    public String getName() {
        return name;
    }

    /** The same for every join under one name. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public boolean hasPermission(String permission) {
        return permissions.test(permission);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    /** Where a walk takes the player; a teleport goes through {@link #teleport}. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ());
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
        out.println("[world] " + name + " teleported to " + location);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[to " + name + "] " + message);
    }
}
