/*
 * Tests UrlImagePreviewActivity opened on the second of three URLs, and saving the picture on that
 * page with a long press, once with storage granted and once refused. openOnSecond installs an
 * image loader that gives each URL its own bitmap and keeps it in pictures. longPressAndSave finds
 * the page showing pictures[1], long-presses it and picks the first dialog item. The granted case
 * checks the toast, the single file in the app's Pictures folder and the bytes sent to MediaStore.
 * The refused case checks the permission request, the toast and that no file was written.
 */
package com.qiyukf.unicorn.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.qiyukf.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.permission.PermissionNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.telneno.angus999.Screens;

@RunWith(RobolectricTestRunner.class)
public class UrlImagePreviewActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * urls and pictures share indexes: the loader stores the bitmap for urls[i] in pictures[i].
     */
    private final ArrayList<String> urls = new ArrayList<>(Arrays.asList(
            "http://127.0.0.1/a.png", "http://127.0.0.1/b.png", "http://127.0.0.1/c.png"));
    private final Bitmap[] pictures = new Bitmap[3];

    /** Opens the preview on the second url; the host's loader gives each url its own picture. */
    private UrlImagePreviewActivity openOnSecond() {
        Unicorn.config(RuntimeEnvironment.getApplication(), "key", null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
                // indexOf gives -1 for a URL outside the list, and pictures[-1] would then throw,
                // so only these three URLs may reach the loader.
                int i = urls.indexOf(uri);
                // Widths of 8, 9 and 10 pixels make each a separate bitmap. Each call makes a new
                // one, so pictures[i] always holds the latest one handed out for that URL.
                pictures[i] = Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888);
                listener.onLoadComplete(pictures[i]);
            }
        });
        return (UrlImagePreviewActivity) Screens.open(host -> UrlImagePreviewActivity.start(host, urls, 1));
    }

    /** Long-presses the page showing the second picture and picks "save" in the dialog it offers. */
    private void longPressAndSave(UrlImagePreviewActivity screen) {
        ViewPager pager = screen.findViewById(R.id.ysf_image_preview_view_pager);
        MultiTouchZoomableImageView shown = null;
        // The pager keeps several pages as children in no guaranteed order, so the page is found
        // by its bitmap rather than by child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            MultiTouchZoomableImageView image = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.ysf_image_preview_image);
            if (image.getImageBitmap() == pictures[1]) {
                shown = image;
            }
        }
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP. Advancing the main looper by two seconds
        // lets the long press fire and its dialog open.
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the dialog must be the save entry, which is the one clicked next.
        assertEquals(screen.getString(R.string.ysf_save_to_device), dialog.getListView().getAdapter().getItem(0).toString());
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheUrlsFromTheTappedOneAndSavesTheLongPressedPicture() {
        Application app = RuntimeEnvironment.getApplication();
        UrlImagePreviewActivity screen = openOnSecond();
        ViewPager pager = screen.findViewById(R.id.ysf_image_preview_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // With storage granted the picture is written and handed to the gallery.
        shadowOf(app).grantPermissions(PermissionNames.STORAGE_PERMISSIONS);
        // Robolectric's MediaStore numbers the gallery's new entry 1; what is written there is kept.
        shadowOf(screen.getContentResolver()).setNextDatabaseIdForInserts(0);
        // Bytes written to the MediaStore entry numbered 1 are collected here, so they can be
        // compared with the saved file.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(screen.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        longPressAndSave(screen);

        assertEquals(app.getString(R.string.ysf_picture_save_to), ShadowToast.getTextOfLatestToast());
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file named img_<digits>.jpg and not empty; the gallery got the same number
        // of bytes, and the inserted row's DISPLAY_NAME is the same name.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("img_\\d+\\.jpg") && saved[0].length() > 0);
        assertEquals(saved[0].length(), gallery.size());
        assertEquals(saved[0].getName(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void withoutStorageItAsksAndARefusalSavesNothing() {
        UrlImagePreviewActivity screen = openOnSecond();
        // No permission was granted in this test, so saving first asks for the storage
        // permissions.
        longPressAndSave(screen);

        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionNames.STORAGE_PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // Denying every requested permission must give the no-permission toast and no saved file.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.ysf_no_permission_save_image), ShadowToast.getTextOfLatestToast());
        File dir = screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The Pictures folder may not exist at all; that counts as zero files.
        assertEquals(0, dir.exists() ? dir.listFiles().length : 0);
    }
}
