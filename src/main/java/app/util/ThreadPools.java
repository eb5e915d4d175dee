package app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to the range 2 to 4: 8 CPUs give 4, and 2 CPUs
     * give 2. Max is twice the CPU count plus one, so 8 CPUs give 17.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2 + 1);

    static {
        newThreadPool("COMMON_THREAD");
    }

    public static ExecutorService newThreadPool(String threadName) {
        // Threads beyond the core count start only once this 128-slot queue fills. When the queue
        // is full and max threads are busy, DiscardPolicy silently drops new tasks.
        BlockingQueue<Runnable> sPoolWorkQueue =
                new LinkedBlockingQueue<Runnable>(128);
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30,
                TimeUnit.SECONDS, sPoolWorkQueue, new NamedThreadFactory(threadName), new ThreadPoolExecutor.DiscardPolicy());
    }

}
