/*
 * Binds a web page layout whose root includes a title bar layout and holds a WebView. The
 * constructor maps the root, the included title bar binding and the WebView into a three-slot
 * array. Through WebBaseBinding it registers the title bar as a contained binding, then marks both
 * bindings dirty. Invalidation, pending checks and rebinds are forwarded to the title bar. A
 * change reported by the title bar sets this binding's own dirty bit.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;

public class IncludeWebBinding extends WebBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // The root (slot 0) carries one include, tagged head_view_main and inflated from that
        // layout, whose binding lands in slot 1. The WebView takes slot 2, so the array has 3
        // slots.
        includes = new ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0
            , new String[] {"head_view_main"}
            , new int[] {1}
            , new int[] {R.layout.head_view_main});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.webView, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    public IncludeWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private IncludeWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The observed-field count is 1 because the included title bar binding is observed, under
        // local id 0.
        super(bindingComponent, root, 1
            , (TitleBarBaseBinding) bindings[1]
            , (WebView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for invalidate-all, which leaves bit 0x1 for title bar changes.
                // The title bar is invalidated as well, so both bindings rebind.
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
        // Bindings waiting in the included title bar count as pending here too.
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
        // The included title bar runs its pending bindings as part of this binding's rebind.
        ViewDataBinding.executeBindingsOn(titleBar);
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the title bar binding registered through the observed-field count of
            // 1.
            case 0 :
                return onChangeTitleBar((TitleBarBaseBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks this binding dirty. For example, from 0x2 after invalidateAll, a title
     * bar change gives 0x2 | 0x1 = 0x3, and executeBindings then resets the flags to 0. Any other
     * fieldId returns false.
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
