// Part of the stand-in for the Minecraft server (stubs/): a property of a player profile, such as its "textures"; the value is kept as given.
package com.destroystokyo.paper.profile;

public record ProfileProperty(String name, String value) {}
