/*
 * Binds a layout made of a single RelativeLayout root with no ids, includes, variables or observed
 * fields. mapBindings fills one slot with the root. The constructor clears the root's tag, stores
 * this binding on it, and schedules a first rebind, which only resets the dirty flags.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RelativeBinding extends AbstractBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * With both tables null, mapBindings records nothing but the root, which is why one slot is
     * requested.
     */
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final RelativeLayout rootLayout;

    public RelativeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private RelativeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super call passes no views, only the observed-field count of 0.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag used to find the root is cleared so that setRootTag can store this binding on
        // the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting value of -1 with the single dirty bit 0x1 before a
                // rebind is scheduled.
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
            // With no expressions, a rebind only zeroes the flags, which ends the pending state
            // reported by hasPendingBindings.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Every variable id is reported as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so every notification returns false.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
