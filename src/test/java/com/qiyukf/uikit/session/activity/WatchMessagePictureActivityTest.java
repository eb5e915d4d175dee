/*
 * Drives WatchMessagePictureActivity through a full-screen picture viewer and a save to the
 * gallery. Three received image messages backed by small PNG files in the cache folder are opened
 * at index 1 through Screens. A long press on the shown image brings up a dialog whose first item
 * saves the picture, and the test checks the toast, the bytes written to MediaStore and the
 * inserted display name. Each test ends by closing every screen Screens opened.
 */
package com.qiyukf.uikit.session.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.permission.PermissionNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telneno.angus999.Screens;

@RunWith(RobolectricTestRunner.class)
public class WatchMessagePictureActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void showsTheTappedPictureFullScreenAndSavesItToTheGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK is configured with a key before any screen of it is opened.
        Unicorn.config(app, "key", null, null);
        // Three received pictures, already downloaded; each is a little wider than the one before.
        ArrayList<IMMessage> messages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getCacheDir(), "pic" + i + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // Widths are 8, 9 and 10 pixels, so a width of 9 later proves the picture at index
                // 1 is the one shown.
                Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageAttachment picture = new ImageAttachment();
            picture.setPath(file.getPath());
            IMMessageImpl message = new IMMessageImpl("s1", MsgTypeEnum.image, MsgDirectionEnum.In, picture);
            // Marking the attachment as transferred lets the viewer read the local path rather
            // than download.
            message.setAttachStatus(AttachStatusEnum.transferred);
            messages.add(message);
        }
        Activity screen = Screens.open(host -> WatchMessagePictureActivity.start(host, messages, 1));
        // Runs the main looper's pending work so the pager is populated before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.ysf_watch_picture_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Pages are found by a tag equal to their position, so tag 1 is the second picture.
        MultiTouchZoomableImageView shown = pager.findViewWithTag(1);
        assertEquals(9, shown.getImageBitmap().getWidth());

        // A long press offers "save"; with storage granted the picture's bytes go to the gallery.
        shadowOf(app).grantPermissions(PermissionNames.STORAGE);
        // Robolectric's MediaStore numbers the gallery's new entry 1; what is written there is kept.
        shadowOf(screen.getContentResolver()).setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        // Only a press is sent, no release; advancing the main looper 2 s lets the long-press
        // timeout fire.
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.ysf_save_to_device), dialog.getListView().getAdapter().getItem(0).toString());
        // Item 0 is "save to device", checked just above; clicking it starts the save, and the
        // idle below lets its result post.
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.ysf_picture_save_to), ShadowToast.getTextOfLatestToast());
        // The gallery stream must hold the exact bytes of pic1.png, so the file is copied rather
        // than re-encoded.
        assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "pic1.png").toPath()), gallery.toByteArray());
        // The inserted row takes its display name from the source file's name.
        assertEquals("pic1.png", shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }
}
