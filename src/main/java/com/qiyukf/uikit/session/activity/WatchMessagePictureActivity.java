/*
 * Shows a full-screen, swipeable viewer for the image messages passed in through the intent,
 * starting at a given index. The adapter creates one zoomable view per page, tagged with its
 * position, and updateImage later finds that view by tag to set a bitmap. When a page settles,
 * requestImage either shows the downloaded original or asks the SDK to download it. statusObserver
 * then handles the download result for the current page. A long press offers saving the original
 * to the device after a storage permission check that may first run an SDK event hook.
 */
package com.qiyukf.uikit.session.activity;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.nimlib.net.transfer.file.FileCreator;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.attachment.ImageAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.thread.handler.HandlerManager;
import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.uikit.common.ui.imageview.ImageGestureListener;
import com.qiyukf.uikit.common.ui.imageview.MultiTouchZoomableImageView;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn2;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;
import com.qiyukf.unicorn.permission.PermissionNames;
import com.qiyukf.unicorn.util.PermissionRequest;
import com.qiyukf.unicorn.util.ScopedStorageUtils;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.ToastUtils;
import com.qiyukf.unicorn.util.image.BitmapUtils;
import com.qiyukf.unicorn.util.image.ImageUtils;
import com.qiyukf.unicorn.util.storage.GalleryUtils;
import com.qiyukf.unicorn.util.storage.StorageUtils;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 大图浏览。当前只支持图片的大图浏览。
 */
@TargetApi(9)
public class WatchMessagePictureActivity extends BaseFragmentActivity {

    /**
     * Intent key for the serializable ArrayList of image messages that start() writes and
     * onParseIntent reads.
     */
    private static final String EXTRA_IMAGES = "EXTRA_IMAGES";

    /**
     * Intent key for the page shown first; findViews defaults it to 0.
     */
    private static final String EXTRA_INDEX = "EXTRA_INDEX";

    /**
     * Read from the intent and shared with the adapter; a missing extra leaves it null, and the
     * adapter then reports zero pages.
     */
    private List<IMMessage> messages;
    private ViewPager imageViewPager;
    private ImagePagerAdapter imagePagerAdapter;
    private View loadingLayout;
    private Handler uiHandler;
    private final Logger mLogger = LoggerFactory.getLogger(WatchMessagePictureActivity.class);

    /**
     * Set by onPageSelected and cleared on the next settled scroll, so each page change loads its
     * image once. It starts true so the first settle also loads.
     */
    private boolean needLoad = true;

