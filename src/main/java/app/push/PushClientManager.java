/*
 * Holds process-wide push client state in a lazily created singleton and sends commands on to
 * background tasks. init must run first: it captures the application context, initializes config,
 * and loads the persisted token and alias from a preferences cache. setAlias, setToken, the tag
 * methods and clearToken all write through that cache. Commands reach TaskDispatcher by two
 * routes: an Intent is parsed into a PushCommand and turned into a BaseHandler that carries a
 * caller callback, and a PushCommand object is turned into a PushTask. Results come back through
 * notifyStatusChanged and notifyApp, which take a CallbackHolder out of the map by a numeric token
 * string.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import push.command.AliasCommand;
import push.command.AuthCommand;
import push.command.HeartbeatCommand;
import push.command.ListCommand;
import push.command.TokenCommand;
import push.command.UnregisterCommand;
import app.dispatch.tasks.BaseHandler;
import app.util.ClientUtils;
import app.util.ConfigManager;
import app.util.DebugConfig;
import app.util.PrefsCache;
import app.util.ProcessUtils;

import com.vivo.push.sdk.PushCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushClientManager {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PushClientManager instance;

    private Context context;
    private PrefsCache prefsCache;
    private boolean isMainProcess;
    private boolean enabled = true;
    private String alias;
    /**
     * Shared by both sendCommand overloads for intent parsing and for task creation.
     */
    private PushFactory factory = new PushCommandFactory();
    private String token;

    /**
     * Filled on the first lookup in getVersionCode once a context exists, then reused.
     */
    private Long versionCode;
    //用于初始化，防止多次检测是否支持推送
    private Boolean supportPush;
    private int lastStatus;
    /**
     * Pending result callbacks keyed by the integer value of a token string; takeCallback removes
     * each entry as it returns it.
     */
    private SparseArray<PushClientManager.CallbackHolder> callbacks = new SparseArray();
    private static final Object lock = new Object();


    private PushClientManager() {
    }

    /**
     * The unlocked null check skips the lock once the instance exists, and the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static PushClientManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PushClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requires init to have run, since prefsCache is created there; the alias is kept in memory
     * and persisted so a later init can restore it.
     */
    public final void setAlias(String alias) {
        this.alias = alias;
        prefsCache.putString("APP_ALIAS", this.alias);
    }

    /**
     * Only the first call does any work; later calls, even with a different context, are ignored
     * because context is already set. Storing the application context keeps the singleton from
     * holding an Activity.
     */
    public final synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            isMainProcess = ProcessUtils.isMainProcess(context, context.getPackageName());
            ConfigManager.getInstance().init(this.context);
            // Queued to the worker thread through the PushCommand overload of sendCommand.
            sendCommand(new TokenCommand());
            this.prefsCache = new PrefsCache();
            this.prefsCache.init(context, "com.vivo.push_preferences.appconfig_v1");
            // loadToken clears the whole cache when the stored token is invalid, in which case the
            // alias read below finds nothing.
            this.token = this.loadToken();
            this.alias = this.prefsCache.getString("APP_ALIAS");
        }
    }

    /**
     * Intent route: the factory parses the extras into a command and then builds a BaseHandler for
     * it. A null at either step logs a warning, shows a toast if init has run, and drops the
     * request without ever calling pushCallback.
     */
    public final void sendCommand(Intent intent, PushCallback pushCallback) {
        PushCommand pushCommand = this.factory.parseIntent(intent);
        Context context = getInstance().context;

        if (pushCommand == null) {

            DebugConfig.w("PushClientManager", "sendCommand, null command!");
            if (context != null)
                DebugConfig.toast(context, "[执行指令失败]指令空！");
            return;
        }
        BaseHandler handler = this.factory.createTask(pushCommand);
        if (handler == null) {
            DebugConfig.w("PushClientManager", "sendCommand, null command task! pushCommand = " + pushCommand);
            if (context != null) {
                DebugConfig.toast(context, "[执行指令失败]指令" + pushCommand + "任务空！");
            }
            return;
        }


        // Heartbeat commands are left out of the received-command log.
        if (context != null && !(pushCommand instanceof HeartbeatCommand)) {
            DebugConfig.i(context, "[接收指令]" + pushCommand);
        }
        // The callback is attached before dispatch so it is already in place when the handler runs
        // on the worker thread.
        handler.setCallback(pushCallback);
        TaskDispatcher.dispatch(handler);
    }

    /**
     * Object route: the factory's buildResponse yields a PushTask. Nulls are handled as in the
     * Intent overload, but no callback is attached here.
     */
    public final void sendCommand(PushCommand pushCommand) {
        Context context = getInstance().context;
        if (pushCommand == null) {
            DebugConfig.w("PushClientManager", "sendCommand, null command!");
            if (context != null)
                DebugConfig.toast(context, "[执行指令失败]指令空！");
            return;
        }
        PushTask pushTask = this.factory.buildResponse(pushCommand);
        if (pushTask == null) {
            DebugConfig.w("PushClientManager", "sendCommand, null command task! pushCommand = " + pushCommand);
            if (context != null) {
                DebugConfig.toast(context, "[执行指令失败]指令" + pushCommand + "任务空！");
            }
            return;
        }

        DebugConfig.log("PushClientManager", "client--sendCommand, command = " + pushCommand);
        TaskDispatcher.dispatch(pushTask);

    }

    /**
     * Takes and removes the holder for the token, then calls its listeners with the status; an
     * unknown, null or non-numeric token only logs.
     */
    public final void notifyStatusChanged(String token, int status) {

        PushClientManager.CallbackHolder callbackHolder;
        if ((callbackHolder = this.takeCallback(token)) != null) {
            callbackHolder.dispatch(status);
            return;
        }
        DebugConfig.log("PushClientManager", "notifyStatusChanged token is null");
    }

    public final void setToken(String token) {
        this.token = token;
        prefsCache.putString("APP_TOKEN", this.token);
    }

    /**
     * Same lookup as notifyStatusChanged, but the extra objects also go to the holder, which
     * stores them as args before calling its listeners.
     */
    public final void notifyApp(String token, int status, Object... objects) {

        PushClientManager.CallbackHolder callbackHolder;
        if ((callbackHolder = this.takeCallback(token)) != null) {
            callbackHolder.dispatch(status, objects);
            return;
        }
        DebugConfig.log("PushClientManager", "notifyApp token is null");
    }

    /**
     * Synchronized so each lookup and its delete happen together across threads. Example: token
     * "42" parses to 42, so callbacks[42] is returned and deleted, and a second call with "42"
     * gets null. A token such as "abc" throws NumberFormatException, which is swallowed, so the
     * result is null.
     */
    private synchronized PushClientManager.CallbackHolder takeCallback(String token) {
        if (token != null) {
            PushClientManager.CallbackHolder callbackHolder = null;
            try {
                int tokenInt = Integer.parseInt(token);
                callbackHolder = (PushClientManager.CallbackHolder) this.callbacks.get(tokenInt);
                this.callbacks.delete(tokenInt);

            } catch (Exception e) {

            }
            return callbackHolder;
        } else {

            return null;
        }
    }

    /**
     * 增加标签
     */
    public final void addTags(List<String> tags) {
        // Tags are stored as one JSON object that maps each tag to the time it was added, so
        // adding an existing tag only refreshes its timestamp. An empty list returns at once, and
        // a stored value that fails to parse is deleted from the cache.
        try {
            if (tags.size() <= 0) {
                return;
            }

            String tagsJson = prefsCache.getString("APP_TAGS");
            JSONObject tagsObject = null;
            if (TextUtils.isEmpty(tagsJson)) {
                tagsObject = new JSONObject();
            } else {
                tagsObject = new JSONObject(tagsJson);
            }

            for (String tag : tags) {
                tagsObject.put(tag, System.currentTimeMillis());
            }
            String newTagsJson = tagsObject.toString();
            if (TextUtils.isEmpty(newTagsJson)) {
                prefsCache.remove("APP_TAGS");
            } else {
                prefsCache.putString("APP_TAGS", newTagsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            prefsCache.remove("APP_TAGS");
        }
    }

    /**
     * 删除标签
     */
    public final void removeTags(List<String> tags) {
        // Reads the same tag-to-timestamp object that addTags writes and drops each listed key;
        // JSONObject.remove ignores names that are absent. An empty list returns at once.
        try {
            if (tags.size() <= 0) {
                return;
            }
            String tagsJson = prefsCache.getString("APP_TAGS");
            JSONObject tagsObject = null;
            if (TextUtils.isEmpty(tagsJson)) {
                tagsObject = new JSONObject();
            } else {
                tagsObject = new JSONObject(tagsJson);
            }

            for (String tag : tags) {
                tagsObject.remove(tag);

            }
            String newTagsJson = tagsObject.toString();
            if (TextUtils.isEmpty(newTagsJson)) {
                prefsCache.remove("APP_TAGS");
            } else {
                prefsCache.putString("APP_TAGS", newTagsJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            prefsCache.remove("APP_TAGS");
        }
    }

    /**
     * Clears both the in-memory and the persisted alias, but only when the current alias is among
     * the given names.
     */
    public final void clearAliasIfListed(List<String> aliases) {
        if (aliases.contains(this.alias)) {
            clearAlias();
        }
    }

    /**
     * 是否支持push服务
     */
    public final boolean isSupportPush() {
        // Returns false before init. Otherwise checkSupportPush caches its answer in supportPush,
        // so the version and capability lookups run only once.
        if (context == null) {
            DebugConfig.log("PushClientManager", "support:context is null");
            return false;
        }
        supportPush = checkSupportPush();
        return supportPush;
    }

    public final boolean isMainProcess() {
        return isMainProcess;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Builds a ListCommand for targetPkg with this app's package name and a timeout of 500, then
     * queues it; does nothing before init.
     */
    final void queryTags(String targetPkg, ArrayList<String> tags) {
        if (this.context == null) {
            return;
        }
        AuthCommand nCmd = new ListCommand(false, targetPkg, this.context.getPackageName(), tags);
        nCmd.setTimeout(500);
        sendCommand(nCmd);
    }

    /**
     * Wraps the single alias in a list, since AliasCommand takes a list, and queues it with a
     * timeout of 100; skipped before init.
     */
    final void sendAliasCommand(String targetPkg, String alias) {
        if (this.context == null) {
            return;
        }

        ArrayList<String> aliases = new ArrayList<>();
        aliases.add(alias);
        AuthCommand nAliasCommand = new AliasCommand(false, targetPkg, context.getPackageName(), aliases);
        nAliasCommand.setTimeout(100);
        sendCommand(nAliasCommand);
    }

    final void unbind() {
        UnregisterCommand nUnbindCommand = new UnregisterCommand();
        sendCommand(nUnbindCommand);
    }

    /**
     * Returns the persisted token unless ClientUtils reports it invalid for this package, in which
     * case the whole cache is cleared and null is returned. Needs both prefsCache and context, so
     * it is only valid after init has set them.
     */
    final String loadToken() {
        String token = prefsCache.getString("APP_TOKEN");
        if (!TextUtils.isEmpty(token) && ClientUtils.isTokenInvalid(context, context.getPackageName(), token)) {
            prefsCache.clearAll();
            token = null;
        }
        return token;

    }

    private void clearAlias() {
        this.alias = null;
        this.prefsCache.remove("APP_ALIAS");
    }

    /**
     * Returns -1 before init; otherwise the version is looked up once and kept in versionCode.
     */
    private long getVersionCode() {
        if (this.context == null) {
            return -1;
        }
        if (this.versionCode == null) {
            this.versionCode = ClientUtils.getVersionCode(this.context);
        }
        return this.versionCode.longValue();
    }


    /**
     * Clears the entire preference cache, not just the token, while the token and alias fields in
     * memory keep their values.
     */
    public final void clearToken() {
        prefsCache.clearAll();
    }


    /**
     * Decided on the first call and cached: the version code must be at least 1230 and ClientUtils
     * must also report support. The && skips the second check when the version is lower.
     */
    private boolean checkSupportPush() {
        if (supportPush == null) {
            supportPush = getVersionCode() >= 1230 && ClientUtils.isSupportPush(this.context);
        }
        return supportPush.booleanValue();
    }

    public final int getLastStatus() {
        return lastStatus;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Takes a result code and forwards it to up to two listeners, fallback first; args keeps the
     * extra objects from the latest dispatch.
     */
    public static final class CallbackHolder {
        private CodeListener listener;
        private CodeListener fallbackListener;
        private Object[] args;

        public final void dispatch(int resultCode, Object... args) {
            this.args = args;
            if (this.fallbackListener != null) {
                this.fallbackListener.onCode(resultCode);
            }
            if (this.listener != null) {
                this.listener.onCode(resultCode);
            }
        }
    }


}
