/*
 * Data-binding implementation for a layout whose root ConstraintLayout includes a head_view
 * toolbar binding and a WebView. The layout has no variables of its own, so binding work is
 * limited to dirty bits in mDirtyFlags and to passing execution and invalidation on to the
 * included toolbar binding. A change the toolbar reports as observed field 0 sets bit 0x1, and
 * hasPendingBindings stays true until executeBindings clears the flags.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;

public class ToolbarWebBaseBindingImpl extends ToolbarWebBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout mConstraintLayout;
    /**
     * Starts at -1, so every bit is set and the binding counts as dirty until executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        // There are three binding slots: 0 is the root, 1 is the included head_view binding and 2
        // is the WebView found by its id.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"head_view"}, new int[]{1}, new int[]{R.layout.head_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webView, 2);
    }

    public ToolbarWebBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared under the lock before the toolbar executes, so a change that
        // arrives during that call marks the binding dirty again.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2, which is enough to make mDirtyFlags non-zero, so
            // hasPendingBindings reports work until the next execute.
            mDirtyFlags = 2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    private ToolbarWebBaseBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 1,
                (ToolbarBaseBinding) bindings[1],
                (WebView) bindings[2]);
        mConstraintLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tag on the root; setRootTag then stores this binding on the root view.
        mConstraintLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((ToolbarBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBaseBinding toolbar, int fieldId) {
        // Only fieldId 0 marks the binding dirty; other ids return false, so no rebind is
        // scheduled.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
