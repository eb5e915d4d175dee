/*
 * Abstract base for a data binding whose layout holds a header view and a scroll container. A
 * subclass constructor passes the located views up, and the header is kept as a public final
 * field.
 */
package cn.telneno.angus999.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

public abstract class HeadScrollBaseBinding extends ViewDataBinding {
    public final HeadView headView;
    protected HeadScrollBaseBinding(Object bindingComponent, View root, int localFieldCount, HeadView headView, NestedScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
    }
}
