// Part of the stand-in for the Minecraft server (stubs/): a human entity, such as a player.
package org.bukkit.entity;

public class HumanEntity extends Entity {}
