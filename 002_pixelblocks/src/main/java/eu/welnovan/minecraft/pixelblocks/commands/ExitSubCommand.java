/*
 * Implements the exit subcommand, which lets a player inside a pixel world leave it through the
 * exit logic of the pixel block that owns that world.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ExitSubCommand extends SubCommand {

    public ExitSubCommand() {
        super(
                "exit",
                "pixelblocks.command.exit",
                "pixelblocks.command.exit.description"
        );
    }

    @Override
    public void execute(@NotNull final Player player, @NotNull final String[] args) {

        // This runs first so that a player in an ordinary world gets its own message before any
        // block lookup.
        if (!PixelBlockWorld.isPixelWorld(player.getWorld())) {
            player.sendMessage(Component.translatable("pixelblocks.error.not-in-pixelblock").color(NamedTextColor.RED));
            return;
        }

        // A world can pass the pixel-world test yet have no registered block, so the null case
        // gets a separate error rather than a NullPointerException.
        final PixelBlock pixelBlock = PixelBlock.getPixelBlockFromBlockWorld(player.getWorld());
        if (pixelBlock == null) {
            player.sendMessage(Component.translatable("pixelblocks.error.block-not-found").color(NamedTextColor.RED));
            return;
        }

        pixelBlock.exitBlock(player);
    }

}
