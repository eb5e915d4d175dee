/*
 * Runs each upload or download on a new thread of its own and reports the outcome through a
 * Future. The Future hands the outcome to the callback on the main thread once both finish and
 * setCallback have run, in either order. A download also changes the message's attachment status
 * and posts the message to the registered status observers before and after the transfer. The
 * main-thread Handler is shared by Future delivery and notifyStatus.
 */
package com.qiyukf.nimlib.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.NimContext;
import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.log.core.writer.LogWriter;
import com.qiyukf.nimlib.net.io.file.FileCreator;
import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Messages' files: uploads to and downloads from the file server (ServerAddresses.nosUpload).
 * The upload posts the file's bytes to "/nos/upload?name=..." and reads the file's address from
 * the "url" of the JSON answer. Results and status events arrive on the main thread.
 */
public final class MsgServiceImpl implements MsgService, MsgServiceObserve {

    /**
     * Static, so every Future and every status event posts to the same main looper, and they run
     * in the order they were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lets observers register or unregister, even from inside onEvent, while
     * notifyStatus is looping. Each loop sees the list as it stood when the loop began.
     */
    private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();

    @Override
    public InvocationFuture<FileAttachment> sendFile(final FileAttachment attachment) {
        final Future<FileAttachment> future = new Future<>();
        // Read on the calling thread. Missing options or a missing serverConfig give null, which
        // the worker reports as an exception.
        final String server = SdkContext.getOptions() == null || SdkContext.getOptions().serverConfig == null
                ? null : SdkContext.getOptions().serverConfig.nosUpload;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The failure goes through the Future rather than being thrown, so it reaches
                // onException on the main thread like any other error.
                if (TextUtils.isEmpty(server)) {
                    future.finish(0, null, new IllegalStateException("no file server configured"));
                    return;
                }
                HttpURLConnection conn = null;
                try {
                    // A set display name wins; otherwise the last element of the local path is
                    // used, so "/a/b.jpg" gives "b.jpg". The name is then URL-encoded as UTF-8
                    // into the query.
                    String name = TextUtils.isEmpty(attachment.getDisplayName())
                            ? new File(attachment.getPath()).getName() : attachment.getDisplayName();
                    conn = (HttpURLConnection) new URL(server + "/nos/upload?name="
                            + URLEncoder.encode(name, "UTF-8")).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/octet-stream");
                    // The request body is the raw file bytes. Closing the output stream ends the
                    // body before getResponseCode reads the answer.
                    try (InputStream in = new FileInputStream(attachment.getPath());
                         OutputStream out = conn.getOutputStream()) {
                        copy(in, out);
                    }
                    int code = conn.getResponseCode();
                    // A non-200 code is passed on without an exception, and Future turns it into
                    // onFailed(code).
                    if (code != 200) {
                        future.finish(code, null, null);
                        return;
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = conn.getInputStream()) {
                        copy(in, body);
                    }
                    // The answer must be a JSON object with a string "url". Bad JSON or a missing
                    // key throws JSONException into the catch below, and then no url is set.
                    attachment.setUrl(new JSONObject(body.toString("UTF-8")).getString("url"));
                    future.finish(200, attachment, null);
                } catch (Exception e) {
                    LogWriter.e("MsgService", "upload " + attachment.getPath() + " failed: " + e);
                    future.finish(0, null, e);
                } finally {
                    // Runs on every path, including the early return after a non-200 code.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "NIM-Upload").start();
        return future;
    }

    /**
     * Downloads the attachment's url to its path, or to "file/" under the SDK storage root (the
     * cache folder without one) when it has none.
     */
    @Override
    public InvocationFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
        final Future<Void> future = new Future<>();
        final FileAttachment attachment = (FileAttachment) message.getAttachment();
        // Set and posted on the caller's thread before the worker starts, so this event is queued
        // ahead of the final one.
        message.setAttachStatus(AttachStatusEnum.transferring);
        notifyStatus(message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no local path, defaultPath chooses one. The attachment's path is updated
                // only after a successful move.
                String path = TextUtils.isEmpty(attachment.getPath()) ? defaultPath(attachment) : attachment.getPath();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(attachment.getUrl()).openConnection();
                    // A non-200 code becomes an IOException, so HTTP and I/O failures both end in
                    // the fail status and onException.
                    int code = conn.getResponseCode();
                    if (code != 200) {
                        throw new IOException("HTTP " + code);
                    }
                    // Bytes go to path + ".tmp" and are renamed only after the copy completes, so
                    // a failed copy leaves the final path untouched.
                    String temp = path + ".tmp";
                    FileCreator.createFile(temp);
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new java.io.FileOutputStream(temp)) {
                        copy(in, out);
                    }
                    // renameTo reports failure by returning false, so that is turned into an
                    // exception here.
                    if (!new File(temp).renameTo(new File(path))) {
                        throw new IOException("cannot move " + temp);
                    }
                    attachment.setPath(path);
                    message.setAttachStatus(AttachStatusEnum.transferred);
                    future.finish(200, null, null);
                } catch (Exception e) {
                    LogWriter.e("MsgService", "download " + attachment.getUrl() + " failed: " + e);
                    message.setAttachStatus(AttachStatusEnum.fail);
                    future.finish(0, null, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Runs after finally on both outcomes, posting the message again with transferred
                // or fail.
                notifyStatus(message);
            }
        }, "NIM-Download").start();
        return future;
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /**
     * Observers get the message object itself, read when the post runs, so they see its status as
     * it is at that moment.
     */
    private void notifyStatus(final IMMessage message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<IMMessage> observer : statusObservers) {
                    observer.onEvent(message);
                }
            }
        });
    }

    /**
     * Uses the app cache folder when the options or sdkStorageRootPath are missing. For example,
     * root "/r", file name "abc" and extension "jpg" give "/r/file/abc.jpg"; an empty extension
     * adds no dot.
     */
    private static String defaultPath(FileAttachment attachment) {
        String root = SdkContext.getOptions() == null ? null : SdkContext.getOptions().sdkStorageRootPath;
        if (TextUtils.isEmpty(root)) {
            Context context = NimContext.getContext();
            root = context.getCacheDir().getAbsolutePath();
        }
        String extension = attachment.getExtension();
        return root + File.separator + "file" + File.separator + attachment.getFileName()
                + (TextUtils.isEmpty(extension) ? "" : "." + extension);
    }

    /**
     * Copies in 8 KB chunks until end of stream. It neither flushes nor closes; the callers'
     * try-with-resources blocks close both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Holds the outcome until a callback is set, then hands it over once on the main thread.
     */
    private static final class Future<T> implements InvocationFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        /**
         * Makes the hand-over happen at most once, even if setCallback or finish is called again.
         */
        private boolean delivered;
        private int code;
        private T result;
        private Throwable exception;

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            // Whichever of setCallback and finish comes second is the one that triggers delivery.
            deliverIfReady();
        }

        synchronized void finish(int code, T result, Throwable exception) {
            this.done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            deliverIfReady();
        }

        private void deliverIfReady() {
            if (!done || callback == null || delivered) {
                return;
            }
            delivered = true;
            final RequestCallback<T> cb = callback;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An exception wins over the code; after that, 200 means success and any other
                    // code means failure. For example, (404, null, null) gives onFailed(404), and
                    // (0, null, e) gives onException(e).
                    if (exception != null) {
                        cb.onException(exception);
                    } else if (code == 200) {
                        cb.onSuccess(result);
                    } else {
                        cb.onFailed(code);
                    }
                }
            });
        }
    }
}
