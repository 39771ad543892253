/*
 * Queues submitted commands and hands them to a delegate executor one at a time. Each command is
 * wrapped in a DispatchRunnable that runs it and then calls scheduleNext, which polls the next
 * wrapper and executes it. A non-null active marks a running task, so a new submission only starts
 * work when the queue is idle. All queue access happens under lock.
 */
package app.viewmodel2;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Executor that runs the submitted tasks one after another on a delegate executor.
 */
public final class SerialExecutor implements Executor {
    /**
     * Wrapped commands waiting to run, in submission order.
     */
    public final ArrayDeque tasks;
    public final Object lock;
    public final Executor delegate;
    /**
     * Wrapper currently handed to the delegate, or null when idle; it is only written while
     * holding lock.
     */
    public Runnable active;
    /**
     * Mode 0 wraps commands as kind 0; any other mode null-checks the command and wraps it as kind
     * 6, and mode 1 also requires a non-null delegate.
     */
    public final int mode;

    public SerialExecutor(Executor delegate, int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.lock = new Object();
            this.tasks = new ArrayDeque();
            this.delegate = delegate;
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(delegate, "executor");
        this.delegate = delegate;
        this.tasks = new ArrayDeque();
        this.lock = new Object();
    }

    private void enqueue(Runnable runnable) {
        synchronized (lock) {
            tasks.add(new DispatchRunnable(this, runnable, 0));
            // When a task is active, nothing starts here; that task's wrapper calls scheduleNext
            // in its finally block and picks this one up.
            if (active == null) {
                scheduleNext();
            }
        }
    }

    private void runNext() {
        synchronized (lock) {
            Runnable runnable = (Runnable) tasks.poll();
            active = runnable;
            if (runnable != null) {
                delegate.execute(runnable);
            }
        }
    }

    public final void scheduleNext() {
        switch (mode) {
        case 0:
            runNext();
            return;
        default:
            // Java monitors are reentrant, so execute can call this while already holding lock.
            synchronized (lock) {
                Runnable runnable = (Runnable) tasks.poll();
                active = runnable;
                if (runnable != null) {
                    delegate.execute(runnable);
                }
            }
            return;
        }
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
        case 0:
            enqueue(runnable);
            return;
        default:
            kotlin.jvm.internal.Intrinsics.checkNotNull(runnable, "command");
            synchronized (lock) {
                tasks.offer(new DispatchRunnable(this, runnable));
                if (active == null) {
                    scheduleNext();
                }
            }
            return;
        }
    }
}
