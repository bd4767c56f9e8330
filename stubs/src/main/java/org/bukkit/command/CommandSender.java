// Part of the stand-in for the Minecraft server (stubs/): who runs a command: a player or the console.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    void sendMessage(Component message);
}
