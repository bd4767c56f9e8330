// Part of the stand-in for the Minecraft server (stubs/): a player goes through a portal.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerPortalEvent extends PlayerMoveEvent {
    public PlayerPortalEvent(Player player, Location from, Location to) { super(player, from, to); }
}
