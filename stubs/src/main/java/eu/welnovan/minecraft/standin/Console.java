// Part of the stand-in for the Minecraft server (stubs/): its console. It starts the server in the working folder with the
// plugin jars in plugins/, ticks 20 times a second and carries out standard input a line at a time; "stop" or the end of
// input stops the server.
package eu.welnovan.minecraft.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike a real server's console, which runs each line as a command, a line here is a scripted
 * action. It is either "console" or a player's name followed by a slashed command, "tab" or a
 * player action, or a server-wide action such as join, spawn, explode, hit or wait. A runtime
 * error in a line is printed and the loop goes on.
 */
public final class Console {
    public static void main(String[] args) throws InterruptedException {
        File[] jars = Objects.requireNonNull(new File("plugins").listFiles((folder, name) -> name.endsWith(".jar")), "no plugins folder");
        Arrays.sort(jars);
        Server server = Server.start(new File("."), List.of(jars));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                server.log("Could not read the console: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long waiting = 0;
        while (true) {
            // Lines are read only while no wait is pending: after "wait 3", waiting is 3, so three
            // ticks pass before the next line is read, counted down by the decrement below.
            for (String line; waiting == 0 && (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    System.exit(0);
                }
                try {
                    waiting = run(server, line);
                } catch (RuntimeException e) {
                    server.print("error: " + e);
                }
            }
            if (waiting > 0) waiting--;
            server.tick();
            Thread.sleep(50);
        }
    }

    /** Carries out one line; returns the ticks to wait before the next. */
    private static long run(Server server, String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "" -> {}
            case "wait" -> { return Long.parseLong(words[1]); }
            case "join" -> {
                boolean op = words.length > 2 && words[words.length - 1].equals("op");
                server.join(words[1], Locale.forLanguageTag(words.length > 2 && !words[2].equals("op") ? words[2] : "en"), op);
            }
            case "spawn" -> {
                Entity entity = server.spawn(EntityType.valueOf(words[1]), location(world(server, words, 5), words, 2));
                server.print(entity == null ? "cancelled" : "spawned " + entity);
            }
            case "explode" -> outcome(server, server.explode(entity(server, words[1])));
            case "hit" -> outcome(server, server.hit(entity(server, words[1]), player(server, words[2])));
            case "entities" -> world(server, words, 1).getEntities().forEach(entity -> server.print(entity.toString()));
            case "block" -> server.print(location(world(server, words, 4), words, 1).getBlock().getType().toString());
            default -> act(server, words, line);
        }
        return 0;
    }

    /** A line that starts with a player's name, or "console" for a command; a completion keeps the line's last space. */
    private static void act(Server server, String[] words, String line) {
        CommandSender sender = words[0].equals("console") ? server.console : player(server, words[0]);
        if (words[1].startsWith("/")) {
            outcome(server, server.dispatchCommand(sender, line.substring(line.indexOf('/')).trim()));
            return;
        }
        if (words[1].equals("tab")) {
            server.print(server.tabComplete(sender, line.substring(line.indexOf('/')).stripLeading()).toString());
            return;
        }
        Player player = (Player) sender;
        switch (words[1]) {
            case "place" -> outcome(server, server.place(player, location(player.getWorld(), words, 2).getBlock(), words.length > 5 ? Material.valueOf(words[5]) : null));
            case "break" -> outcome(server, server.breakBlock(player, location(player.getWorld(), words, 2).getBlock()));
            case "rightclick" -> outcome(server, server.rightClick(player, entity(server, words[2])));
            case "attack" -> outcome(server, server.attack(player, entity(server, words[2])));
            case "move" -> {
                Location to = location(player.getWorld(), words, 2);
                to.setYaw(words.length > 6 ? Float.parseFloat(words[5]) : player.getYaw());
                to.setPitch(words.length > 6 ? Float.parseFloat(words[6]) : player.getPitch());
                outcome(server, server.move(player, to));
            }
            case "portal" -> outcome(server, server.portal(player));
            case "quit" -> outcome(server, server.quit(player));
            case "craft" -> outcome(server, server.craft(player, NamespacedKey.fromString(words[2])));
            case "click" -> outcome(server, server.click(player, Material.valueOf(words[2])));
            case "inventory" -> {
                ItemStack[] slots = player.getInventory().getContents();
                for (int slot = 0; slot < slots.length; slot++) {
                    if (slots[slot] != null) server.print(slot + ": " + slots[slot]);
                }
            }
            case "where" -> server.print(player.getWorld().getName() + " " + player.getLocation().getX() + " " + player.getLocation().getY() + " " + player.getLocation().getZ());
            default -> server.print("unknown action " + words[1]);
        }
    }

    private static void outcome(Server server, boolean done) { server.print(done ? "done" : "cancelled"); }

    private static Location location(World world, String[] words, int first) {
        return new Location(world, Double.parseDouble(words[first]), Double.parseDouble(words[first + 1]), Double.parseDouble(words[first + 2]));
    }

    private static World world(Server server, String[] words, int index) {
        return Objects.requireNonNull(server.getWorld(words.length > index ? words[index] : "world"), "no such world");
    }

    private static Entity entity(Server server, String id) {
        return Objects.requireNonNull(server.getEntity(Integer.parseInt(id)), "no entity " + id);
    }

    private static Player player(Server server, String name) {
        return Objects.requireNonNull(server.getPlayerExact(name), "no player " + name);
    }
}
