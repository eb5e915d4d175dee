/*
 * Uploads a packed log file and reports the outcome to the server. uploadLogs copies the file into
 * the SDK's write path and sends the copy as a file attachment through the NIM message service. On
 * code 200 it hands the returned URL to uploadSuccess, which reports status finish. Failures go to
 * uploadPulseError, which reports status upload_error. Both report methods make their request from
 * a new thread, and after a successful send the callback only hears the report's outcome.
 */
package com.qiyukf.module.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.qiyukf.nimlib.net.transfer.file.FileCreator;
import com.qiyukf.nimlib.util.PathUtils;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.request.UiConfigRequest;
import com.qiyukf.unicorn.utils.file.FileUtils;
import com.qiyukf.unicorn.utils.storage.StorageType;
import com.qiyukf.unicorn.utils.storage.StorageUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadClient {
    private static  Logger mLogger = LoggerFactory.getLogger("UploadClient");

    /**
     * Reads the result field as a string; a JSON parse error returns the exception's text instead.
     */
    private static String getResponseResult(String responseBody) {

        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(responseBody);

            result = (String) jsonObject.get("result");
        } catch (JSONException e) {
            result = String.valueOf(e);
        }
        return result;
    }

    /**
     * Builds an uppercase MD5 hex signature. Any existing sign entry is removed from the caller's
     * map. The remaining values, not the keys, are joined in sorted key order with null treated as
     * empty, and the secret is appended. For {b=2, a=1} and secret s the digested text is 12s. A
     * null map gives null, and so does any digest or encoding failure.
     */
    private static String sign(Map<String, String> param, String appSecret) {
        if (param == null) {
            return null;
        }
        param.remove("sign");

        StringBuilder paramStr = new StringBuilder();
        if (!param.isEmpty()) {
            List<String> keys = new ArrayList<>(param.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                Object value = param.get(key);
                if (value == null) {
                    value = "";
                }
                paramStr.append(value);
            }
        }

        String signStr = paramStr.append(appSecret).toString();
        String sign = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(signStr.getBytes("utf-8"));
            // Digesting an empty array after update gives the digest of everything fed so far,
            // which is signStr.
            byte b[] = md5.digest("".getBytes("utf-8"));
            for (int n = 0; n < b.length; n++) {
                // OR-ing the unsigned byte with 0xFFFFFF00 forces an eight-digit hex string, and
                // dropping the first six digits leaves two zero-padded ones: byte 0x0A gives
                // ffffff0a and then 0a.
                sign += Integer.toHexString(0xFF & b[n] | 0xFFFFFF00).substring(6);
            }
            return sign.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The copy is named from the source file's name and extension and placed under the write path
     * for the file storage type. The attachment sent is this copy, not the original. fileSize and
     * uuid pass unchanged to the status report.
     */
    public static void uploadLogs(final Context context, final String businessLogTaskId, final File targetfile, final long fileSize, final String uuid, final UploadCallback callback) {
        try {
            String path = targetfile.getPath();
            mLogger.info("upload file path={}",path);
            String filePath = StorageUtils.getWritePath(PathUtils.toFileName(path) + "." + FileUtils.getExtension(path), StorageType.TYPE_FILE);

            // A result of -1 means the copy failed; that case is reported as "upload_error" and
            // passed to the callback as -1.
            if (FileCreator.copy(path, filePath) != -1L) {
                final File file = new File(filePath);

                FileAttachment attachment = new FileAttachment();
                attachment.setPath(file.getPath());
                attachment.setSize(file.length());
                attachment.setDisplayName(file.getName());
                // The send result arrives asynchronously. On code 200, the attachment's URL is
                // what gets reported as the log file's location.
                NIMClient.getService(MsgService.class).sendFile(attachment).setCallback(new RequestCallbackWrapper<FileAttachment>() {
                    @Override
                    public void onResult(int code, FileAttachment result, Throwable exception) {
                        // Any code other than 200 is reported as "upload_error" and passed to the callback.
                        if (code == 200) {
                            mLogger.info("upload file to nos success");
                            uploadSuccess(context, businessLogTaskId, result.getUrl(), fileSize, uuid, callback);
                        } else {
                            mLogger.info("upload file to nos error code={}",code );
                            uploadPulseError(context, businessLogTaskId, "upload_error", uuid, "upload file to nos error code=" + code);
                            if (callback != null) {
                                callback.onFail(code);
                            }
                        }
                    }
                });
            } else {
                mLogger.info("upload file copy file error");
                uploadPulseError(context, businessLogTaskId, "upload_error", uuid, "upload file copy file error");
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        } catch (Exception e) {
            // Only the error report is made in this path; no UploadCallback method runs.
            Log.i("UploadClient", "upload file catch e:" + e);
            mLogger.info("upload file catch e={}",String.valueOf(e));
            // Exceptions thrown while preparing or sending lead to an "upload_error" report.
            uploadPulseError(context,businessLogTaskId, "upload_error", uuid, "upload file catch e" + e);
        }
    }

    /**
     * Reports a failed upload from a new thread, with an empty file URL and size 0, and the
     * report's result is only logged. The platform string joins the device brand and OS release
     * with $$, so brand X on release 13 gives X$$13.
     */
    public static void uploadPulseError(final Context context, String businessLogTaskId, final String status, final String uuid, final String msg) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mLogger.info("uploadFail,status = {},exception = {}", status, msg);
                String apiVersion = Build.BRAND + "$$" + Build.VERSION.RELEASE;
                UiConfigRequest.reportLogStatus("", uuid, 0L, apiVersion, status, msg, businessLogTaskId, new RequestCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        mLogger.info("uploadPulseError is success");
                    }

                    @Override
                    public void onFailed(int i) {
                        mLogger.error("uploadPulseError is error errorCode={}",i);
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        mLogger.error("uploadPulseError is exception",throwable);
                    }
                });
            }
        }).start();
    }

    /**
     * Reports status finish with the uploaded URL, size and uuid from a new thread. Only the
     * report's outcome reaches the callback: its success becomes onSuccess, its error code becomes
     * onFail and its exception becomes onException. A successful send whose report fails therefore
     * ends in onFail.
     */
    private static void uploadSuccess(final Context context, final String businessLogTaskId, final String fileUrl, final long fileSize, final String uuid, final UploadCallback callback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                mLogger.info("uploadSuccess,businesslogtaskid = {},fileUrl = {}", businessLogTaskId, fileUrl);

                String apiVersion = Build.BRAND + "$$" + Build.VERSION.RELEASE;
                UiConfigRequest.reportLogStatus(fileUrl, uuid, fileSize, apiVersion, "finish", "", businessLogTaskId, new RequestCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        if (callback != null) {
                            callback.onFail(i);
                        }
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        if (callback != null) {
                            callback.onException(throwable);
                        }
                    }
                });

            }

        }).start();
    }

    /**
     * Outcome of an upload: onSuccess after the final status report; onFail with the upload's or
     * the report's error code, or -1 when the copy fails; onException when the report throws.
     */
    public interface UploadCallback {
        void onSuccess();
        void onFail(int code);

        void onException(Throwable throwable);
    }

}
