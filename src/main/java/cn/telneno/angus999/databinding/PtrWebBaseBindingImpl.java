/*
 * Binds a layout whose root includes a title bar layout and holds a pull-to-refresh frame and a
 * WebView. The constructor maps these into a four-slot array and passes them to PtrWebBaseBinding,
 * which registers the title bar as contained. It then tags the root and marks both bindings dirty.
 * Invalidation, pending checks and rebinds are forwarded to the title bar binding. A change the
 * title bar reports sets this binding's own dirty bit.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;
import cn.telneno.angus999.view.FixPtrFrameLayout;

public class PtrWebBaseBindingImpl extends PtrWebBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // Slot 0 is the root, and its one include (head_view_main) fills slot 1. The
        // pull-to-refresh frame and the WebView take slots 2 and 3, so mapBindings is asked for 4
        // entries.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0
            , new String[] {"head_view_main"}
            , new int[] {1}
            , new int[] {R.layout.head_view_main});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.ptr_layout, 2);
        viewsWithIds.put(R.id.webView, 3);
    }
    // views
    private final ConstraintLayout rootLayout;

    public PtrWebBaseBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private PtrWebBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 covers the included title bar, which is observed under local id 0.
        super(bindingComponent, root, 1
            , (TitleBarBaseBinding) bindings[1]
            , (FixPtrFrameLayout) bindings[2]
            , (WebView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag that mapBindings used to locate the root is cleared before setRootTag stores
        // this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, and 0x1 is kept for title bar changes.
                // Invalidating the title bar too makes both bindings rebind.
                dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work still waiting in the included binding makes this one pending as well.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // After clearing its own flags, this binding runs the title bar's pending bindings, so the
        // two update together.
        ViewDataBinding.executeBindingsOn(titleBar);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Reports every variable id as set, although nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleBar((TitleBarBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change. For example, flags at 0x2 become 0x2 | 0x1 = 0x3, which
     * executeBindings resets to 0. Any other fieldId returns false and leaves the flags alone.
     */
    private boolean onChangeTitleBar(TitleBarBaseBinding titleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
