/*
 * Packages a Context and a parameter map into a Callable so an executor can run TaskRunner.execute
 * with them later. call passes both unchanged and returns its result.
 */
package app.task;

import android.content.Context;

import java.util.HashMap;
import java.util.concurrent.Callable;

final class ContextCallable implements Callable {
	final Context context;
	final HashMap params;
	
	ContextCallable(TaskRunner taskRunner, Context context, HashMap params) {
		this.context = context;
		this.params = params;
	}

	@Override
	public final Object call() throws Exception {
		return TaskRunner.execute(context, params);
	}
}
