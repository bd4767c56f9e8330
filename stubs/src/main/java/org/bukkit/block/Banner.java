// Part of the stand-in for the Minecraft server (stubs/): a banner's state; the stand-in has no banners.
package org.bukkit.block;

public interface Banner {}
