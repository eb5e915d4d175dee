/*
 * Shows a full-screen, swipeable preview of the image URLs passed in the intent, with one page per
 * URL. Each page first shows a locally cached copy or a loading placeholder, then swaps in the
 * downloaded bitmap, or a failure placeholder if the load fails. A tap or a downward fling closes
 * the preview. A long press offers to save the image currently shown on the page: the SDK's
 * permission event handler may run first, then storage permission is requested, and finally a JPEG
 * is written and registered with the gallery. The two placeholder bitmaps are decoded lazily,
 * shared by every page, told apart from real images by identity, and recycled in onDestroy.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.nimlib.net.io.file.FileCreator;
import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.uikit.common.ui.imageview.ImageGestureListener;
import com.qiyukf.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.permission.PermissionNames;
import com.qiyukf.unicorn.util.PermissionRequest;
import com.qiyukf.unicorn.util.ScopedStorageUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.UrlUtils;
import com.qiyukf.unicorn.util.storage.GalleryUtils;
import com.qiyukf.unicorn.util.storage.StorageUtils;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 网络图片预览界面
 */
public class UrlImagePreviewActivity extends BaseFragmentActivity {

    /**
     * start writes these intent keys and onCreate reads them back.
     */
    public static final String EXTRA_URL_LIST = "url_list";
    public static final String EXTRA_POSITION = "position";

    /**
     * Read from the intent in onCreate. The adapter uses it for the page count and for each page's
     * URL.
     */
    private List<String> imageUrlList;
    private ViewPager viewPager;
    /**
     * Both placeholders are decoded at most once and shared by every page. Code elsewhere compares
     * against them with ==, so they must not be replaced while pages still show them.
     */
    private Bitmap defaultBitmap;
    private Bitmap errorBitmap;

