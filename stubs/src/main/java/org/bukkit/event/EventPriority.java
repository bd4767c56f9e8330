// Part of the stand-in for the Minecraft server (stubs/): the order in which handlers are called, lowest first.
package org.bukkit.event;

public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
