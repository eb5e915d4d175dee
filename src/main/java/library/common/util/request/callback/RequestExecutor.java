package library.common.util.request.callback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestExecutor {


    /**
     * Cached pool: threads start on demand and are reused when idle, so tasks never queue.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
