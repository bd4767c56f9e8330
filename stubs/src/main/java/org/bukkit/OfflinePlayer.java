// Part of the stand-in for the Minecraft server (stubs/): a player known by id, online or not.
package org.bukkit;

public interface OfflinePlayer {
    /** The name, or null for a player who never joined. */
    String getName();
}
