/*
 * Abstract base for a data binding that exposes a layout's header view and content container as
 * public final fields. A subclass constructor locates the views and passes them up with its
 * binding component, root and observed-field count.
 */
package cn.telneno.angus999.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

public abstract class HeadLayoutBaseBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final HeadView headView;
    protected HeadLayoutBaseBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, ConstraintLayout contentLayout
        ) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.headView = headView;
    }
}
