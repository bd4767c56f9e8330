/*
 * Implements the give subcommand, which hands the player an empty pixel block item tagged with
 * either a random id or one taken from the first argument, and offers a placeholder hint for tab
 * completion.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import eu.welnovan.minecraft.pixelblocks.PixelBlockItem;

import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class GiveSubCommand extends SubCommand {

    public GiveSubCommand() {
        super(
                "give",
                "pixelblocks.command.give",
                "pixelblocks.command.give.description"
        );
    }

    @Override
    public void execute(@NotNull final Player player, @NotNull final String[] args) {
        final UUID blockId;
        // With no argument a random UUID is used, so each item given gets its own id; any argument
        // after the first is ignored.
        if (args.length == 0) {
            blockId = UUID.randomUUID();
        } else {
            try {
                blockId = UUID.fromString(args[0]);
            } catch (final IllegalArgumentException e) {
                player.sendMessage(Component.translatable("pixelblocks.error.invalid-uuid", Component.text(args[0])).color(NamedTextColor.RED));
                return;
            }
        }

        // The item name is localized for this player before the id is written onto it; whether
        // that id already exists is only checked when the item is placed.
        final ItemStack item = PixelBlockItem.getEmptyPixelBlock(player.locale());
        PixelBlockItem.setBlockId(item, blockId);
        player.getInventory().addItem(item).values().forEach(leftover -> player.getWorld().dropItem(player.getLocation(), leftover));
        player.sendMessage(Component.translatable("pixelblocks.command.give.success", Component.text(blockId.toString())).color(NamedTextColor.GREEN));
    }

    @Override
    public @NotNull List<String> tabComplete(@NotNull final Player player, @NotNull final String[] args) {
        if (args.length == 1) {
            // Only the first argument gets a hint, and it is the literal placeholder, not real
            // ids.
            return List.of("<uuid>");
        }
        return List.of();
    }

}
