/*
 * Binds a layout with a shop-style toolbar and a WebView under a constraint-layout root, with no
 * variables or observed fields. The constructor maps the root and eight ids into nine slots and
 * hands the views to ShopToolbarBaseBinding in its parameter order. It then tags the root and
 * schedules a first rebind. A rebind only resets the dirty flags.
 */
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

public class ShopToolbarWebBinding extends ShopToolbarBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // The root occupies slot 0, so the eight ids fill slots 1 to 8 and mapBindings is asked
        // for 9 entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.head_view, 1);
        viewsWithIds.put(R.id.iv_left, 2);
        viewsWithIds.put(R.id.tv_left, 3);
        viewsWithIds.put(R.id.tv_title, 4);
        viewsWithIds.put(R.id.iv_shop_car, 5);
        viewsWithIds.put(R.id.tv_red_dot, 6);
        viewsWithIds.put(R.id.tv_shop_car, 7);
        viewsWithIds.put(R.id.webView, 8);
    }
    // views
    private final ConstraintLayout rootLayout;

    public ShopToolbarWebBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private ShopToolbarWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments are reordered to the base constructor's parameters: head view slot 1, left
        // button slot 2, shop-car button slot 5, left text slot 3, red dot slot 6, shop-car text
        // slot 7, title text slot 4, WebView slot 8.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            , (WebView) bindings[8]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The tag used by mapBindings to find the root is cleared before setRootTag stores this
        // binding on it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with 0x1, so a binding is pending until executeBindings
                // runs.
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
            // A rebind has no expressions to evaluate and only zeroes the flags.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Reports every variable id as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change notification is consumed.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
