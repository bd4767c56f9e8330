package eu.welnovan.minecraft.pixelblocks;

import eu.welnovan.minecraft.pixelblocks.pixelblock.PixelBlock;
import eu.welnovan.minecraft.pixelblocks.utils.Direction;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.jetbrains.annotations.NotNull;

/**
 * A SQL database connection whose writes run on a single background thread.
 */
public class PixelBlockDatabase {
    /** The actual database connection */
    private final Connection db;
    /**
     * One worker thread keeps writes in submission order, so a save followed by a delete for the
     * same block applies in that order. It also keeps the shared prepared statements from being
     * used concurrently.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "PixelBlocks-Database"));

    /** A prepared statement to delete a [PixelBlock] for a given pixelBlockId */
    private final PreparedStatement deletePixelBlock;
    /** A prepared statement to fetch all existing [PixelBlock]s */
    private final PreparedStatement getAllPixelBlocks;
    /** Insert or replace a [PixelBlock] entry in the database */
    private final PreparedStatement insertOrReplacePixelBlock;

    /**
     * Initializes (or creates, if it didn't exist) the SQL database at the provided JDBC URL.
     * Prepares prepared statements for various queries.
     *
     * @param dbUrl JDBC URL of the database
     * @throws RuntimeException When an error occurs while initializing the database
     */
    public PixelBlockDatabase(String dbUrl) {
        // Register the sqlite-jdbc Driver
        try {
            // Loads the SQLite driver class explicitly so DriverManager can resolve the
            // jdbc:sqlite URL.
            Class.forName("org.sqlite.JDBC");
            db = DriverManager.getConnection(dbUrl);

            // Creates the table "pixelblocks" if it doesn't exist yet.
            var createPixelBlocksTable = db.createStatement();
            // The uuid primary key is what makes INSERT OR REPLACE update an existing block
            // instead of adding a second row.
            createPixelBlocksTable.execute("CREATE TABLE IF NOT EXISTS pixelblocks (" +
                "uuid CHAR(36) PRIMARY KEY, " +
                "owner CHAR(36), " +

                "locationWorldName CHAR(36), " +
                "locationX DOUBLE, " +
                "locationY DOUBLE, " +
                "locationZ DOUBLE, " +

                "entryLocationWorldName CHAR(36), " +
                "entryLocationX DOUBLE, " +
                "entryLocationY DOUBLE, " +
                "entryLocationZ DOUBLE, " +

                "direction CHAR(36)" +
                ")");
            createPixelBlocksTable.close();

            // Initialize prepared statements
            deletePixelBlock = db.prepareStatement("DELETE FROM pixelblocks WHERE uuid = ?");
            getAllPixelBlocks = db.prepareStatement("SELECT * FROM pixelblocks");
            insertOrReplacePixelBlock = db.prepareStatement("INSERT OR REPLACE INTO pixelblocks(uuid, owner, locationWorldName, locationX, locationY, locationZ, entryLocationWorldName, entryLocationX, entryLocationY, entryLocationZ, direction) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        } catch (SQLException | RuntimeException | ClassNotFoundException e) {
            // Any failure here aborts plugin loading; the fields are final, so no half-built
            // instance can exist.
            throw new RuntimeException("Error while initializing database", e);
        }
    }

    /**
     * Tries to close the SQL database connection by
     * closing all statements and then the connection object.
     */
    public void close() {
        // Stop accepting new tasks but let queued writes finish, for up to 10 seconds, before the
        // statements they use are closed.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(10, TimeUnit.SECONDS)) {
                Main.logger().warning("Database executor did not terminate in time, forcing shutdown");
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            // Restore the interrupt flag so callers further up still see it.
            Thread.currentThread().interrupt();
            executor.shutdownNow();
        }
        try {
            // Statements close before the connection; a failure in any of them skips the rest and
            // is only logged.
            deletePixelBlock.close();
            getAllPixelBlocks.close();
            insertOrReplacePixelBlock.close();

            db.close();
        }
        catch (SQLException e) {
            Main.logger().log(Level.SEVERE, "Failed closing the database", e);
        }
    }

    /**
     * Remove a [PixelBlock] from the database.
     *
     * @param pixelBlock The instance of the PixelBlock
     */
    public void deletePixelBlock(@NotNull PixelBlock pixelBlock) {
        // The id is read on the calling thread; only the SQL runs on the database thread.
        String uuid = pixelBlock.getBlockUUID().toString();

        executor.execute(() -> {
            try {
                deletePixelBlock.setString(1, uuid);
                deletePixelBlock.executeUpdate();
            } catch (SQLException e) {
                Main.logger().log(Level.SEVERE, String.format("Failed to delete PixelBlock '%s' from the database", uuid), e);
            }
        });
    }

