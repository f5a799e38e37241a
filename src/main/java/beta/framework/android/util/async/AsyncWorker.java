package beta.framework.android.util.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task on one shared background thread, so tasks run in the order they were posted, then
 * hands the result to the callback on the main thread unless cancelled first. A task that throws
 * gets no callback.
 */
public class AsyncWorker<T> {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AsyncWorker");
        thread.setDaemon(true);
        return thread;
    });

    private volatile boolean canceled;

    /**
     * May be called from any thread. The callback is always posted, never called from here.
     */
    public static <T> AsyncWorker<T> createAndPost(Task<T> task, Callback<T> callback) {
        AsyncWorker<T> worker = new AsyncWorker<>();
        EXECUTOR.execute(() -> worker.execute(task, callback));
        return worker;
    }

    private void execute(Task<T> task, Callback<T> callback) {
        if (canceled) return;
        T result;
        try {
            result = task.run();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!canceled) callback.done(result);
        });
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public interface Task<T> {
        T run() throws Exception;
    }

    public interface Callback<T> {
        void done(T result);
    }
}
