/*
 * Tests a plugin that turns newly spawned creepers into "babies". Each test starts a server in its
 * own temporary folder, with the compiled classes as the only plugin source, and can write a
 * config.yml first. It then spawns mobs and checks the persistent-data mark, the scale and speed
 * attributes, explosion and hit outcomes, and log lines. Calling start again stops the running
 * server and boots a new one on the same folder, so files written by the first run are still
 * there. That is how a test compares two configs in one method.
 */
package eu.welnovan.minecraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BabyCreeper loaded from its plugin.yml into the stand-in server, as a server loads it. */
class BabyCreeperTest {
    /**
     * Key the plugin is expected to set on each creeper it converts; the tests treat its presence
     * as the sign of conversion.
     */
    private static final NamespacedKey mark = NamespacedKey.fromString("minecraft:babycreeper");

    /**
     * JUnit gives each test a fresh empty directory, so a test's first start never sees a config
     * or world left behind by another test.
     */
    @TempDir
    Path folder;
    /**
     * Null before the first start, and set back to null by the scheduler test after it stops the
     * server itself.
     */
    private Server server;

    /**
     * The plugin's config path under the server folder, used both for writing and for reading
     * back.
     */
    private Path config() { return folder.resolve("plugins/BabyCreeper/config.yml"); }

    /** Starts the server, first writing the config when one is given. */
    private void start(String config) throws IOException {
        // Lets a test restart with another config; the next server reuses the same folder.
        if (server != null) server.stop();
        // With null nothing is written, so the plugin has to create its own config when enabled.
        if (config != null) {
            // The plugin folder does not exist yet in a fresh temp directory, and writeString
            // would fail without it.
            Files.createDirectories(config().getParent());
            Files.writeString(config(), config);
        }
        // A relative path, so it resolves against the working directory and needs the compiled
        // output to be present.
        server = Server.start(folder.toFile(), List.of(new File("target/classes")));
    }

    private void startWithProbability(double probability) throws IOException {
        // Concatenating a double writes 1 as "1.0" and 0 as "0.0". The size 0.3 and speed 0.7
        // reappear as the scale and movement speed asserted in the spawn test.
        start("babyCreepers:\n  enabled: true\n  spawnProbability: " + probability + "\n  size: 0.3\n  speed: 0.7\n");
    }

    private Creeper spawnCreeper() {
        World world = server.getWorld("world");
        // The cast holds because the type asked for is CREEPER. Spawning at x 0 puts the creeper
        // beside the block the explosion test places at x 1.
        return (Creeper) server.spawn(EntityType.CREEPER, new Location(world, 0, -60, 0));
    }

    @AfterEach
    void stop() {
        // Skips the stop when the test has already stopped the server and cleared the field.
        if (server != null) server.stop();
    }

    @Test
    void firstStartCopiesTheBundledConfigAndLaterStartsKeepItsEdits() throws IOException {
        // A null config leaves the plugin to write its bundled defaults; the assertion passes the
        // file text as its failure message.
        start(null);
        String written = Files.readString(config());
        assertTrue(written.contains("enabled: true") && written.contains("spawnProbability: 0.1") && written.contains("size: 0.5") && written.contains("speed: 0.5"), written);
        // Editing the probability to 1 and restarting checks that the file is kept, and that the
        // value is read: the next creeper must be marked.
        Files.writeString(config(), written.replace("spawnProbability: 0.1", "spawnProbability: 1"));
        start(null);
        // The trailing newline makes the check match the whole value, not "1" as a prefix of a
        // longer number.
        assertTrue(Files.readString(config()).contains("spawnProbability: 1\n"));
        assertTrue(spawnCreeper().getPersistentDataContainer().has(mark, PersistentDataType.BOOLEAN));
    }

    @Test
    void aConfigWithoutTheRootStopsEnable() throws IOException {
        // The root key here is not babyCreepers, so the plugin is expected to log the missing root
        // and stay disabled.
        start("creepers:\n  enabled: true\n");
        assertTrue(server.output.stream().anyMatch(line -> line.contains("Root element 'babyCreepers' is missing!")));
        assertFalse(server.getPluginManager().getPlugin("BabyCreeper").isEnabled());
    }

