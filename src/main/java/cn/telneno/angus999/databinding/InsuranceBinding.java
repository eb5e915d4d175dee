/*
 * Keeps the header and PDF views as public final fields that a concrete subclass supplies once,
 * through the protected constructor.
 */
package cn.telneno.angus999.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Base for a layout with a HeadView above a PDFView.
 */
public abstract class InsuranceBinding extends ViewDataBinding {
    public final HeadView headView;
    public final PDFView pdfView;
    protected InsuranceBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, PDFView pdfView
        ) {
        // localFieldCount passes straight to the base binding, and the two views are stored only
        // after that call returns.
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.pdfView = pdfView;
    }
}
