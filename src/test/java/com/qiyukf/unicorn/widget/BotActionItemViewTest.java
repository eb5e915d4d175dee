/*
 * Checks that a bot quick-entry item view shows its label, loads its icon through the image loader
 * registered with config, and shows or hides its highlight marker according to the third setData
 * argument. The loader records each URI it is asked for and answers at once with a fixed bitmap,
 * so the assertions right after setData already see the finished load.
 */
package com.qiyukf.unicorn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BotActionItemViewTest {

    @Test
    public void quickEntryShowsIconLabelAndHighlight() {
        // A 4x4 bitmap whose identity is checked later with assertSame, so the test proves the
        // view shows exactly the object the loader returned.
        final Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        final List<String> loaded = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        Unicorn.config(context, "key", null, new UnicornImageLoader() {
            @Override
            public Bitmap loadImageSync(String uri, int width, int height) {
                return null;
            }

            @Override
            public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {
                loaded.add(uri);
                // Calling the listener inside loadImage completes the load before setData returns,
                // so no looper idling is needed before the assertions.
                listener.onLoadComplete(picture);
            }
        });

        BotActionItemView item = new BotActionItemView(context);
        item.setData("http://127.0.0.1/icon.png", "Track my order", true);
        assertEquals("Track my order", item.getTextView().getText().toString());
        assertEquals(View.VISIBLE, item.getImageView().getVisibility());
        assertEquals("[http://127.0.0.1/icon.png]", loaded.toString());
        assertSame(picture, ((BitmapDrawable) item.getImageView().getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, item.getHighLightView().getVisibility());

        // Refilled without an icon and without highlight: the marker hides, nothing more is loaded.
        item.setData("", "Returns", false);
        assertEquals(View.GONE, item.getHighLightView().getVisibility());
        // The size is checked rather than the contents, so a count of 1 proves the second setData
        // made no loader call at all.
        assertEquals(1, loaded.size());
    }
}
