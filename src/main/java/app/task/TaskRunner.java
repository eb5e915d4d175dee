package app.task;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import util.prefs.PrefsUtil;

/**
 * Holds the work ContextCallable runs: prefs writes, which are disk work and so are done off the
 * caller's thread.
 */
public class TaskRunner {

    /**
     * Writes each entry of params into the app's HiAnalytics log prefs, by the value's type, and
     * returns what the prefs hold afterwards.
     */
    static Object execute(Context context, HashMap params) {
        SharedPreferences prefs = PrefsUtil.getLogPrefs(context);
        for (Object entry : params.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            PrefsUtil.putValue(prefs, String.valueOf(pair.getKey()), pair.getValue());
        }
        return prefs.getAll();
    }
}