    /**
     * position must be below urlList.size(), otherwise onCreate finishes the activity at once.
     */
    public static void start(Context context, ArrayList<String> urlList, int position) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putExtra(EXTRA_URL_LIST, urlList);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ysf_activity_url_image_preview_activity);

        viewPager = (ViewPager) findViewById(R.id.ysf_image_preview_view_pager);

        imageUrlList = getIntent().getStringArrayListExtra(EXTRA_URL_LIST);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        // An empty or missing list finishes the activity before any adapter is set. For example, a
        // list of 3 URLs with position 3 is rejected, while position 2 opens the last page.
        if (imageUrlList == null || imageUrlList.isEmpty() || position >= imageUrlList.size()) {
            finish();
            return;
        }

        // The adapter, and with it every page, is only set up on API level 9 or higher.
        if (Build.VERSION.SDK_INT >= 9) {
            viewPager.setAdapter(new ImagePagerAdapter());
            viewPager.setCurrentItem(position);
            // Keeps two pages on each side alive, so up to five pages can be instantiated at once,
            // each with its own load running.
            viewPager.setOffscreenPageLimit(2);
        }
    }

    @Override
    protected void onDestroy(){
        // The placeholders are recycled only here, after every page has stopped showing them.
        // super.onDestroy runs last.
        if(defaultBitmap != null && !defaultBitmap.isRecycled()){
            defaultBitmap.recycle();
        }
        if(errorBitmap != null && !errorBitmap.isRecycled()){
            errorBitmap.recycle();
        }
        super.onDestroy();
    }

    private void displayImage(final MultiTouchZoomableImageView imageView, final ProgressBar progressBar, String url) {

        // The progress bar stays visible until one of the load callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Get bitmap from cache if it already exists
        Bitmap cacheBitmap = null;
        // Only strings that UrlUtils recognises as URLs are looked up at a local path. Anything
        // else starts on the loading placeholder.
        if(UrlUtils.isUrl(url)){
            cacheBitmap = ImageLoadUtils.loadBitmap(UrlUtils.getLocalPath(url), 0, 0);
        }
        if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
            imageView.setImageBitmap(cacheBitmap);
        } else {
            imageView.setImageBitmap(getDefaultBitmap());
        }

        // The callbacks can arrive after the page has been destroyed. destroyItem detaches the
        // image view from its layout, so the getParent checks drop results meant for pages that
        // are gone.
        ImageLoadUtils.loadImage(url, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                if (imageView.getParent() != null) {
                    progressBar.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Throwable e) {
                if (imageView.getParent() != null) {
                    progressBar.setVisibility(View.GONE);
                    // load error image
                    if (imageView.getImageBitmap() == getDefaultBitmap()) { // 只有在默认图片显示的情况下才置为加载失败图片
                        imageView.setImageBitmap(getErrorBitmap());
                    }
                }
            }
        });
    }

    /**
     * Decoded on first use and then reused. This is what lets onLoadFailed and showAction
     * recognise the placeholder with ==.
     */
    private Bitmap getDefaultBitmap(){
        if(defaultBitmap == null){
            defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ysf_image_placeholder_loading);
        }
        return defaultBitmap;
    }

    private Bitmap getErrorBitmap(){
        if(errorBitmap == null){
            errorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ysf_image_placeholder_fail);
        }
        return errorBitmap;
    }

    /**
     * Serves one page per entry in imageUrlList. The inflated layout itself is the page key, which
     * is why isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without a parent and added to the container by hand, because a PagerAdapter
            // must attach the view it returns itself.
            View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.ysf_url_image_preview_item, null);
            final MultiTouchZoomableImageView imageView = (MultiTouchZoomableImageView) layout.findViewById(R.id.ysf_image_preview_image);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.ysf_image_preview_progress);

            imageView.setViewPager(viewPager);
            // A single tap or a downward fling closes the whole preview, not just this page. A
            // long press offers saving this page's current bitmap.
            imageView.setImageGestureListener(new ImageGestureListener() {
                @Override
                public void onImageGestureSingleTapConfirmed() {
                    finish();
                }

                @Override
                public void onImageGestureFlingDown() {
                    finish();
                }

                @Override
                public void onImageGestureLongPress() {
                    showAction(imageView);
                }
            });

            displayImage(imageView, progressBar, imageUrlList.get(position));

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // removeAllViews detaches the image view from the layout. That is the null parent the
            // load callbacks test for, so late loads stop touching discarded views.
            ViewGroup layout = (ViewGroup) object;
            layout.removeAllViews();
            container.removeView(layout);
        }
    }

    /**
     * Saves whatever bitmap the view shows at the moment of the long press. A page still showing
     * its cached copy therefore saves that copy.
     */
    private void showAction(MultiTouchZoomableImageView multiTouchZoomableImageView) {

        if (multiTouchZoomableImageView == null) {
            return;
        }

        final Bitmap bitmap = multiTouchZoomableImageView.getImageBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // 默认图或异常图不可下载
        if (bitmap == getDefaultBitmap() || bitmap == getErrorBitmap()) {
            return;
        }

        UnicornDialog.showItemsDialog(this, null, null, new CharSequence[]{getString(R.string.ysf_save_to_device)},
            true, new UnicornDialog.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // The host's permission event handler gets the first say only when the SDK
                    // event factory exists, storage permission is missing, and a handler is
                    // registered. Success, error or not-processed continue to the system
                    // permission request, while an intercept shows the no-permission toast and
                    // stops. In every other case the request is made directly with no handler.
                    if (Unicorn2.getInstance().sdkEvents != null
                        && Unicorn2.getInstance().sdkEvents.eventProcessFactory != null) {
                        if (!PermissionRequest.hasPermissions(UrlImagePreviewActivity.this, PermissionNames.STORAGE_PERMISSIONS)) {
                            // 5: request permission event
                            UnicornEventBase unicornEventBase = Unicorn2.getInstance().sdkEvents.eventProcessFactory
                                    .eventOf(5);
                            if (unicornEventBase != null) {
                                List<String> permissionList = Arrays.asList(PermissionNames.STORAGE_PERMISSIONS);
                                final RequestPermissionEventEntry entry = new RequestPermissionEventEntry();
                                // 2: save image scene
                                entry.setScenesType(2);
                                entry.setPermissionList(permissionList);
                                unicornEventBase.onEvent(entry, UrlImagePreviewActivity.this, new EventCallback() {
                                    @Override
                                    public void onProcessEventSuccess(Object obj) {
                                        // The handler and entry are passed along so a later denial
                                        // can be offered to the same handler.
                                        checkPermissionAndSave(bitmap, unicornEventBase, entry);
                                    }

                                    @Override
                                    public void onPorcessEventError() {
                                        checkPermissionAndSave(bitmap, unicornEventBase, entry);
                                    }

                                    @Override
                                    public void onInterceptEvent() {
                                        ToastUtils.showFailToast(R.string.ysf_no_permission_save_image);
                                    }

                                    @Override
                                    public void onNotPorcessEvent() {
                                        checkPermissionAndSave(bitmap, unicornEventBase, entry);
                                    }
                                });
                            } else {
                                checkPermissionAndSave(bitmap, null, null);
                            }
                        } else {
                            checkPermissionAndSave(bitmap, null, null);
                        }
                    } else {
                        checkPermissionAndSave(bitmap, null, null);
                    }
                }
            }
        );
    }

    /**
     * Requests the storage permissions and saves on grant. On denial, a handler gets the chance to
     * deal with it through onDenyEvent, and the toast appears only when there is no handler or
     * onDenyEvent returns false.
     */
    private void checkPermissionAndSave(final Bitmap bitmap, final UnicornEventBase unicornEventBase, final RequestPermissionEventEntry entry) {
        PermissionRequest.with(UrlImagePreviewActivity.this)
                .permissions(PermissionNames.STORAGE_PERMISSIONS)
                .callback(new PermissionRequest.Callback() {
                    @Override
                    public void onGranted() {
                        savePicture(bitmap);
                    }

                    @Override
                    public void onDenied() {
                        if (unicornEventBase == null
                                || !unicornEventBase.onDenyEvent(UrlImagePreviewActivity.this, entry)) {
                            ToastUtils.showFailToast(R.string.ysf_no_permission_save_image);
                        }
                    }
                }).request();
    }

    private void savePicture(Bitmap bitmap) {
        // The view may have been given a recycled bitmap by the time the user picks the dialog
        // item, so this is checked again here.
        if (bitmap == null || bitmap.isRecycled()) {
            ToastUtils.showFailToast(R.string.ysf_picture_save_fail);
            return;
        }

        // The directory string is joined directly to the file name, so it has to end with a path
        // separator. The name is built from the current time in milliseconds, for example
        // img_123456.jpg.
        String dir = StorageUtils.getPictureDir(this);
        String filename = "img_" + System.currentTimeMillis() + ".jpg";
        File file = FileCreator.createFile(dir + filename);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Written as JPEG at quality 90 whatever the source format was. The stream is flushed
            // and closed before the file is handed on, so the gallery or scanner sees complete
            // data.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.flush();
            os.close();
            // Under scoped storage the file is inserted into the gallery, and that call's result
            // decides which toast is shown. Otherwise a media scanner broadcast is sent and
            // success is reported without waiting for the scan.
            if (ScopedStorageUtils.isScopedStorage()) {
                if (GalleryUtils.insertImage(this, file)) {
                    ToastUtils.showToast(R.string.ysf_picture_save_to);
                } else {
                    ToastUtils.showFailToast(R.string.ysf_picture_save_fail);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                ToastUtils.showToast(R.string.ysf_picture_save_to);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Closes the stream if it was opened before the failure. Only IOException is caught
            // here, so any other exception passes up to the caller.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            ToastUtils.showFailToast(R.string.ysf_picture_save_fail);
        }
    }
}
