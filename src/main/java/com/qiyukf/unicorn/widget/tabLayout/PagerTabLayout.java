/*
 * Builds a horizontal row of tab views from an array of ViewPagerTab entries, highlights one
 * chosen tab and scrolls an enclosing HorizontalScrollView toward it. setTabs stores the array,
 * rebuilds one inflated child per tab through addTabView and addTab, then selects the requested
 * index. setChooseTabView is where the chosen index is recorded and where every child's title
 * colour and underline are repainted. A click reports the tab's position to the registered
 * OnTabClickListener and then selects that tab, and currentPosition survives view state save and
 * restore through SavedState.
 */
package com.qiyukf.unicorn.widget.tabLayout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.UiConfigManager;

public class PagerTabLayout extends LinearLayout implements ViewPagerTab.OnTabDataChangeListener {

    public interface OnTabClickListener {
        void onCurrentTabClicked(int position);
    }

    /**
     * While this is null, tab clicks do nothing at all, not even move the highlight.
     */
    private OnTabClickListener onTabClickListener = null;

    private ViewPagerTab[] tabs;
    /**
     * Read from the itemLayout attribute, falling back to ysf_view_pager_tab; it must hold both
     * views ItemViewHolder looks up.
     */
    private int itemLayout;

    private LayoutParams tabViewLayoutParams;

    /**
     * Not range-checked, so it may name an index with no child.
     */
    private int currentPosition = 0;

    /**
     * Binds one tab view. The item layout must contain ysf_tv_tab_title and
     * ysf_view_tab_title_line.
     */
    private static class ItemViewHolder {

        public TextView title;
        public View line;

        public ItemViewHolder(View itemRoot) {
            title = itemRoot.findViewById(R.id.ysf_tv_tab_title);
            line = itemRoot.findViewById(R.id.ysf_view_tab_title_line);
            // Every tab starts in the theme colour; setChooseTabView recolours all but the chosen
            // one.
            title.setTextColor(UiConfigManager.getInstance().getThemeColorInt());
            line.setBackgroundColor(UiConfigManager.getInstance().getThemeColorInt());
        }
    }

    public PagerTabLayout(Context context) {
        this(context, null);
    }

    public PagerTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // One LayoutParams instance is shared by every tab child.
        tabViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.YsfPagerTabLayout);
        itemLayout = a.getResourceId(R.styleable.YsfPagerTabLayout_itemLayout, R.layout.ysf_view_pager_tab);
        a.recycle();
    }

    private void notifyDataSetChanged() {
        // Rebuilds from scratch, so each setTabs call drops the old children; a null tabs array
        // makes the loop throw.
        removeAllViews();
        int index = 0;
        for (ViewPagerTab tab : tabs) {
            tab.setListener(this);
            // Child index equals array index, which the click callback and setChooseTabView rely
            // on.
            addTabView(index++, tab.getTitle());
        }
    }

    private void addTabView(final int position, String title) {
        View itemRoot = LayoutInflater.from(getContext()).inflate(itemLayout, null);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemRoot);
        // The tag is how setChooseTabView reaches the title and line; a child added any other way
        // would fail its cast.
        itemRoot.setTag(itemViewHolder);

        itemViewHolder.title.setText(title);
        addTab(position, itemRoot);
    }

    private void addTab(final int position, View itemRoot) {
        itemRoot.setFocusable(true);
        itemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    // The listener sees the position before the highlight moves to it.
                    onTabClickListener.onCurrentTabClicked(position);
                    setChooseTabView(position);
                }
            }
        });
        addView(itemRoot, position, tabViewLayoutParams);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; the highlight is reapplied to
        // whatever children exist at that moment.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        currentPosition = ss.currentPosition;
        setChooseTabView(currentPosition);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.currentPosition = currentPosition;
        return ss;
    }

    @Override
    public void onChange(ViewPagerTab tab) {

    }

    static class SavedState extends BaseSavedState {

        int currentPosition;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentPosition);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        this.onTabClickListener = l;
    }

    public void setTabs(ViewPagerTab[] tabs, int chooseIndex) {
        this.tabs = tabs;
        notifyDataSetChanged();
        // An out-of-range index leaves every tab looking unselected, though the scroll is still
        // applied.
        setChooseTabView(chooseIndex);
    }

    private void setChooseTabView(int index) {
        currentPosition = index;

        // Scrolling happens only when the direct parent is a HorizontalScrollView; otherwise only
        // the colours change.
        if (getParent() != null && getParent() instanceof HorizontalScrollView){
            HorizontalScrollView parent = (HorizontalScrollView) getParent();
            float bubbleWidth = parent.getResources().getDimension(R.dimen.ysf_bubble_content_max_width);
            if (index == 0){
                parent.smoothScrollTo(0, 0);
            }else {
                // keep the tab before the chosen one at the left edge
                parent.smoothScrollTo((int) ((index - 1)*(bubbleWidth/3 + 1.0f)), 0);
            }
        }

        // Chosen child gets the theme colour and a visible line; the others turn dark grey with
        // the line INVISIBLE, so widths do not shift.
        for (int i=0; i<getChildCount(); i++) {
            ItemViewHolder holder = (ItemViewHolder) getChildAt(i).getTag();
            if (i == index) {
                holder.title.setTextColor(UiConfigManager.getInstance().getThemeColorInt());
                holder.line.setVisibility(VISIBLE);
            } else {
                holder.title.setTextColor(getContext().getResources().getColor(R.color.ysf_black_222222));
                holder.line.setVisibility(INVISIBLE);
            }
        }
    }
}
