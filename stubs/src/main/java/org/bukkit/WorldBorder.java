// Part of the stand-in for the Minecraft server (stubs/): a world's border, kept as set.
package org.bukkit;

public class WorldBorder {
    private Location center;
    private double size = 6.0E7, damageAmount = 0.2;
    private int warningDistance = 5;

    public void setCenter(Location center) { this.center = center.clone(); }
    public void setSize(double size) { this.size = size; }
    public double getSize() { return size; }
    public void setWarningDistance(int distance) { this.warningDistance = distance; }
    public void setDamageAmount(double damage) { this.damageAmount = damage; }
}
