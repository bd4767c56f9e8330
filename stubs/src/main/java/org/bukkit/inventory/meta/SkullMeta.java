// Part of the stand-in for the Minecraft server (stubs/): a head's meta, with the profile whose skin it shows.
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
    private PlayerProfile profile;

    public PlayerProfile getPlayerProfile() { return profile; }
    public void setPlayerProfile(PlayerProfile profile) { this.profile = profile; }
}
