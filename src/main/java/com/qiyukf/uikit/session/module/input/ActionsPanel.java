/*
 * Sets up a paged action panel: the pager inside the given panel view gets an adapter built from
 * the action list, and a row of dot images tracks the current page. The indicator is rebuilt from
 * scratch on every page selection, with one dot per page and the current page drawn with the
 * selected drawable. With one page or none, the indicator is left empty.
 */
package com.qiyukf.uikit.session.module.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.util.ScreenUtils;

import java.util.List;

public class ActionsPanel {


    public static void init(View panel, List<BaseAction> list) {
        ViewPager viewPager = (ViewPager) panel.findViewById(R.id.viewPager);
        ViewGroup indicator = (ViewGroup) panel.findViewById(R.id.actions_page_indicator);

        ActionsPagerAdapter adapter = new ActionsPagerAdapter(viewPager, list);
        viewPager.setAdapter(adapter);

        // The page count is read once here and captured by the listener; calling init again with a
        // new list installs a fresh adapter and listener, which is how a changed action list is
        // applied.
        initPageListener(indicator, adapter.getCount(), viewPager);
        adapter.notifyDataSetChanged();
    }

    private static void initPageListener(final ViewGroup indicator, final int count, final ViewPager viewPager) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                setIndicator(indicator, count, i);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Draws the initial state for page 0 without waiting for a page change.
        setIndicator(indicator, count, 0);
    }

    private static void setIndicator(ViewGroup indicator, int count, int current) {
        if (count <= 1) {
            indicator.removeAllViews();

            return;
        }

        indicator.removeAllViews();

        LinearLayout.LayoutParams cursorLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 2 dp margin on each side gives 4 dp between neighbouring dots.
        int mg = ScreenUtils.dpToPx(2f);
        cursorLayoutParams.setMargins(mg, 0, mg, 0);

        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(indicator.getContext());
            // Each dot's id is its page index.
            image.setId(i);
            if (i == current) {
                image.setBackgroundResource(R.drawable.ysf_moon_page_selected);
            } else {
                image.setBackgroundResource(R.drawable.ysf_moon_page_unselected);
            }

            indicator.addView(image, cursorLayoutParams);
        }
    }
}
