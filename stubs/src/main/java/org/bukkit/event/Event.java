// Part of the stand-in for the Minecraft server (stubs/): an event. The stand-in keeps the cancelled flag here, for the
// events that are Cancellable.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }
}
