// Part of the stand-in for the Minecraft server (stubs/): the sounds the plugins play.
package org.bukkit;

public enum Sound { BLOCK_COPPER_BULB_BREAK }
