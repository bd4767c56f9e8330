// Part of the stand-in for the Minecraft server (stubs/): a player profile with its properties.
package com.destroystokyo.paper.profile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PlayerProfile {
    private final UUID id;
    private final Set<ProfileProperty> properties = new HashSet<>();

    public PlayerProfile(UUID id) { this.id = id; }

    public Set<ProfileProperty> getProperties() { return properties; }

    /** Replaces the property of the same name. */
    public void setProperty(ProfileProperty property) {
        properties.removeIf(other -> other.name().equals(property.name()));
        properties.add(property);
    }
}
