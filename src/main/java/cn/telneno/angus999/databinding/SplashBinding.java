/*
 * Binds the splash layout under a constraint-layout root, with no variables and no observed
 * fields. The constructor maps the root and seven ids into an eight-slot array and passes the
 * views to SplashBaseBinding in that constructor's parameter order. It then tags the root and
 * schedules a first rebind. A rebind only resets the dirty flags.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;
import cn.telneno.angus999.view.wideget.CustomViewPager;

import com.google.android.material.tabs.TabLayout;

public class SplashBinding extends SplashBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // The root takes slot 0 and the seven ids take slots 1 to 7, so mapBindings is asked for 8
        // entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.viewpager, 1);
        viewsWithIds.put(R.id.line, 2);
        viewsWithIds.put(R.id.tab_layout, 3);
        viewsWithIds.put(R.id.video_view, 4);
        viewsWithIds.put(R.id.tv_jump, 5);
        viewsWithIds.put(R.id.iv_splash, 6);
        viewsWithIds.put(R.id.pb_loading, 7);
    }
    // views
    private final ConstraintLayout rootLayout;

    public SplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    private SplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: image slot 6, line slot 2, progress bar slot 7,
        // tab layout slot 3, skip text slot 5 (tv_jump), video view slot 4, view pager slot 1.
        super(bindingComponent, root, 0
            , (ImageView) bindings[6]
            , (View) bindings[2]
            , (ProgressBar) bindings[7]
            , (TabLayout) bindings[3]
            , (TextView) bindings[5]
            , (VideoView) bindings[4]
            , (CustomViewPager) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag that mapBindings matched is cleared, and setRootTag then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The starting -1 is replaced by the single bit 0x1, which keeps
                // hasPendingBindings true until the scheduled rebind.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions, so the rebind only zeroes the flags.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any variable id is reported as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observed fields, every notification falls through to false.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
