// Part of the stand-in for the Minecraft server (stubs/): a game rule with values of type T.
package org.bukkit;

public record GameRule<T>(String name) {}
