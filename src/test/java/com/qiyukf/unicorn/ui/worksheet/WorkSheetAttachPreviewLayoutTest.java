/*
 * Follows worksheet attachments from the row of thumbnails to the full list and then to the
 * preview pager. Five files, three pictures (png, JPG, gif) and two other files, go to
 * WorkSheetAttachPreviewLayout along with a loader that records every URL and returns one shared
 * bitmap. Screens.next and Screens.start follow the started intents to WorkSheetAttachListActivity
 * and then to WorkSheetImagePreviewActivity. Their titles are checked, including the preview's
 * "name(position/total)" format.
 */
package com.qiyukf.unicorn.ui.worksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qiyukf.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.protocol.attach.notification.WorkSheetAttachment;
import com.qiyukf.unicorn.ui.activity.WorkSheetAttachListActivity;
import com.qiyukf.unicorn.ui.activity.WorkSheetImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telneno.angus999.Screens;

@RunWith(RobolectricTestRunner.class)
public class WorkSheetAttachPreviewLayoutTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Builds an attachment from JSON with the file name and a local URL under /files/.
     */
    private static WorkSheetAttachment.Attachment attachment(String name) throws Exception {
        return new WorkSheetAttachment.Attachment(new JSONObject()
                .put("name", name).put("url", "http://127.0.0.1/files/" + name));
    }

    @Test
    public void thumbnailsListAndPreviewShowTheSheetsFiles() throws Exception {
        final Bitmap picture = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        // Records URLs in the order the loader is called, so the assertion shows which files were
        // loaded as pictures.
        final List<String> loaded = new ArrayList<>();
        Unicorn.config(RuntimeEnvironment.getApplication(), "key", null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
                loaded.add(uri);
                listener.onLoadComplete(picture);
            }
        });
        List<WorkSheetAttachment.Attachment> files = new ArrayList<>();
        for (String name : new String[]{"a.png", "report.pdf", "b.JPG", "notes.zip", "c.gif"}) {
            files.add(attachment(name));
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WorkSheetAttachPreviewLayout layout = new WorkSheetAttachPreviewLayout(host);
        layout.setAttachments(files);
        LinearLayout row = (LinearLayout) layout.getChildAt(0);
        // The row holds four of the five files. Only the pictures among them, a.png and b.JPG with
        // its uppercase extension, went through the loader; c.gif was not loaded at this step.
        assertEquals(4, row.getChildCount());
        assertSame(picture, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap());
        assertEquals("[http://127.0.0.1/files/a.png, http://127.0.0.1/files/b.JPG]", loaded.toString());
        TextView viewAll = (TextView) layout.getChildAt(1);
        // The "view all" text uses the total of 5 files.
        assertEquals(host.getString(R.string.ysf_work_sheet_view_all_attachments, 5), viewAll.getText().toString());

        // "View all" lists every file; tapping one previews the list from there.
        viewAll.performClick();
        Activity list = Screens.start(Screens.next(host));
        assertEquals(WorkSheetAttachListActivity.class, list.getClass());
        assertEquals(host.getString(R.string.ysf_work_sheet_attach_list_title, 5), list.getTitle().toString());
        ListView listView = list.findViewById(R.id.ysf_work_sheet_attach_list);
        assertEquals(5, listView.getAdapter().getCount());
        // Position 2 is b.JPG, so the preview title shows it as 3 of 5, a count that starts at 1.
        listView.performItemClick(null, 2, 2);

        Intent previewIntent = Screens.next(list);
        Activity preview = Screens.start(previewIntent);
        assertEquals(WorkSheetImagePreviewActivity.class, preview.getClass());
        assertEquals("b.JPG(3/5)", preview.getTitle().toString());
        ViewPager pager = preview.findViewById(R.id.ysf_vp_work_sheet_attach_preview);
        // The three pictures show as zoomable pictures, the pdf and the zip as their file icons.
        int pictures = 0;
        int icons = 0;
        // A page counts as a picture when its zoomable view holds the shared bitmap, and as a file
        // icon when it has the unsupported-preview view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            BaseZoomableImageView image = pager.getChildAt(i).findViewById(R.id.ysf_image_preview_image);
            if (image != null && image.getImageBitmap() == picture) {
                pictures++;
            } else if (pager.getChildAt(i).findViewById(R.id.ysf_unsupport_preview_image) != null) {
                icons++;
            }
        }
        assertEquals(3, pictures);
        // The counts add up to five, so every file's page is among the pager's children at this
        // point.
        assertEquals(2, icons);
        pager.setCurrentItem(1);
        // Moving to page 1 updates the title to the pdf, shown as 2 of 5.
        assertEquals("report.pdf(2/5)", preview.getTitle().toString());
    }
}
