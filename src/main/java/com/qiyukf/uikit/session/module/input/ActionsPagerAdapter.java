/*
 * Splits the action list into pages of eight. Each page's grid is built when the pager asks for it
 * and removed on destroy, and the grid itself is the page object. A page's actions are copied when
 * it is built, so grid click indices map into that copy.
 */
package com.qiyukf.uikit.session.module.input;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.unicorn.api.customization.action.BaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the actions panel: a grid of up to 8 actions (4 columns) each. A tapped action runs
 * its onClick.
 */
public class ActionsPagerAdapter extends PagerAdapter {

    private static final int ITEM_COUNT_PER_PAGE = 8;

    private final ViewPager viewPager;

    private final List<BaseAction> actions;

    public ActionsPagerAdapter(ViewPager viewPager, List<BaseAction> actions) {
        this.viewPager = viewPager;
        this.actions = actions;
    }

    @Override
    public int getCount() {
        // Ceiling division: 9 actions give 2 pages, 8 give 1, and none give 0.
        return (actions.size() + ITEM_COUNT_PER_PAGE - 1) / ITEM_COUNT_PER_PAGE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * ITEM_COUNT_PER_PAGE;
        // With 10 actions, page 1 covers indices 8 and 9. The min keeps the last page from reading
        // past the end of the list.
        final List<BaseAction> page = new ArrayList<>(actions.subList(start, Math.min(actions.size(), start + ITEM_COUNT_PER_PAGE)));
        GridView grid = new GridView(viewPager.getContext());
        grid.setNumColumns(4);
        grid.setAdapter(new ActionsGridviewAdapter(viewPager.getContext(), page));
        grid.setOnItemClickListener((parent, view, index, id) -> page.get(index).onClick());
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the grid view it added.
        return view == object;
    }

    /**
     * Pages are rebuilt when the action list changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
