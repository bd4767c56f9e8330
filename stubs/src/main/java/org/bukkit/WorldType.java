// Part of the stand-in for the Minecraft server (stubs/): kinds of world generation; every stand-in world starts empty.
package org.bukkit;

public enum WorldType { NORMAL, FLAT }
