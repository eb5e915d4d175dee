/*
 * Checks that VideoMsgHelper records or picks a video and hands the host a copy through its
 * callback. Recording goes from the helper to CaptureVideoActivity, which asks the camera app and
 * returns the video kept at the file name it was given; onCaptureVideoResult then passes on a copy
 * in a "video" folder. Picking opens the system picker for video types, and
 * onSelectLocalVideoResult copies the picked file under its own name. The callback receives the
 * copied file and its name without extension.
 */
package com.qiyukf.uikit.session.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.uikit.session.activity.CaptureVideoActivity;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoMsgHelperTest {

    @Test
    public void recordsOrPicksAVideoAndHandsOverItsCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.config(app, "app-key", null, null);
        NIMClient.init(app, "visitor", new SDKOptions());
        // Camera, microphone and storage are granted up front so neither flow stops at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        final List<File> files = new ArrayList<>();
        VideoMsgHelper helper = new VideoMsgHelper(chat, (videoFile, videoName) -> {
            picked.add(videoName);
            files.add(videoFile);
        });

        // Record: the recorder screen asks the camera app, keeps its video at the path it was
        // given and returns it; the helper hands over a copy in the video folder.
        helper.goCaptureVideo(7);
        ShadowActivity.IntentForResult toRecorder = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(7, toRecorder.requestCode);
        assertEquals(CaptureVideoActivity.class.getName(), toRecorder.intent.getComponent().getClassName());
        // The recorder is built from the helper's intent so it receives the output file name
        // extra.
        Activity recorder = Robolectric.buildActivity(CaptureVideoActivity.class, toRecorder.intent).setup().get();
        Intent toCamera = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, toCamera.getAction());
        File recorded = file("camera.mp4", new byte[]{1, 2, 3});
        // The camera's reply points at the recorded file, which the recorder keeps as its result.
        shadowOf(recorder).receiveResult(toCamera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        helper.onCaptureVideoResult(shadowOf(recorder).getResultIntent());
        // The file name comes from the path extra; the callback gets it without ".mp4", e.g.
        // "x.mp4" gives "x".
        String recordingName = new File(toRecorder.intent.getStringExtra("EXTRA_DATA_FILE_NAME")).getName();
        assertEquals(recordingName.replace(".mp4", ""), picked.get(0));
        assertEquals(recordingName, files.get(0).getName());
        assertEquals("video", files.get(0).getParentFile().getName());
        // The handed-over file holds the recorded bytes, so the content is copied unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(files.get(0).toPath()));

        // Pick: the system picker offers videos; the picked one is copied under its own name.
        helper.goVideoAlbum(8);
        ShadowActivity.IntentForResult toPicker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(8, toPicker.requestCode);
        assertEquals("video/*", toPicker.intent.getType());
        File clip = file("clip.mp4", new byte[]{4, 5});
        // The picker's result is passed straight to the helper, as the host's activity result
        // handling would.
        helper.onSelectLocalVideoResult(new Intent().setData(Uri.fromFile(clip)));
        assertEquals("clip", picked.get(1));
        assertEquals("clip.mp4", files.get(1).getName());
        assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(files.get(1).toPath()));
    }

    /**
     * Writes the given bytes to a file of that name in the app's cache folder and returns it.
     */
    private static File file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }
}
