// Part of the stand-in for the Minecraft server (stubs/): an event that a handler may cancel.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
