// Part of the stand-in for the Minecraft server (stubs/): an invisible box that players can click and attack.
package org.bukkit.entity;

import java.util.Map;

/**
 * Bukkit's Interaction has no write or read; here they save and restore width and height with the
 * entity.
 */
public class Interaction extends Entity {
    private float width = 1, height = 1;

    public float getInteractionWidth() { return width; }
    public float getInteractionHeight() { return height; }
    public void setInteractionWidth(float width) { this.width = width; }
    public void setInteractionHeight(float height) { this.height = height; }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        saved.put("width", width);
        saved.put("height", height);
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        width = ((Number) saved.get("width")).floatValue();
        height = ((Number) saved.get("height")).floatValue();
    }

    @Override
    public String toString() { return super.toString() + " width " + width + " height " + height; }
}
