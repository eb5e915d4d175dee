package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;

/**
 * Binding for activity_home: a title bar (back, close, title, menu) above a WebView. The title
 * bar is exposed as toolbar here and as titleBar through the base; both are the same object.
 */
public class ActivityHomeBinding extends ActivityHomeBaseBinding  {

    public final TitleBar toolbar;

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Five ids take slots 1 to 5. With the root in slot 0, the array needs 6.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_back, 1);
        viewsWithIds.put(R.id.iv_close, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.iv_menu, 4);
        viewsWithIds.put(R.id.webView, 5);
    }
    // views
    private final ConstraintLayout rootLayout;

    public ActivityHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private ActivityHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The title bar's views are grouped before they reach the base: back (slot 1), close
        // (slot 2), menu (slot 4), then the title (slot 3).
        super(bindingComponent, root, 0
            , new TitleBar((ImageButton) bindings[1]
                , (ImageButton) bindings[2]
                , (ImageButton) bindings[4]
                , (TextView) bindings[3]
                )
            , (WebView) bindings[5]
            );
        this.toolbar = titleBar;
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The layout has no variables, so 0x1 is the only dirty bit.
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
            // Nothing is bound here, so this only clears the flag.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