    /**
     * Executes a insert or update of a [PixelBlock]'s database entry.
     * i.e. creates a new PixelBlock row or updates an existing one.
     *
     * @param pixelBlock Pixel-Block which should get saved.
     */
    public void savePixelBlock(@NotNull PixelBlock pixelBlock) {
        Location loc = pixelBlock.getPixelBlockLocation();
        // A block without a recorded entry location stores its own location there, so the entry
        // columns are never empty.
        Location entryLoc = pixelBlock.hasLastEntryLocation() ? pixelBlock.getLastEntryLocation() : loc;
        // All values are copied from the block on the calling thread, so later changes to the
        // block or its Location objects do not affect the queued write.
        PixelBlockRow row = new PixelBlockRow(
            pixelBlock.getBlockUUID().toString(), 
            pixelBlock.getOwnerUUID().toString(), 
            loc.getWorld().getName(), 
            loc.getX(),
            loc.getY(),
            loc.getZ(),
            entryLoc.getWorld().getName(),
            entryLoc.getX(),
            entryLoc.getY(),
            entryLoc.getZ(),
            pixelBlock.getFacingDirection().toString()
        );
        // Asynchronous: the method returns before the row is written, and errors are only logged,
        // never reported to the caller.
        executor.execute(() -> {
            try {
                insertOrReplacePixelBlock.setString(1, row.uuid());
                insertOrReplacePixelBlock.setString(2, row.owner());
                insertOrReplacePixelBlock.setString(3, row.worldName());
                insertOrReplacePixelBlock.setDouble(4, row.x());
                insertOrReplacePixelBlock.setDouble(5, row.y());
                insertOrReplacePixelBlock.setDouble(6, row.z());
                insertOrReplacePixelBlock.setString(7, row.entryWorldName());
                insertOrReplacePixelBlock.setDouble(8, row.entryX());
                insertOrReplacePixelBlock.setDouble(9, row.entryY());
                insertOrReplacePixelBlock.setDouble(10, row.entryZ());
                insertOrReplacePixelBlock.setString(11, row.direction());
                insertOrReplacePixelBlock.executeUpdate();
            } catch (SQLException e) {
                Main.logger().log(Level.SEVERE, String.format("Failed to create or update PixelBlock '%s' in the database", row.uuid()), e);
            }
        });
    }

    /**
     * Loads all [PixelBlock]s currently saved in the database and constructs
     * them into world existence :)
     */
    public void loadPixelBlocks() {
        // Runs synchronously, unlike the writes, and uses the statement directly, so it is meant
        // to be called before writes begin.
        try {
            ResultSet allPixelBlocks = getAllPixelBlocks.executeQuery();
            while (allPixelBlocks.next()) {
                String uuid = allPixelBlocks.getString("uuid");

                // A bad row, such as an unknown direction name or malformed UUID, is logged and
                // skipped so the rest still load.
                try {
                    Location loc = new Location(
                            Bukkit.getWorld(allPixelBlocks.getString("locationWorldName")),
                            allPixelBlocks.getDouble("locationX"),
                            allPixelBlocks.getDouble("locationY"),
                            allPixelBlocks.getDouble("locationZ")
                    );
                    Location entryLoc = new Location(
                        Bukkit.getWorld(allPixelBlocks.getString("entryLocationWorldName")),
                        allPixelBlocks.getDouble("entryLocationX"),
                        allPixelBlocks.getDouble("entryLocationY"),
                        allPixelBlocks.getDouble("entryLocationZ")
                    );

                    Main.pixelBlocks.add(PixelBlock.fromExisting(
                            UUID.fromString(uuid),
                            UUID.fromString(allPixelBlocks.getString("owner")),
                            loc,
                            Direction.valueOf(allPixelBlocks.getString("direction")),
                            entryLoc
                    ));
                } catch (Exception e) {
                    Main.logger().log(Level.SEVERE, String.format("Failed initializing existing pixelblock '%s'", uuid), e);
                }
            }
        } catch (SQLException e) {
            // A query failure on the table as a whole stops loading entirely.
            throw new RuntimeException("Failed loading PixelBlocks from the database", e);
        }
    }

    /**
     * Immutable snapshot of one table row, handed from the caller's thread to the database thread.
     */
    private record PixelBlockRow(
        String uuid,
        String owner,
        String worldName,
        double x,
        double y,
        double z,
        String entryWorldName,
        double entryX,
        double entryY,
        double entryZ,
        String direction
    ) {}
}
