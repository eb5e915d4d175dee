/*
 * Checks that PagerTabLayout builds one child per ViewPagerTab and marks the current tab by
 * showing its title underline while the others stay invisible. A click moves that mark and reports
 * the clicked position to the listener. The chosen position is carried through onSaveInstanceState
 * and onRestoreInstanceState. The layout is put inside a HorizontalScrollView before any tabs are
 * set.
 */
package com.qiyukf.unicorn.widget.tabLayout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qiyukf.unicorn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerTabLayoutTest {

    /**
     * Reads the visibility of the underline view inside the i-th tab child: VISIBLE marks the
     * chosen tab and INVISIBLE marks the rest.
     */
    private static int lineOf(PagerTabLayout layout, int i) {
        return layout.getChildAt(i).findViewById(R.id.ysf_view_tab_title_line).getVisibility();
    }

    @Test
    public void tabsFollowClicksAndTheChosenTabSurvivesRestore() {
        Context context = RuntimeEnvironment.getApplication();
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        PagerTabLayout layout = new PagerTabLayout(context);
        scroll.addView(layout);
        layout.setTabs(new ViewPagerTab[]{new ViewPagerTab("Orders", 1), new ViewPagerTab("Returns", 2),
                new ViewPagerTab("Help", 3)}, 0);
        assertEquals(3, layout.getChildCount());
        assertEquals(View.VISIBLE, lineOf(layout, 0));
        assertEquals(View.INVISIBLE, lineOf(layout, 2));

        final List<Integer> clicked = new ArrayList<>();
        layout.setOnTabClickListener(new PagerTabLayout.OnTabClickListener() {
            @Override
            public void onCurrentTabClicked(int position) {
                clicked.add(position);
            }
        });
        // One performClick on the third child (index 2) both notifies the listener and moves the
        // underline, as the next three assertions check.
        layout.getChildAt(2).performClick();
        assertEquals("[2]", clicked.toString());
        assertEquals(View.INVISIBLE, lineOf(layout, 0));
        assertEquals(View.VISIBLE, lineOf(layout, 2));

        // Recreated (e.g. on rotation) with the first tab chosen, then the saved state restores tab 2.
        Parcelable saved = layout.onSaveInstanceState();
        // Calling setTabs again with 0 as the selection resets the mark to the first tab, so only
        // the restore that follows can move it back to index 2.
        layout.setTabs(new ViewPagerTab[]{new ViewPagerTab("Orders", 1), new ViewPagerTab("Returns", 2),
                new ViewPagerTab("Help", 3)}, 0);
        layout.onRestoreInstanceState(saved);
        assertEquals(View.INVISIBLE, lineOf(layout, 0));
        assertEquals(View.VISIBLE, lineOf(layout, 2));
    }
}
