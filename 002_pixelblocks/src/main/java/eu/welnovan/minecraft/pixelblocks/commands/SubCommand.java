/*
 * Base for pixelblocks subcommands: it holds the name the dispatcher matches, the permission it
 * checks before running, and the translation key shown in the usage list.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import java.util.List;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public abstract class SubCommand {

    private final String name;
    private final String permission;
    private final String descriptionKey;

    protected SubCommand(@NotNull final String name, @NotNull final String permission, @NotNull final String descriptionKey) {
        this.name = name;
        this.permission = permission;
        this.descriptionKey = descriptionKey;
    }

    public final @NotNull String name() {
        return this.name;
    }

    public final @NotNull String permission() {
        return this.permission;
    }

    public final @NotNull String descriptionKey() {
        return this.descriptionKey;
    }

    /**
     * Called only after the dispatcher has confirmed the player's permission; args no longer
     * contains the subcommand name.
     */
    public abstract void execute(@NotNull Player player, @NotNull String[] args);

    /**
     * By default no completions are offered; subclasses override this to suggest arguments.
     */
    public @NotNull List<String> tabComplete(@NotNull final Player player, @NotNull final String[] args) {
        return List.of();
    }

}
