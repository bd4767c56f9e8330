package eu.welnovan.minecraft.pixelblocks.taskchain;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.jetbrains.annotations.NotNull;

/**
 * Steps that run strictly in order, each on the thread it asks for. An exception in a step is
 * logged and ends the chain.
 */
public class TaskChain<T> {

    private enum Kind { SYNC, ASYNC, CURRENT, DELAY }

    private record Step(Kind kind, Runnable task, int ticks) {}

    private final TaskChainFactory factory;
    final String name;
    private final List<Step> steps = new ArrayList<>();
    /** Index of the step to run next. */
    private int next;
    private boolean finished;

    TaskChain(@NotNull TaskChainFactory factory, @NotNull String name) {
        this.factory = factory;
        this.name = name;
    }

    /** Runs on the main thread: at once when the chain is already there, else on the next tick. */
    public @NotNull TaskChain<T> sync(@NotNull Runnable task) {
        return add(Kind.SYNC, task, 0);
    }

    /** Runs on a scheduler worker thread. */
    public @NotNull TaskChain<T> async(@NotNull Runnable task) {
        return add(Kind.ASYNC, task, 0);
    }

    /** Runs on the thread the chain is on. */
    public @NotNull TaskChain<T> current(@NotNull Runnable task) {
        return add(Kind.CURRENT, task, 0);
    }

    public @NotNull TaskChain<T> delay(int ticks) {
        return add(Kind.DELAY, null, ticks);
    }

    /** Runs last on the main thread with the chain's current value; no step here sets one, so it is null. */
    public @NotNull TaskChain<T> syncLast(@NotNull Consumer<T> task) {
        return add(Kind.SYNC, () -> task.accept(null), 0);
    }

    /** Starts the chain, queued behind the other chains of its name. */
    public void execute() {
        factory.enqueue(this);
    }

    private TaskChain<T> add(Kind kind, Runnable task, int ticks) {
        steps.add(new Step(kind, task, ticks));
        return this;
    }

    void resume() {
        int step;
        synchronized (this) {
            step = next;
        }
        proceed(step, false);
    }

    /**
     * Runs from the given step on; switched tells that the chain already moved to the thread that
     * step asks for. A call for a step that has run already does nothing.
     */
    private void proceed(int step, boolean switched) {
        if (advance(step, switched)) {
            factory.finished(this);
        }
    }

    private synchronized boolean advance(int step, boolean switched) {
        if (step != next || finished) {
            return false;
        }
        while (next < steps.size()) {
            Step current = steps.get(next);
            int at = next;
            if (!switched && !factory.runsEverythingHere()) {
                if (current.kind == Kind.DELAY) {
                    next++;
                    Bukkit.getScheduler().runTaskLater(factory.plugin, () -> proceed(at + 1, false), current.ticks);
                    return false;
                }
                if (current.kind == Kind.SYNC && !Bukkit.isPrimaryThread()) {
                    Bukkit.getScheduler().runTask(factory.plugin, () -> proceed(at, true));
                    return false;
                }
                if (current.kind == Kind.ASYNC) {
                    Bukkit.getScheduler().runTaskAsynchronously(factory.plugin, () -> proceed(at, true));
                    return false;
                }
            }
            switched = false;
            next++;
            if (current.task != null) {
                try {
                    current.task.run();
                } catch (RuntimeException e) {
                    factory.plugin.getLogger().log(Level.SEVERE, String.format("Task chain '%s' failed", name), e);
                    next = steps.size();
                }
            }
        }
        finished = true;
        return true;
    }
}
