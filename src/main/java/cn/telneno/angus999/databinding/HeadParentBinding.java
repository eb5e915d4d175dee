package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;
import cn.telneno.angus999.view.wideget.HeadView;

/**
 * Binding for activity_order: a HeadView above an empty ConstraintLayout that the screens fill
 * with a WebView built in code.
 */
public class HeadParentBinding extends HeadLayoutBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * head_view takes slot 1 and content_layout slot 2. With the root in slot 0, the array needs 3.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.head_view, 1);
        viewsWithIds.put(R.id.content_layout, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public HeadParentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private HeadParentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes headView before contentLayout.
        super(bindingComponent, root, 0
            , (HeadView) bindings[1]
            , (ConstraintLayout) bindings[2]
            );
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
