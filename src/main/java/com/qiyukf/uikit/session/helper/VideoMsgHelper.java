/*
 * Gets a video file for the chat to send, either by recording in CaptureVideoActivity or by
 * picking one video in the Matisse picker. The host is an Activity or a Fragment. Where both are
 * checked, the Fragment is tried first. goCaptureVideo and goVideoAlbum store a request code and
 * may let a customer-supplied permission event run first. They then request permissions and launch
 * the screen. The host must pass the returned Intent to onCaptureVideoResult or
 * onSelectLocalVideoResult. These copy the chosen video into video storage and hand the copy to
 * the listener. videoFile carries the recording target from launch to result.
 */
package com.qiyukf.uikit.session.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.qiyukf.nimlib.NimContext;
import com.qiyukf.nimlib.net.transfer.file.FileCreator;
import com.qiyukf.nimlib.util.FileNameUtils;
import com.qiyukf.uikit.session.activity.CaptureVideoActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.permission.PermissionNames;
import com.qiyukf.unicorn.mediaselect.Matisse;
import com.qiyukf.unicorn.mediaselect.MimeType;
import com.qiyukf.unicorn.utils.file.FileUtils;
import com.qiyukf.unicorn.util.storage.StorageType;
import com.qiyukf.unicorn.util.storage.StorageUtils;
import com.qiyukf.unicorn.util.PermissionRequest;
import com.qiyukf.unicorn.util.ScopedStorageUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.UriUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * @des 发送视频消息的帮助类
 */
public class VideoMsgHelper {

    /**
     * Receives the copied file in video storage, plus the name read from the source path or Uri.
     */
    public interface VideoMessageHelperListener {
        /**
         * 已选择视频
         *
         * @param videoFile
         */
        void onVideoPicked(File videoFile, String videoName);
    }

    /**
     * Each constructor sets only one of activity and fragment. The Context is taken as activity
     * when set, otherwise fragment.getContext(), which can be null for a detached fragment.
     */
    private Activity activity;
    private Fragment fragment;

    private VideoMessageHelperListener listener;

    /**
     * Set just before the capture screen starts and read in onCaptureVideoResult. If it is null or
     * missing by then, the result falls back to the file name in the Intent.
     */
    private File videoFile;

    private String videoFilePath;

    /**
     * Stored by goCaptureVideo and read later inside the asynchronous permission callback. It must
     * therefore be set before chooseVideoFromCamera runs.
     */
    private int captureRequestCode;

