// Part of the stand-in for the Minecraft server (stubs/): a wind charge, whose burst pushes what is near and breaks nothing.
package org.bukkit.entity;

import org.bukkit.Bukkit;

public class WindCharge extends Entity {
    /** The charge bursts where it is and is gone. */
    public void explode() {
        Bukkit.getServer().log(this + " burst");
        remove();
    }
}
