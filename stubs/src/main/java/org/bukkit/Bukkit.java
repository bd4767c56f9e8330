// Part of the stand-in for the Minecraft server (stubs/): the static door to the running server.
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * Unlike Bukkit, whose setServer throws once a server is set, this stub replaces it, so each
     * Server.start can set a fresh one.
     */
    public static void setServer(Server server) { Bukkit.server = server; }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static World createWorld(WorldCreator creator) { return server.createWorld(creator); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static boolean addRecipe(Recipe recipe) { return server.addRecipe(recipe); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
    public static PlayerProfile createProfile(UUID id) { return new PlayerProfile(id); }
    public static boolean isPrimaryThread() { return server.isPrimaryThread(); }
}
