// Part of the stand-in for the Minecraft server (stubs/): the attributes the plugins change.
package org.bukkit.attribute;

public enum Attribute { SCALE, MOVEMENT_SPEED }