    /**
     * The list travels as a Serializable extra, so every message in it must survive serialization.
     */
    public static void start(Context context, ArrayList<IMMessage> messages, int index) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGES, messages);
        intent.putExtra(EXTRA_INDEX, index);
        intent.setClass(context, WatchMessagePictureActivity.class);
        context.startActivity(intent);
    }

    /**
     * Resizes the pager to the new screen size. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged makes the pager destroy and recreate every page at that size.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewGroup.LayoutParams layoutParams = imageViewPager.getLayoutParams();
        layoutParams.height = ScreenUtils.getHeight();
        layoutParams.width = ScreenUtils.getWidth();
        imageViewPager.setLayoutParams(layoutParams);
        imagePagerAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    /**
     * onParseIntent must run before findViews because the adapter is built from messages. The
     * observer is registered last because it reads imageViewPager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ysf_watch_picture_activity);
        onParseIntent();
        uiHandler = new Handler();
        findViews();
        registerObservers(true);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same observer instance registered in onCreate, so no status events
        // arrive after destruction.
        registerObservers(false);
        super.onDestroy();
    }

    /**
     * Pages are tagged with a boxed Integer position, and findViewWithTag matches by equals, so an
     * int argument finds them. It returns null if the page is not currently instantiated or if the
     * cast fails.
     */
    private BaseZoomableImageView imageViewOf(int position) {
        BaseZoomableImageView result = null;
        try {
            result = (BaseZoomableImageView) imageViewPager.findViewWithTag(position);
        } catch (Exception e) {
            mLogger.error("imageViewOf is error position={}", position, e);
        }
        return result;
    }

    /**
     * Finds the message's index with isTheSame. If nothing matches, the index ends equal to the
     * list size, no page carries that tag, and the result is null.
     */
    private BaseZoomableImageView imageViewOfItem(IMMessage message) {
        int index = 0;
        for (IMMessage item : messages) {
            if (item.isTheSame(message)) {
                break;
            }
            index++;
        }
        return imageViewOf(index);
    }

    private void findViews() {
        loadingLayout = findViewById(R.id.loading_layout);

        // view pager
        int firstDisplayImageIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        imageViewPager = (ViewPager) findViewById(R.id.ysf_watch_picture_view_pager);
        imagePagerAdapter = new ImagePagerAdapter(firstDisplayImageIndex, messages);
        // Keeps up to two pages on each side of the current one alive, so their views stay
        // findable by tag.
        imageViewPager.setOffscreenPageLimit(2);
        imageViewPager.setAdapter(imagePagerAdapter);
        imageViewPager.setCurrentItem(firstDisplayImageIndex);

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is 0 only when the pager rests exactly on a page. Example: after
                // swiping from page 3 to 4, onPageSelected(4) sets needLoad, and the settling
                // onPageScrolled(4, 0, 0) attaches gestures and requests page 4's image once.
                if (positionOffset == 0 && needLoad) {
                    needLoad = false;
                    loadingLayout.setVisibility(View.GONE);
                    updateCurrentItem(position);
                    requestImage(imageViewPager.getCurrentItem());
                }
            }

            @Override
            public void onPageSelected(int position) {
                needLoad = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int getImageResOnLoading() {
        return R.drawable.ysf_image_placeholder_loading;
    }

    private int getImageResOnFailed() {
        return R.drawable.ysf_image_placeholder_fail;
    }

    /**
     * Shows the best bitmap available now, the thumbnail or a placeholder. The loading overlay
     * appears only when no original file path exists yet.
     */
    private void onDownloadStart(IMMessage message) {
        updateImage(message, false);

        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        if (TextUtils.isEmpty(attachment.getPath())) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only replaces the image and shows the toast when the failed message's page view still
     * exists; the overlay is hidden either way.
     */
    private void onDownloadFailed(IMMessage message) {
        loadingLayout.setVisibility(View.GONE);
        BaseZoomableImageView imageView = imageViewOfItem(message);
        if (imageView != null) {
            imageView.setImageBitmap(BitmapUtils.loadResourceBitmap(getImageResOnFailed()));
            ToastUtils.showToastCenter(R.string.ysf_image_download_failed);
        }
    }

    private void onDownloadSuccess(IMMessage message) {
        loadingLayout.setVisibility(View.GONE);
        updateImage(message, false);
    }

    /**
     * Requires both a transferred status and a non-empty local path, since either can hold without
     * the other.
     */
    private boolean isOriginImageHasDownloaded(IMMessage message) {
        return (message.getAttachStatus() == AttachStatusEnum.transferred
                && !TextUtils.isEmpty(((ImageAttachment) message.getAttachment()).getPath()));
    }

    /**
     * Called only for the page the pager has settled on. A download's outcome is reported
     * asynchronously through statusObserver, not by this call.
     */
    private void requestImage(int index) {
        final IMMessage message = messages.get(index);
        if (isOriginImageHasDownloaded(message)) {
            onDownloadSuccess(message);
        } else {
            onDownloadStart(message);
            // 下载大图
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
    }

    /**
     * **************************** 数据加载 ***********************************
     */

    private void onParseIntent() {
        messages = (ArrayList<IMMessage>) getIntent().getSerializableExtra(EXTRA_IMAGES);
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
    }

    /**
     * Ignores events for any message other than the current page, and any arriving after the
     * activity is destroyed. Statuses other than transferred-with-path or fail leave the page
     * unchanged.
     */
    private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (message.isTheSame(currentItem()) && !WatchMessagePictureActivity.this.isDestroyedCompatible()) {
                if (message.getAttachStatus() == AttachStatusEnum.transferred
                        && isOriginImageHasDownloaded(message)) { // 接口回调下载成功
                    onDownloadSuccess(message);
                } else if (message.getAttachStatus() == AttachStatusEnum.fail) { // 下载失败
                    onDownloadFailed(message);
                }
            }
        }
    };

    /**
     * Assumes the pager position is a valid index into messages.
     */
    private IMMessage currentItem() {
        return messages.get(imageViewPager.getCurrentItem());
    }

    /**
     * ****************************** ViewPager适配器 **********************************
     */

    private class ImagePagerAdapter extends PagerAdapter {
        private List<IMMessage> messageList;
        private Handler decodeHandler;
        private int mFirstDisplayImageIndex;

        public ImagePagerAdapter(int firstDisplayImageIndex, List<IMMessage> messageList) {
            this.messageList = messageList;
            this.mFirstDisplayImageIndex = firstDisplayImageIndex;
            // Decoding posted here happens outside the pager's layout pass, so building
            // neighbouring pages does not block it.
            decodeHandler = HandlerManager.getInstance().newHandler();
        }

        @Override
        public int getCount() {
            return messageList == null ? 0 : messageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 设置好下标，方便通过findViewWithTag获取对应位置的视图
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MultiTouchZoomableImageView imageView = new MultiTouchZoomableImageView(container.getContext());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The tag must be set before updateImage runs, because updateImage finds its target
            // view by this tag.
            imageView.setTag(position);
            if (position == mFirstDisplayImageIndex) {
                // The first page is decoded and set synchronously, which works because the view
                // was just added and tagged. Later pages are decoded on decodeHandler and set via
                // uiHandler.
                updateImage(messages.get(position), true);
            } else {
                // 首张图片直接在主线程解码，其它图片在解码线程中处理，再切回主线程设置图片
                decodeHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateImage(messages.get(position), false);
                    }
                });
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the zoomable view before removing it, so destroyed pages stop holding their
            // image.
            MultiTouchZoomableImageView view = (MultiTouchZoomableImageView) object;
            view.clear();
            container.removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed is what lets notifyDataSetChanged in
            // onConfigurationChanged rebuild all pages.
            return POSITION_NONE;
        }
    }

    /**
     * The view for a just-settled page may not exist yet, so this retries every 300 ms until it
     * appears. It stops silently once the user has moved to another page.
     */
    private void updateCurrentItem(final int position) {
        if (position != imageViewPager.getCurrentItem()) {
            return;
        }
        BaseZoomableImageView imageView = imageViewOf(position);
        if (imageView == null) {
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    updateCurrentItem(position);
                }
            }, 300);
        } else {
            setGestureListener(imageView);
        }
    }

    /**
     * With sync true, it looks up the view first and returns if it is missing, then decodes and
     * sets the bitmap on the calling thread. With sync false, it decodes on the calling thread and
     * posts only the setImageBitmap call to the UI thread, looking the view up again at that
     * moment. Example: a message with no original path but a thumbnail path decodes the thumbnail.
     * If both paths are empty, or decoding yields null, the loading placeholder is shown.
     */
    private void updateImage(final IMMessage message, boolean sync) {
        final BaseZoomableImageView imageView = sync ? imageViewOfItem(message) : null;
        if (sync && imageView == null) {
            return;
        }

        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        String path = attachment.getPath();
        if (TextUtils.isEmpty(path)) {
            path = attachment.getThumbPath();
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            // Decodes with the file's own rotation applied, so rotated photos appear upright.
            bitmap = BitmapUtils.decodeSampled(path, ImageUtils.getRotation(path));
        }
        if (bitmap == null) {
            bitmap = BitmapUtils.loadResourceBitmap(getImageResOnLoading());
        }
        if (sync) {
            imageView.setImageBitmap(bitmap);
        } else {
            final Bitmap result = bitmap;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseZoomableImageView view = imageViewOfItem(message);
                    if (view != null) {
                        view.setImageBitmap(result);
                    }
                }
            });
        }
    }

    /**
     * ******************************* 项目里,应该继承这个类,根据需求覆写setGestureListener方法 *************************
     */
    protected void setGestureListener(BaseZoomableImageView imageView) {
        // 手势处理
        imageView.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onImageGestureLongPress() {
                showWatchPictureAction();
            }

            @Override
            public void onImageGestureFlingDown() {
                finish();
            }

            @Override
            public void onImageGestureSingleTapConfirmed() {
                onImageViewTouched();
            }
        });
        imageView.setViewPager(imageViewPager);
    }

    /**
     * Subclasses can override this to change what a single tap does; by default it closes the
     * viewer.
     */
    protected void onImageViewTouched() {
        finish();
    }

    /**
     * Offers saving only when the original file is already downloaded; with only a thumbnail, a
     * long press does nothing.
     */
    protected void showWatchPictureAction() {
        String path = ((ImageAttachment) messages.get(imageViewPager.getCurrentItem()).getAttachment()).getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        UnicornDialog.showItemsDialog(this, null, null, new CharSequence[]{getString(R.string.ysf_save_to_device)},
                true, new UnicornDialog.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The SDK event hook is consulted only when an event factory is configured
                        // and storage permission is not yet held. In every other case the code
                        // goes straight to the permission request.
                        if (Unicorn2.getInstance().sdkEvents != null
                                && Unicorn2.getInstance().sdkEvents.eventProcessFactory != null &&
                                !PermissionRequest.hasPermissions(WatchMessagePictureActivity.this, PermissionNames.STORAGE)) {

                            final UnicornEventBase unicornEventBase = Unicorn2.getInstance().sdkEvents.eventProcessFactory.eventOf(5);
                            if (unicornEventBase != null) {
                                final List<String> permissionList = Arrays.asList(PermissionNames.STORAGE);
                                final RequestPermissionEventEntry eventEntry = new RequestPermissionEventEntry();
                                eventEntry.setScenesType(2);
                                eventEntry.setPermissionList(permissionList);
                                // An intercepted event ends the flow with a toast. Success, error
                                // and not-processed outcomes all continue to the normal permission
                                // request.
                                EventCallback callback = new EventCallback() {
                                    @Override
                                    public void onInterceptEvent() {
                                        ToastUtils.showToast(R.string.ysf_no_permission_save_image);
                                    }

                                    @Override
                                    public void onProcessEventSuccess(Object data) {
                                        checkPermissionAndSave(unicornEventBase, eventEntry);
                                    }

                                    @Override
                                    public void onPorcessEventError() {
                                        checkPermissionAndSave(unicornEventBase, eventEntry);
                                    }

                                    @Override
                                    public void onNotPorcessEvent() {
                                        checkPermissionAndSave(unicornEventBase, eventEntry);
                                    }
                                };
                                unicornEventBase.onEvent(eventEntry, WatchMessagePictureActivity.this, callback);
                            } else {
                                checkPermissionAndSave(null, null);
                            }
                        } else {
                            checkPermissionAndSave(null, null);
                        }
                    }
                });
    }

    /**
     * unicornEventBase and eventEntry are either both null or both set. On denial the event may
     * handle the outcome itself by returning true from onDenyEvent, and the toast appears only
     * when it does not.
     */
    private void checkPermissionAndSave(final UnicornEventBase unicornEventBase, final RequestPermissionEventEntry eventEntry) {
        PermissionRequest.with(WatchMessagePictureActivity.this)
                .permissions(PermissionNames.STORAGE).callback(new PermissionRequest.Callback() {
                    @Override
                    public void onGranted() {
                        savePicture();
                    }

                    @Override
                    public void onDenied() {
                        if (unicornEventBase == null || !unicornEventBase.onDenyEvent(WatchMessagePictureActivity.this, eventEntry)) {
                            ToastUtils.showToast(R.string.ysf_no_permission_save_image);
                        }
                    }
                }).request();
    }

    /**
     * Saves the original of the current page, not necessarily the page that was long-pressed if
     * the user swiped in between. It returns quietly if no original path exists.
     */
    public void savePicture() {
        ImageAttachment imageAttachment = (ImageAttachment) messages.get(imageViewPager.getCurrentItem()).getAttachment();

        String path = imageAttachment.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Under scoped storage the file goes through the gallery helper. Otherwise the file is
        // copied into the app's save directory and registered with MediaStore by hand.
        if (ScopedStorageUtils.isScopedStorage()) {
            File file = new File(path);
            if (GalleryUtils.saveToGallery(this, file)) {
                ToastUtils.showToastCenter(R.string.ysf_picture_save_to);
            } else {
                ToastUtils.showToastCenter(R.string.ysf_picture_save_fail);
            }
        } else {
            // Example: fileName "abc" with an empty extension gives "abc.jpg". The save directory
            // is concatenated directly with this name.
            String extension = TextUtils.isEmpty(imageAttachment.getExtension()) ? "jpg" : imageAttachment
                    .getExtension();
            String picName = imageAttachment.getFileName() + "." + extension;
            String pathName = StorageUtils.getSaveDir(this) + picName;
            // copyFile returns -1 on failure, and in that case no MediaStore entry is created.
            long len = FileCreator.copyFile(path, pathName);
            if (len != -1) {
                try {
                    // The raw column names are the standard MediaStore keys for MIME type and file
                    // path. The MIME type is always image/jpeg, whatever the extension.
                    ContentValues values = new ContentValues(2);
                    values.put("mime_type", "image/jpeg");
                    values.put("_data", pathName);
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            values);
                    ToastUtils.showToastCenter(R.string.ysf_picture_save_to);
                } catch (Exception e) {
                    ToastUtils.showToastCenter(R.string.ysf_picture_save_fail);
                    mLogger.error("savePicture is error", e);
                }
            } else {
                ToastUtils.showToastCenter(R.string.ysf_picture_save_fail);
            }
        }
    }
}
