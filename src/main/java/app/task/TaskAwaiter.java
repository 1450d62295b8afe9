package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Runs a task on its own thread and waits for its result.
 */
public final class TaskAwaiter {
    private TaskAwaiter() {
    }

    public static <T> T await(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<>(callable);
        new Thread(task, "TaskAwaiter").start();
        // Blocks the caller until the task ends; an exception from the task comes back wrapped in
        // ExecutionException.
        return task.get();
    }
}
