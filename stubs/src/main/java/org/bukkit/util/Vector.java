// Part of the stand-in for the Minecraft server (stubs/): a mutable 3D vector.
package org.bukkit.util;

import org.joml.Vector3dc;

public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vector fromJOML(Vector3dc vector) { return new Vector(vector.x(), vector.y(), vector.z()); }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Scales this vector in place. */
    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }
}
