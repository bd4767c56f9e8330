/*
 * Implements the create subcommand, which makes a new pixel block at the player's current block
 * position unless the player is already inside a pixel world.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlockWorld;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CreateSubCommand extends SubCommand {

    public CreateSubCommand() {
        super(
                "create",
                "pixelblocks.command.create",
                "pixelblocks.command.create.description"
        );
    }

    @Override
    public void execute(@NotNull final Player player, @NotNull final String[] args) {
        // Pixel blocks cannot be created from inside another pixel world; the player gets a red
        // error and nothing is made.
        if (PixelBlockWorld.isPixelWorld(player.getWorld())) {
            player.sendMessage(Component.translatable("pixelblocks.error.create-inside").color(NamedTextColor.RED));
            return;
        }
        // A fresh random UUID names the block, the caller becomes its owner, and the facing is
        // always south instead of following the player's view.
        PixelBlock.createPixelBlock(UUID.randomUUID(), player.getUniqueId(), player.getLocation().toBlockLocation(), Direction.south);
    }

}
