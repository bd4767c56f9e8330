/*
 * Dispatches the /pixelblocks command to its subcommands: the first argument picks a subcommand by
 * case-insensitive name, the sender's permission for it is checked, and the remaining arguments
 * are passed on. Tab completion uses the same lookup and permission filter, and the usage list
 * shows only subcommands the player may run. Only players are served, and every path returns true
 * so Bukkit never prints its own usage text.
 */
package eu.welnovan.minecraft.pixelblocks.commands;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PixelBlocksCommand implements CommandExecutor, TabCompleter {

    /**
     * Fixed at construction; this order is the order used for usage lines and completions, and the
     * first name match wins.
     */
    private final List<SubCommand> subCommands;

    public PixelBlocksCommand() {
        this.subCommands = List.of(
                new CreateSubCommand(),
                new GiveSubCommand(),
                new ExitSubCommand(),
                new DestroyAllSubCommand()
        );
    }

    @Override
    public boolean onCommand(@NotNull final CommandSender sender, @NotNull final Command command, @NotNull final String label, @NotNull final String[] args) {
        // Console and other non-player senders are refused, since every subcommand needs a Player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.translatable("pixelblocks.command.players-only").color(NamedTextColor.RED));
            return true;
        }

        // No argument, or an unknown one such as "foo", gives an empty Optional and the usage
        // list.
        final Optional<SubCommand> subCommand = args.length == 0 ? Optional.empty() : this.subCommands.stream().filter(sub -> sub.name().equalsIgnoreCase(args[0])).findFirst();

        if (subCommand.isEmpty()) {
            sendUsage(player);
            return true;
        }

        // Permission is checked once here, so the subcommands do not repeat it.
        if (!player.hasPermission(subCommand.get().permission())) {
            player.sendMessage(Component.translatable("pixelblocks.command.no-permission").color(NamedTextColor.RED));
            return true;
        }

        // The subcommand name is stripped: for "/pixelblocks give abc" execute receives ["abc"],
        // and for plain "give" an empty array.
        subCommand.get().execute(player, Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    @Override
    public @Nullable List<String> onTabComplete(@NotNull final CommandSender sender, @NotNull final Command command, @NotNull final String label, @NotNull final String[] args) {
        if (!(sender instanceof Player player)) {
            return List.of();
        }

        // While the first word is typed, permitted names starting with its lowercased text are
        // suggested, e.g. "Cr" becomes "cr" and matches "create".
        if (args.length == 1) {
            return this.subCommands.stream()
                    .filter(sub -> player.hasPermission(sub.permission()))
                    .map(SubCommand::name)
                    .filter(name -> name.startsWith(args[0].toLowerCase()))
                    .toList();
        }

        // Later words go to the named subcommand if the player holds its permission, with the name
        // removed from args; otherwise nothing is suggested.
        return this.subCommands.stream()
                .filter(sub -> sub.name().equalsIgnoreCase(args[0]))
                .filter(sub -> player.hasPermission(sub.permission()))
                .findFirst()
                .map(sub -> sub.tabComplete(player, Arrays.copyOfRange(args, 1, args.length)))
                .orElse(List.of());
    }

    /**
     * Each permitted subcommand gets a line "/pixelblocks name - description", with the
     * description given as a translation key.
     */
    private void sendUsage(@NotNull final Player player) {
        player.sendMessage(Component.translatable("pixelblocks.command.usage.header").color(NamedTextColor.GOLD));
        this.subCommands.stream()
                .filter(sub -> player.hasPermission(sub.permission()))
                .forEach(sub -> player.sendMessage(Component.text()
                        .append(Component.text("/pixelblocks " + sub.name(), NamedTextColor.YELLOW))
                        .append(Component.text(" - ", NamedTextColor.GRAY))
                        .append(Component.translatable(sub.descriptionKey()).color(NamedTextColor.GRAY))
                        .build()));
    }

}
