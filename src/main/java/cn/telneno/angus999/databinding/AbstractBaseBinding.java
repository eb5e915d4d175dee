package cn.telneno.angus999.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout that exposes no views, only its root.
 */
public abstract class AbstractBaseBinding extends ViewDataBinding {
    protected AbstractBaseBinding(Object bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
