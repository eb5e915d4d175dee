/*
 * Binds a shop-style title bar layout with left button and text, title image and text, shop-car
 * button, red-dot and shop-car texts, and an add button. The constructor maps the root and eight
 * ids into a nine-slot array and passes the views to TitleBarBaseBinding in that constructor's
 * parameter order. It then tags the root and schedules a first rebind. There are no variables or
 * observed fields, so a rebind only clears the dirty flags.
 */
package cn.telneno.angus999.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.R;

public class ShopTitleBarBinding extends TitleBarBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // Ids take slots 1 to 8 after the root in slot 0, so mapBindings is asked for 9 entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.iv_left, 1);
        viewsWithIds.put(R.id.tv_left, 2);
        viewsWithIds.put(R.id.iv_title, 3);
        viewsWithIds.put(R.id.tv_title, 4);
        viewsWithIds.put(R.id.iv_shop_car, 5);
        viewsWithIds.put(R.id.tv_red_dot, 6);
        viewsWithIds.put(R.id.tv_shop_car, 7);
        viewsWithIds.put(R.id.iv_add, 8);
    }
    // views
    private final ConstraintLayout rootLayout;

    public ShopTitleBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private ShopTitleBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: add button slot 8, left
        // button slot 1, shop-car button slot 5, title image slot 3, left text slot 2, red dot
        // slot 6, shop-car text slot 7, title text slot 4.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[8]
            , (ImageButton) bindings[1]
            , (ImageButton) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[4]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clearing the tag that mapBindings matched lets setRootTag store this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the starting -1 with the single bit 0x1 so that hasPendingBindings
                // reports true until the scheduled rebind runs.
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
            // No expressions exist, so a rebind only resets the flags to zero.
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
        // The super call passed 0 observed fields, so no local id matches and notifications return
        // false.
        switch (localFieldId) {
        }
        return false;
    }
    // dirty count
    private long dirtyFlags = -1;
}
