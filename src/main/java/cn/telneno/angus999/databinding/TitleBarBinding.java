/*
 * Binds a toolbar layout with left button and text, title text, right button and text, and a
 * red-dot text, under a constraint-layout root. The constructor maps the root and six ids into a
 * seven-slot array and passes the views to ToolbarBaseBinding in its parameter order. It then tags
 * the root and schedules a first rebind. With no variables or observed fields, a rebind only
 * clears the dirty flags.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;

public class TitleBarBinding extends ToolbarBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids fill slots 1 to 6 after the root in slot 0, giving the 7 entries requested from
        // mapBindings.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_left, 1);
        viewsWithIds.put(R.id.tv_left, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.iv_right, 4);
        viewsWithIds.put(R.id.tv_right, 5);
        viewsWithIds.put(R.id.tv_red_dot, 6);
    }
    // views
    private final ConstraintLayout rootLayout;

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private TitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are reordered to the base parameters: left button slot 1, right button slot 4,
        // left text slot 2, red dot slot 6, right text slot 5, title text slot 3.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the root's matched tag lets setRootTag store this binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with the single bit 0x1 before requestRebind schedules
                // executeBindings.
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
            // No expressions exist, so a rebind only zeroes the flags.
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
        // No field is observed, so notifications return false.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
