// Part of the stand-in for the Minecraft server (stubs/): a loaded plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;

public interface Plugin {
    String getName();
    Logger getLogger();
    boolean isEnabled();
    PluginCommand getCommand(String name);
}
