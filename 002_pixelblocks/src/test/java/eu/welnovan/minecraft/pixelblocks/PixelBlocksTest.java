package eu.welnovan.minecraft.pixelblocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** PixelBlocks loaded from its plugin.yml into a stand-in server in a fresh folder, as a server loads it. */
abstract class PixelBlocksTest {
    @TempDir
    Path folder;
    Server server;

    @BeforeEach
    void start() {
        server = Server.start(folder.toFile(), List.of(new File("target/classes")));
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
        server = null;
    }

    World world() { return server.getWorld("world"); }

    Player join(String name, Locale locale, boolean op) { return server.join(name, locale, op); }

    <T extends Entity> List<T> entities(World world, Class<T> type) {
        return world.getEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The hitbox spawned last. */
    Interaction hitbox() {
        List<Interaction> hitboxes = entities(world(), Interaction.class);
        return hitboxes.get(hitboxes.size() - 1);
    }

    /** The player runs the command and whatever it queues is done. */
    void command(Player player, String commandLine) {
        server.dispatchCommand(player, commandLine);
        server.settle();
    }

    /** The player creates a block where they stand and enters it. */
    World createAndEnter(Player player) {
        command(player, "/pixelblocks create");
        server.rightClick(player, hitbox());
        server.settle();
        return player.getWorld();
    }

    static void assertTold(Player player, String text) {
        assertTrue(player.messages.stream().anyMatch(message -> message.contains(text)), player.getName() + " was told " + player.messages);
    }

    /** Stops the server, so every queued write is in, and reads blocks.db: uuid, owner and direction of each row. */
    List<String> rows() throws SQLException {
        stop();
        List<String> rows = new ArrayList<>();
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/PixelBlocks/blocks.db"));
             ResultSet result = db.createStatement().executeQuery("SELECT uuid, owner, direction FROM pixelblocks")) {
            while (result.next()) rows.add(result.getString(1) + " " + result.getString(2) + " " + result.getString(3));
        }
        return rows;
    }
}
