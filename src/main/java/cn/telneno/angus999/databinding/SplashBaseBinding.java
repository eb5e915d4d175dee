/*
 * Abstract base for a data binding of a splash layout with an image, a loading progress bar, a tab
 * layout, a skip text, a video view and a custom view pager. A subclass constructor locates these
 * views and passes them up with its binding component, root and observed-field count. The views it
 * keeps are exposed as public final fields for callers to drive directly.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.CustomViewPager;

import com.google.android.material.tabs.TabLayout;

public abstract class SplashBaseBinding extends ViewDataBinding {
    public final ImageView splashImage;
    public final ProgressBar progressBar;
    public final TabLayout tabLayout;
    public final TextView skipText;
    public final VideoView videoView;
    public final CustomViewPager viewPager;
    protected SplashBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView splashImage, View line, ProgressBar progressBar, TabLayout tabLayout, TextView skipText
        , VideoView videoView, CustomViewPager viewPager
        ) {
        // ViewDataBinding's constructor runs first. The view fields are assigned once after it and
        // never reassigned.
        super(bindingComponent, root, localFieldCount);
        this.splashImage = splashImage;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.skipText = skipText;
        this.videoView = videoView;
        this.viewPager = viewPager;
    }
}
