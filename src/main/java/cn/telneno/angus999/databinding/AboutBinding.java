/*
 * Declares the settings screen's binding. A subclass maps the layout's views into slots and hands
 * them to the protected constructor, which stores each one once in a final public field that
 * screens read directly.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

/**
 * Holds the settings screen's views: the HeadView, the version text, two switches, the rows
 * that open other pages, the log-out button and a WebView.
 */
public abstract class AboutBinding extends ViewDataBinding {
    public final HeadView headView;
    public final Button logOut;
    public final Switch switchAudio;
    public final Switch switchFingerprint;
    public final TextView tvAbout;
    public final TextView tvFeedback;
    public final TextView tvLicense;
    public final TextView tvLogoutAccount;
    public final TextView tvPrivacy;
    public final TextView tvSoftware;
    public final TextView tvUpdate;
    public final TextView tvVersionCode;
    public final WebView webView;
    /**
     * Subclasses cast their slots to these types in exactly this order.
     */
    protected AboutBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, Button logOut, Switch switchAudio, Switch switchFingerprint, TextView tvAbout, TextView tvFeedback, TextView tvLicense, TextView tvLogoutAccount, TextView tvPrivacy, TextView tvSoftware, TextView tvUpdate, TextView tvVersionCode, WebView webView
        ) {
        // localFieldCount goes straight to ViewDataBinding; AboutBindingImpl passes 0 because the
        // layout observes no fields.
        super(bindingComponent, root, localFieldCount);
        // Parameters run in alphabetical field order, not layout order, so a new view must go in
        // at the same place here and in the subclass's casts, or the casts fail or swap views.
        this.headView = headView;
        this.logOut = logOut;
        this.switchAudio = switchAudio;
        this.switchFingerprint = switchFingerprint;
        this.tvAbout = tvAbout;
        this.tvFeedback = tvFeedback;
        this.tvLicense = tvLicense;
        this.tvLogoutAccount = tvLogoutAccount;
        this.tvPrivacy = tvPrivacy;
        this.tvSoftware = tvSoftware;
        this.tvUpdate = tvUpdate;
        this.tvVersionCode = tvVersionCode;
        // webView comes last in the list, matching slot 13 in the subclass.
        this.webView = webView;
    }
}
