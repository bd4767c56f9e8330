/*
 * Implements the destroyall subcommand, which destroys every registered pixel block and tells the
 * player how many were removed.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import eu.welnovan.minecraft.pixelblocks.Main;
import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class DestroyAllSubCommand extends SubCommand {

    public DestroyAllSubCommand() {
        super(
                "destroyall",
                "pixelblocks.command.destroyall",
                "pixelblocks.command.destroyall.description"
        );
    }

    @Override
    public void execute(@NotNull final Player player, @NotNull final String[] args) {
        // The shared list is copied first, so changes that destroy makes to Main.pixelBlocks
        // cannot disturb the loop, and the copy's size is the count reported below.
        final List<PixelBlock> blocksToDestroy = List.copyOf(Main.pixelBlocks);
        // Forced, so the owner check is skipped and every block goes, whoever owns it.
        blocksToDestroy.forEach(pixelBlock -> pixelBlock.destroy(player, true));
        player.sendMessage(Component.translatable("pixelblocks.command.destroyall.success", Component.text(blocksToDestroy.size())).color(NamedTextColor.GREEN));
    }

}
