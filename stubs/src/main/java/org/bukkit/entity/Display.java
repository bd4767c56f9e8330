// Part of the stand-in for the Minecraft server (stubs/): an entity that shows something, moved, turned and scaled by its transformation.
package org.bukkit.entity;

import java.util.List;
import java.util.Map;

import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Unlike Bukkit's Display, this stub has write and read, which its world uses to save and restore
 * the transformation as fourteen floats beside what Entity saves.
 */
public class Display extends Entity {
    private Transformation transformation = new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1), new Quaternionf());

    /** A copy, which setTransformation puts into effect. */
    public Transformation getTransformation() {
        Transformation t = transformation;
        return new Transformation(new Vector3f(t.getTranslation()), new Quaternionf(t.getLeftRotation()), new Vector3f(t.getScale()), new Quaternionf(t.getRightRotation()));
    }

    public void setTransformation(Transformation transformation) { this.transformation = transformation; }

    @Override
    public void write(Map<String, Object> saved) {
        super.write(saved);
        Transformation t = transformation;
        Vector3f move = t.getTranslation(), scale = t.getScale();
        Quaternionf left = t.getLeftRotation(), right = t.getRightRotation();
        saved.put("transformation", List.of(move.x, move.y, move.z, left.x, left.y, left.z, left.w, scale.x, scale.y, scale.z, right.x, right.y, right.z, right.w));
    }

    @Override
    public void read(Map<String, Object> saved) {
        super.read(saved);
        float[] v = new float[14];
        List<?> values = (List<?>) saved.get("transformation");
        for (int i = 0; i < v.length; i++) v[i] = ((Number) values.get(i)).floatValue();
        transformation = new Transformation(new Vector3f(v[0], v[1], v[2]), new Quaternionf(v[3], v[4], v[5], v[6]), new Vector3f(v[7], v[8], v[9]), new Quaternionf(v[10], v[11], v[12], v[13]));
    }

    @Override
    public String toString() {
        Vector3f scale = transformation.getScale();
        return super.toString() + " scale " + scale.x + " " + scale.y + " " + scale.z;
    }
}