    /**
     * Stored by goVideoAlbum for the same reason, and read when the picker launches.
     */
    private int localRequestCode;
    public VideoMsgHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public VideoMsgHelper(Fragment fragment, VideoMessageHelperListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * 从相机选取视频
     *
     * @param customEvents        客户自定义事件（为null或者不处理走默认处理）
     * @param event 事件bean
     */
    protected void chooseVideoFromCamera(final UnicornEventBase customEvents, final RequestPermissionEventEntry event) {
        // Without a host, no permission request is made and nothing happens.
        PermissionRequest permissionRequest = null;
        if (fragment != null) {
            permissionRequest = PermissionRequest.withFragment(fragment);
        } else if (activity != null) {
            permissionRequest = PermissionRequest.withActivity(activity);
        }
        if (permissionRequest == null){
            return;
        }
        final Context context = activity == null ? fragment.getContext() : activity;
        permissionRequest.permissions(PermissionNames.VIDEO_CAPTURE).callback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted() {
                // If video storage is not ready, the flow ends silently, with no toast.
                if (!StorageUtils.isStorageReady(StorageType.TYPE_VIDEO)) {
                    return;
                }
                // A random UUID name gives each recording its own file in temp storage. The file
                // is copied into video storage only once the result comes back.
                videoFilePath = StorageUtils.getWritePath(
                                UUID.randomUUID().toString() + ".mp4", StorageType.TYPE_TEMP);
                // When no write path is returned, the flow ends with only a log entry.
                if (videoFilePath == null){
                    Log.e("TAG", "videoFilePath = " + videoFilePath+ "this is ");
                    return;
                }
                videoFile = new File(videoFilePath);
                if (fragment != null) {
                    CaptureVideoActivity.start(fragment, videoFilePath, captureRequestCode);
                    return;
                }
                if (activity != null){
                    CaptureVideoActivity.start(activity, videoFilePath, captureRequestCode);
                }
            }

            @Override
            public void onDenied() {
                // A custom handler that returns true takes over the denial. Otherwise, and always
                // on the default path where customEvents is null, the default toast is shown.
                if (customEvents != null && customEvents.onDenyEvent(context, event)) return;
                ToastUtils.showToast(R.string.ysf_no_permission_video);
            }
        }).request();
    }

    /**
     * 从本地选取视频
     *
     * @param customEvents        客户自定义事件（为null或者不处理走默认处理）
     * @param event 事件bean
     */
    protected void chooseVideoFromLocal(final UnicornEventBase customEvents, final RequestPermissionEventEntry event) {
        PermissionRequest permissionRequest = null;
        if (fragment != null) {
            permissionRequest = PermissionRequest.withFragment(fragment);
        } else if (activity != null) {
            permissionRequest = PermissionRequest.withActivity(activity);
        }
        if (permissionRequest == null){
            return;
        }
        final Context context = activity == null ? fragment.getContext() : activity;
        permissionRequest.permissions(PermissionNames.LOCAL_MEDIA).callback(new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted() {
                if (fragment != null) {
                    // Allows at most one item and only video MIME types, so the result handler
                    // reads just the first entry.
                    Matisse.startSelectMediaFile(fragment, MimeType.ofVideo(), 1, localRequestCode);
                    return;
                }
                if (activity != null) {
                    Matisse.startSelectMediaFile(activity, MimeType.ofVideo(), 1, localRequestCode);
                }
            }

            @Override
            public void onDenied() {
                if (customEvents != null && customEvents.onDenyEvent(context, event)) return;
                ToastUtils.showToast(R.string.ysf_no_permission_photo);
            }
        }).request();
    }

    /**
     * 拍摄视频
     *
     * @param requestVideoCodeFirst 请求码
     */
    public void goCaptureVideo(int requestVideoCodeFirst) {
        // Stored before any branch so that every path into chooseVideoFromCamera launches with
        // this code.
        captureRequestCode = requestVideoCodeFirst;
        // The custom event is skipped when the SDK has no event configuration or the capture
        // permission is already granted; the normal permission request follows at once.
        if (Unicorn2.getOptions().sdkEvents == null || Unicorn2.getOptions().sdkEvents.eventProcessFactory == null
                || PermissionRequest.hasPermissions(fragment == null ? activity : fragment.getContext(), PermissionNames.VIDEO_CAPTURE)) {
            chooseVideoFromCamera(null, null);
            return;
        }
        // 没有权限时，交给客户自定义的请求权限事件(5)处理
        final UnicornEventBase customEvents = Unicorn2.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
        // With no handler registered for the event, the default flow runs.
        if (customEvents == null) {
            chooseVideoFromCamera(null, null);
            return;
        }
        List<String> permissionList = Arrays.asList(PermissionNames.VIDEO_CAPTURE);
        final RequestPermissionEventEntry event = new RequestPermissionEventEntry();
        // 场景：拍摄视频
        event.setScenesType(1);
        event.setPermissionList(permissionList);
        final Context context = activity == null ? fragment.getContext() : activity;
        // Success, not-processed and error all go on to the permission request, passing
        // customEvents so a later denial can be routed back to it. Only interception stops the
        // flow, with a toast.
        customEvents.onEvent(event, context, new EventCallback() {
            @Override
            public void onProcessEventSuccess(Object data) {
                chooseVideoFromCamera(customEvents, event);
            }

            @Override
            public void onNotPorcessEvent() {
                chooseVideoFromCamera(customEvents, event);
            }

            @Override
            public void onInterceptEvent() {
                ToastUtils.showToast(R.string.ysf_no_permission_video);
            }

            @Override
            public void onPorcessEventError() {
                chooseVideoFromCamera(customEvents, event);
            }
        });
    }

    /**
     * 本地视频
     *
     * @param requestVideoCodeSecond 请求码
     */
    public void goVideoAlbum(int requestVideoCodeSecond) {
        // Stored first, for the same reason as captureRequestCode.
        localRequestCode = requestVideoCodeSecond;
        if (Unicorn2.getOptions().sdkEvents == null || Unicorn2.getOptions().sdkEvents.eventProcessFactory == null
                || PermissionRequest.hasPermissions(fragment == null ? activity : fragment.getContext(), PermissionNames.LOCAL_MEDIA)) {
            chooseVideoFromLocal(null, null);
            return;
        }
        // 请求读写SD卡权限事件(5)
        final UnicornEventBase customEvents = Unicorn2.getOptions().sdkEvents.eventProcessFactory.eventOf(5);
        if (customEvents == null) {
            chooseVideoFromLocal(null, null);
            return;
        }
        List<String> permissionList = Arrays.asList(PermissionNames.LOCAL_MEDIA);
        final RequestPermissionEventEntry event = new RequestPermissionEventEntry();
        // 场景：选择本地视频
        event.setScenesType(4);
        event.setPermissionList(permissionList);
        final Context context = activity == null ? fragment.getContext() : activity;
        // Outcomes map as in goCaptureVideo: only interception stops the flow.
        customEvents.onEvent(event, context, new EventCallback() {
            @Override
            public void onProcessEventSuccess(Object data) {
                chooseVideoFromLocal(customEvents, event);
            }

            @Override
            public void onNotPorcessEvent() {
                chooseVideoFromLocal(customEvents, event);
            }

            @Override
            public void onInterceptEvent() {
                ToastUtils.showToast(R.string.ysf_no_permission_photo);
            }

            @Override
            public void onPorcessEventError() {
                chooseVideoFromLocal(customEvents, event);
            }
        });
    }

    /**
     * 拍摄
     *
     * @param data
     */
    public void onCaptureVideoResult(Intent data) {
        // A result without an Intent, such as a cancelled screen, does nothing.
        if (data == null) {
            return;
        }
        // 默认是录制视频发送
        int typeTag = data.getIntExtra("SELECT_VIDEO_TYPE_TAG", 0);
        // A tag of 0, also the default when the extra is absent, means a recording. Any other
        // value means a local video was picked from within the capture screen.
        if (typeTag == 0) {
            // 确保文件存在
            if (videoFile == null || !videoFile.exists()) {
                // Recovers the target from the Intent when the helper lost videoFile or the file
                // is not at that path.
                String videoPath = data.getStringExtra("EXTRA_DATA_FILE_NAME");
                if (!TextUtils.isEmpty(videoPath)) {
                    videoFile = new File(videoPath);
                }
            }
            if ((videoFile != null && videoFile.exists())) {
                // 防止没有录制时出现0kb的视频
                if (videoFile.length() <= 0) {
                    // An empty recording is deleted and nothing is reported.
                    videoFile.delete();
                    return;
                }
                String filePath = videoFile.getPath();
                String videoName = FileNameUtils.getFileNameFromPath(filePath);
                // The copy in video storage is named videoName with ".mp4" appended. The temporary
                // recording is not deleted here.
                String destFile = StorageUtils.getWritePath(videoName + ".mp4", StorageType.TYPE_VIDEO);
                boolean fileCopySuccess = FileCreator.tryCopyFile(filePath, destFile);
                // A failed copy is neither reported nor toasted, unlike the local-selection paths.
                if (fileCopySuccess && listener != null) {
                    listener.onVideoPicked(new File(destFile), videoName);
                }
            }
        } else {
            onCapturePageSelectLocalVideoResult(data, listener);
        }
    }

    /**
     * 本地视频
     *
     * @param data
     */
    public void onSelectLocalVideoResult(Intent data) {
        Context context = fragment == null ? activity : fragment.getContext();
        // A null context, such as from a detached fragment, aborts before the picker result is
        // read.
        if (data == null || context == null) {
            return;
        }
        List<String> pathList = Matisse.obtainPathResult(data);
        // Only the first path is used. An empty or blank first path ends the flow, even under
        // scoped storage where the Uri does the copying.
        if (pathList == null || pathList.size() == 0 || TextUtils.isEmpty(pathList.get(0))) {
            return;
        }
        // Under scoped storage the video is copied from its content Uri. The path is still used,
        // but only for the file extension.
        if (ScopedStorageUtils.isScopedStorage()) {
            List<Uri> uriList = Matisse.obtainResult(data);
            if (uriList == null || uriList.size() == 0 || uriList.get(0) == null){
                return;
            }
            // 视频文件名
            String videoName = FileNameUtils.getFileNameFromUri(context, uriList.get(0));
            // 视频存放地址
            String destFile = StorageUtils.getWritePath(videoName + "." +
                    FileUtils.getExtension(pathList.get(0)), StorageType.TYPE_VIDEO);
            // Returns a boolean; false shows the video-error toast instead of calling the
            // listener.
            if (FileCreator.copyUriToFile(context, uriList.get(0), destFile)) {
                if (listener != null) {
                    listener.onVideoPicked(new File(destFile), videoName);
                }
            } else {
                ToastUtils.showToast(R.string.ysf_video_exception);
            }
            return;
        }
        // 视频名称
        String videoName = FileNameUtils.getFileNameFromPath(pathList.get(0));
        // 视频存放地址
        String destFile = StorageUtils.getWritePath(videoName + "." +
                FileUtils.getExtension(pathList.get(0)), StorageType.TYPE_VIDEO);
        // A result of -1 counts as a failed copy; any other value counts as success.
        long fileLength = FileCreator.copyFile(pathList.get(0), destFile);
        if (fileLength != -1) {
            if (listener != null) {
                listener.onVideoPicked(new File(destFile), videoName);
            }
        } else {
            ToastUtils.showToast(R.string.ysf_video_exception);
        }
    }

    /**
     * 拍摄页面本地
     *
     * @param data
     * @param listener
     */
    private void onCapturePageSelectLocalVideoResult(Intent data, VideoMessageHelperListener listener) {
        // Handles a local video picked inside the capture screen. It reads the capture screen's
        // own Intent extras rather than Matisse results, and uses NimContext's global context
        // because no host context is taken here.
        if (data == null){
            return;
        }
        if (ScopedStorageUtils.isScopedStorage()) {
            List<Uri> uriList =  data.getParcelableArrayListExtra("EXTRA_DATA_VIDEO_URL_LIST");
            if (uriList == null || uriList.size() == 0 || uriList.get(0) == null) {
                return;
            }
            // 视频文件名
            String videoName = FileNameUtils.getFileNameFromUri(NimContext.getContext(), uriList.get(0));
            // 视频存放地址
            String destFile = StorageUtils.getWritePath(videoName + "." +
                    FileUtils.getExtension(UriUtils.getPath(NimContext.getContext(), uriList.get(0))), StorageType.TYPE_VIDEO);
            if (FileCreator.copyUriToFile(NimContext.getContext(), uriList.get(0), destFile)) {
                if (listener != null) {
                    listener.onVideoPicked(new File(destFile), videoName);
                }
            } else {
                ToastUtils.showToast(R.string.ysf_video_exception);
            }
            return;
        }
        // Without scoped storage, the capture screen returns plain file paths, and only the first
        // is used.
        List<String> pathList = data.getStringArrayListExtra("EXTRA_DATA_VIDEO_PATH");
        if (pathList == null || pathList.size() == 0 || TextUtils.isEmpty(pathList.get(0))){
            return;
        }
        // 视频名称
        String videoName = FileNameUtils.getFileNameFromPath(pathList.get(0));
        // 视频存放地址
        String destFile = StorageUtils.getWritePath(videoName + "." +
                FileUtils.getExtension(pathList.get(0)), StorageType.TYPE_VIDEO);
        // The -1 failure check matches onSelectLocalVideoResult. The listener parameter is the
        // field passed in by onCaptureVideoResult.
        long fileLength = FileCreator.copyFile(pathList.get(0), destFile);
        if (fileLength != -1) {
            if (listener != null) {
                listener.onVideoPicked(new File(destFile), videoName);
            }
        } else {
            ToastUtils.showToast(R.string.ysf_video_exception);
        }
    }
}
