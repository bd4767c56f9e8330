// Part of the stand-in for the Minecraft server (stubs/): kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType { PLAYER, CRAFTING, CHEST, ENDER_CHEST, HOPPER }