    @Test
    void whenDisabledCreepersSpawnUnchanged() throws IOException {
        // enabled false must win over a probability of 1; the scale then keeps its base value of
        // 1.
        start("babyCreepers:\n  enabled: false\n  spawnProbability: 1\n");
        Creeper creeper = spawnCreeper();
        assertFalse(creeper.getPersistentDataContainer().has(mark));
        assertEquals(1, creeper.getAttribute(Attribute.SCALE).getBaseValue());
    }

    @Test
    void aSpawningCreeperBecomesABabyAndOtherMobsAreLeftAlone() throws IOException {
        startWithProbability(1);
        Creeper creeper = spawnCreeper();
        assertEquals(Boolean.TRUE, creeper.getPersistentDataContainer().get(mark, PersistentDataType.BOOLEAN));
        assertEquals(0.3, creeper.getAttribute(Attribute.SCALE).getBaseValue());
        assertEquals(0.7, creeper.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        // A zombie must carry no persistent keys at all, so only creepers are touched.
        Entity zombie = server.spawn(EntityType.ZOMBIE, new Location(server.getWorld("world"), 2, -60, 0));
        assertTrue(zombie.getPersistentDataContainer().getKeys().isEmpty());

        // The restart with probability 0 shows that the probability is applied: the creeper spawns
        // unmarked.
        startWithProbability(0);
        assertFalse(spawnCreeper().getPersistentDataContainer().has(mark));
    }

    @Test
    void aBabyExplosionBreaksNothingAndBurstsAnInvisibleWindChargeWhileAnOrdinaryOneBreaksBlocks() throws IOException {
        startWithProbability(1);
        World world = server.getWorld("world");
        // Stone next to the spawn point shows whether an explosion breaks blocks.
        world.getBlockAt(1, -60, 0).setType(Material.STONE);
        Creeper baby = spawnCreeper();
        // The test expects explode to return false for a baby, the stone to stay and the creeper
        // to remain valid.
        assertFalse(server.explode(baby));
        assertEquals(Material.STONE, world.getBlockAt(1, -60, 0).getType());
        assertTrue(baby.isValid());
        // The regex accepts any entity number and requires a wind charge at the creeper's exact
        // position, flagged invisible.
        assertTrue(server.output.stream().anyMatch(line -> line.matches(".*WIND_CHARGE \\d+ at 0.0 -60.0 0.0 .*invisible burst")));

        startWithProbability(0);
        // Fetched again after the restart rather than reusing the reference from the stopped
        // server.
        world = server.getWorld("world");
        Creeper creeper = spawnCreeper();
        assertTrue(server.explode(creeper));
        assertEquals(Material.AIR, world.getBlockAt(1, -60, 0).getType());
        assertFalse(creeper.isValid());
    }

    @Test
    void aBabyHitDealsNoDamage() throws IOException {
        startWithProbability(1);
        Player player = server.join("Alex", Locale.ENGLISH, false);
        assertFalse(server.hit(spawnCreeper(), player));

        startWithProbability(0);
        // A restarted server has no players, so the player joins again before the ordinary
        // creeper's hit.
        player = server.join("Alex", Locale.ENGLISH, false);
        assertTrue(server.hit(spawnCreeper(), player));
    }

    @Test
    void stoppingCancelsThePluginsTasks() throws IOException {
        start(null);
        AtomicBoolean ran = new AtomicBoolean();
        // Schedules a task one tick ahead. Stopping before the tick and then ticking must not run
        // it.
        Bukkit.getScheduler().runTaskLater(server.getPluginManager().getPlugin("BabyCreeper"), () -> ran.set(true), 1);
        server.stop();
        server.tick();
        // Cleared so the AfterEach hook does not stop the server a second time.
        server = null;
        assertFalse(ran.get());
    }
}
