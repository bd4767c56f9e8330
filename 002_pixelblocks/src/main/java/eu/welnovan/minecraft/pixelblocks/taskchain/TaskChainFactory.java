package eu.welnovan.minecraft.pixelblocks.taskchain;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * Chains made under one name run one after another, each starting when the one before it has
 * finished.
 */
public class TaskChainFactory {

    final Plugin plugin;
    /** The chains of each name, the running one first. */
    private final Map<String, Deque<TaskChain<?>>> queues = new HashMap<>();
    /** Set by shutdown: this thread runs every step at once. */
    private volatile Thread shutdownThread;

    TaskChainFactory(@NotNull Plugin plugin) {
        this.plugin = plugin;
    }

    public <T> @NotNull TaskChain<T> newSharedChain(@NotNull String name) {
        return new TaskChain<>(this, name);
    }

    /**
     * Called when the scheduler no longer ticks: the queued chains' remaining steps run on this
     * thread, delays not waited for, until all are done or the time is up.
     */
    public void shutdown(int timeout, @NotNull TimeUnit unit) {
        shutdownThread = Thread.currentThread();
        long end = System.nanoTime() + unit.toNanos(timeout);
        TaskChain<?> chain;
        while (System.nanoTime() < end && (chain = firstQueued()) != null) {
            chain.resume();
        }
    }

    boolean runsEverythingHere() {
        return Thread.currentThread() == shutdownThread;
    }

    private synchronized TaskChain<?> firstQueued() {
        return queues.values().stream().map(Deque::peek).findFirst().orElse(null);
    }

    void enqueue(@NotNull TaskChain<?> chain) {
        boolean first;
        synchronized (this) {
            Deque<TaskChain<?>> queue = queues.computeIfAbsent(chain.name, name -> new ArrayDeque<>());
            queue.add(chain);
            first = queue.size() == 1;
        }
        if (first) {
            chain.resume();
        }
    }

    void finished(@NotNull TaskChain<?> chain) {
        TaskChain<?> next;
        synchronized (this) {
            Deque<TaskChain<?>> queue = queues.get(chain.name);
            queue.poll();
            next = queue.peek();
            if (next == null) {
                queues.remove(chain.name);
            }
        }
        if (next != null) {
            next.resume();
        }
    }
}
