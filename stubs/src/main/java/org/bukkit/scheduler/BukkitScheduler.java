// Part of the stand-in for the Minecraft server (stubs/): the task scheduler, at 20 ticks a second. Sync tasks run on the
// main thread when the server ticks; async tasks on worker threads.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private record Task(Plugin plugin, Runnable task, long due) {}

    private final List<Task> tasks = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private final ExecutorService workers = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Scheduler worker");
        thread.setDaemon(true);
        return thread;
    });
    private long tick;

    public void runTask(Plugin plugin, Runnable task) { runTaskLater(plugin, task, 1); }

    /** Runs the task on the main thread after that many ticks, at least one. */
    public synchronized void runTaskLater(Plugin plugin, Runnable task, long delay) {
        tasks.add(new Task(plugin, task, tick + Math.max(1, delay)));
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        running.incrementAndGet();
        workers.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.SEVERE, "Async task failed", e);
            } finally {
                running.decrementAndGet();
            }
        });
    }

    public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }

    public void tick() {
        List<Task> due;
        synchronized (this) {
            tick++;
            due = tasks.stream().filter(task -> task.due <= tick).toList();
            tasks.removeIf(task -> task.due <= tick);
        }
        for (Task task : due) {
            try {
                task.task.run();
            } catch (RuntimeException e) {
                task.plugin.getLogger().log(Level.SEVERE, "Task failed", e);
            }
        }
    }

    /** Waits, for ten seconds at most, until no async task runs. */
    public void awaitAsync() {
        for (int i = 0; i < 10_000 && running.get() > 0; i++) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized boolean isIdle() { return tasks.isEmpty() && running.get() == 0; }

    public void shutdown() { workers.shutdown(); }
}
