/*
 * Base binding for the video player layout: a subclass finds the views and passes them to the
 * constructor, which hands the component, root and field count to ViewDataBinding and keeps each
 * view in a final field.
 */
package cn.telneno.angus999.databinding;

import android.view.View;
import android.widget.MediaController;

import androidx.databinding.ViewDataBinding;

import cn.telneno.angus999.view.wideget.HeadView;

import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Holds the player screen's HeadView, video view and media controller.
 */
public abstract class VideoPlayerBinding extends ViewDataBinding {
    public final HeadView headView;
    public final MediaController mediaController;
    public final PLVideoTextureView videoTextureView;
    /**
     * localFieldCount goes straight to ViewDataBinding; VideoPlayerBindingImpl passes 0.
     */
    protected VideoPlayerBinding(Object bindingComponent, View root, int localFieldCount
        , HeadView headView, MediaController mediaController, PLVideoTextureView videoTextureView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headView = headView;
        this.mediaController = mediaController;
        this.videoTextureView = videoTextureView;
    }
}
