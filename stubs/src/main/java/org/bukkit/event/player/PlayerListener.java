// Stand-in for the Bukkit API, which no registry serves: only what the two plugins and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

/** The old listener API: a plugin overrides the methods of the event types it registers. */
public class PlayerListener implements Listener {
    public void onPlayerJoin(PlayerJoinEvent event) {
    }

    public void onPlayerMove(PlayerMoveEvent event) {
    }
}
