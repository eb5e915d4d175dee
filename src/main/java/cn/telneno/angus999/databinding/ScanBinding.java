package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * Holds the scan screen's views: the HeadView, the QR code reader and the cancel and flash
 * buttons.
 */
public abstract class ScanBinding extends ViewDataBinding {
    public final HeadView headView;
    public final ImageView ivCancel;
    public final ImageView ivFlash;
    public final QRCodeReaderView qrCodeView;
    /**
     * Subclasses cast their slots in this parameter order, which is not the slot order.
     */
    protected ScanBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, ImageView ivCancel, ImageView ivFlash, QRCodeReaderView qrCodeView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.ivCancel = ivCancel;
        this.ivFlash = ivFlash;
        this.qrCodeView = qrCodeView;
    }
}
