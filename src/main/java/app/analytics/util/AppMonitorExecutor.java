/*
 * Runs analytics tasks off the caller's thread in two ways: submit hands a task straight to a
 * shared thread pool, while sendDelayed wraps it in a Message on a dedicated looper thread, and
 * the handler passes it to the same pool when the delay expires. Message IDs let callers check for
 * or cancel pending delayed tasks. The singleton and the pool are created lazily under class-level
 * locks, and errors while submitting are swallowed.
 */
package app.analytics.util;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.mtl.appmonitor.exception.ExceptionLogger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AppMonitorExecutor {

	static class PriorityThreadFactory implements ThreadFactory {
		private int priority;

		public PriorityThreadFactory(int priority) {
			this.priority = priority;
		}

		@Override
		public Thread newThread(Runnable runnable) {
			// The counter is static in the outer class, so threads from every factory are numbered
			// in creation order, e.g. AppMonitor:0, AppMonitor:1.
			int threadNumber = threadCounter.getAndIncrement();

			Thread htread = new Thread(runnable, "AppMonitor:" + threadNumber);
			htread.setPriority(priority);

			return htread;
		}
	}

	private static final AtomicInteger threadCounter = new AtomicInteger();

	public static AppMonitorExecutor instance;
	private static ThreadPoolExecutor executor;
	/**
	 * Priority 1 equals Thread.MIN_PRIORITY, the lowest Java thread priority.
	 */
	private static int threadPriority = 1;
	private static int maxPoolSize = 10;
	private static int corePoolSize = 3;
	private static int keepAliveSeconds = 60;

	private HandlerThread handlerThread;
	private Handler handler;

	private AppMonitorExecutor() {
		handlerThread = new HandlerThread("AppMonitor");
		handlerThread.start();

		// Delayed messages carrying a Runnable are handed to the thread pool
		handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				super.handleMessage(message);

				try {
					// Messages carrying no Runnable, such as ones sent with only an ID, are
					// ignored.
					if (message.obj != null && message.obj instanceof Runnable) {
						ThreadPoolExecutor executor = getExecutor();
						executor.submit((Runnable) message.obj);
					}
				} catch (Throwable throwable) {
				}
			}
		};
	}

	public static synchronized AppMonitorExecutor getInstance() {
		if (instance == null) {
			instance = new AppMonitorExecutor();
		}

		return instance;
	}

	private static synchronized ThreadPoolExecutor getExecutor() {
		if (executor == null) {
			executor = createExecutor(threadPriority, corePoolSize, maxPoolSize, keepAliveSeconds, 500);
		}
		return executor;
	}

	@TargetApi(9)
	private static ThreadPoolExecutor createExecutor(int priority, int corePoolSize, int maxPoolSize,
			int keepAliveSeconds, int maxQueueSize) {
		// ThreadPoolExecutor starts threads beyond the 3 core ones only when the queue is full, so
		// threads 4 to 10 appear only after 500 tasks are waiting. Once all 10 threads are busy
		// and the queue is full, DiscardOldestPolicy drops the longest-waiting task to admit the
		// new one.
		BlockingQueue<Runnable> poolWorkQueue = maxQueueSize > 0 ? new LinkedBlockingQueue<Runnable>(maxQueueSize)
				: new LinkedBlockingQueue<Runnable>();

		ThreadFactory threadFactory = new PriorityThreadFactory(priority);

		ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds,
				TimeUnit.SECONDS, poolWorkQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

		return executor;
	}

	public final void removeMessages(int messageID) {
		handler.removeMessages(messageID);
	}

	public final void sendDelayed(int messageID, Runnable runnable, long delayedMillis) {
		try {
			// The ID becomes message.what, which removeMessages and hasMessages match on. Removing
			// the message also drops its Runnable before it reaches the pool.
			Message message = Message.obtain(handler, messageID);
			message.obj = runnable;
			handler.sendMessageDelayed(message, delayedMillis);
		} catch (Exception exp) {
			ExceptionLogger.log(exp);
		}
	}

	public void submit(Runnable runnable) {
		try {
			ThreadPoolExecutor executor = getExecutor();

			executor.submit(runnable);
		} catch (Throwable throwable) {
		}
	}

	public final boolean hasMessages(int messageID) {
		return handler.hasMessages(messageID);
	}
}
