// Part of the stand-in for the Minecraft server (stubs/): a class whose @EventHandler methods receive events.
package org.bukkit.event;

public interface Listener {}
