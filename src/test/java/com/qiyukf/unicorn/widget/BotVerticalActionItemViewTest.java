/*
 * Checks that setImage maps an icon-font name to a drawable resource and tints it with a color
 * filter, and that an unrecognised name falls back to a default drawable.
 */
package com.qiyukf.unicorn.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.qiyukf.unicorn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BotVerticalActionItemViewTest {

    @Test
    public void iconFontNamePicksTheIconAndUnknownFallsBack() {
        BotVerticalActionItemView item = new BotVerticalActionItemView(RuntimeEnvironment.getApplication());
        item.setImage("icon-sousuo");
        // Robolectric's drawable shadow records the resource ID each drawable was created from, so
        // the chosen icon is compared by ID rather than by pixels.
        assertEquals(R.drawable.ysf_ic_robot_quick_entry_search,
                shadowOf(item.getImageView().getDrawable()).getCreatedFromResId());
        assertNotNull(item.getImageView().getColorFilter());

        item.setImage("icon-unknown");
        assertEquals(R.drawable.ysf_ic_robot_quick_entry_infrom,
                shadowOf(item.getImageView().getDrawable()).getCreatedFromResId());
    }
}
