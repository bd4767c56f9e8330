// Part of the stand-in for the Minecraft server (stubs/): a player, who joined with a name, a locale and op or not; the uuid follows from the name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final UUID id;
    private final Locale locale;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<NamespacedKey> discoveredRecipes = new HashSet<>();
    /** Every message the player was told, as plain text in the player's locale. */
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public Player(String name, Locale locale, boolean op) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.locale = locale;
        this.op = op;
    }

    @Override public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public Locale locale() { return locale; }
    public boolean isOp() { return op; }
    public boolean hasPermission(String permission) { return Bukkit.getServer().isPermitted(this, permission); }
    public PlayerInventory getInventory() { return inventory; }
    public boolean hasDiscoveredRecipe(NamespacedKey recipe) { return discoveredRecipes.contains(recipe); }
    public boolean discoverRecipe(NamespacedKey recipe) { return discoveredRecipes.add(recipe); }

    /** Renders the message in the player's locale and prints it after the player's name. */
    @Override
    public void sendMessage(Component message) {
        String text = Server.plain(message, locale);
        messages.add(text);
        Bukkit.getServer().print("[" + name + "] " + text);
    }
}
