// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
// Type and Priority belong to the old listener API, EventHandler and EventPriority to today's; both are served.
package org.bukkit.event;

public abstract class Event {
    public enum Type {
        PLAYER_JOIN, PLAYER_MOVE
    }

    /** In the order of {@link EventPriority}. */
    public enum Priority {
        Lowest, Low, Normal, High, Highest, Monitor
    }
}
