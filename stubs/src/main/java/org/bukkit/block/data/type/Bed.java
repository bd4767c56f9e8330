// Part of the stand-in for the Minecraft server (stubs/): a bed half's data; the stand-in has no beds.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Bed extends Directional {
    enum Part { HEAD, FOOT }

    Part getPart();
}
