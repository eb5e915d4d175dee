/*
 * Shows a swipeable preview of work-sheet attachments passed in through an Intent, with one page
 * per attachment. start() puts a copy of the list and a starting index into extras. onCreate sets
 * the layout, then setupPager reads the extras back, attaches the adapter, jumps to the index and
 * keeps the title in step with the current page. The adapter builds a zoomable image page for
 * image attachments, which loads its bitmap asynchronously behind a placeholder, and a file-icon
 * page for every other attachment. previewPager is assigned before the adapter is set, so pages
 * built by the adapter can link to it.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.uikit.common.ui.imageview.BaseZoomableImageView;
import com.qiyukf.uikit.common.ui.imageview.ImageGestureListener;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.protocol.attach.worksheet.WorkSheetAttachment;
import com.qiyukf.unicorn.utils.file.FileIconHelper;
import com.qiyukf.unicorn.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class WorkSheetImagePreviewActivity extends BaseFragmentActivity {

	private ImagePagerAdapter adapter;
	private ViewPagerFixed previewPager;

	private List<WorkSheetAttachment.Attachment> attachmentsBeans;

	private static final String EXTRA_INDEX = "index";
	private static final String EXTRA_LIST = "file_list";

	/**
	 * 显示图片
	 */
	private View displayImage(String url) {
		View view = View.inflate(WorkSheetImagePreviewActivity.this,
				R.layout.ysf_url_image_preview_item, null);
		final BaseZoomableImageView imageView = (BaseZoomableImageView) view
				.findViewById(R.id.ysf_image_preview_image);
		imageView.setViewPager(previewPager);
		// Taps, long presses and fling-down gestures are all ignored.
		imageView.setImageGestureListener(new ImageGestureListener() {
			@Override
			public void onImageGestureSingleTapConfirmed() {

			}

			@Override
			public void onImageGestureLongPress() {

			}

			@Override
			public void onImageGestureFlingDown() {

			}
		});
		// The loading placeholder stays visible until the callback below replaces it, because the
		// view is returned before loading finishes.
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ysf_image_placeholder_loading));

		ImageLoadUtils.loadImage(url, new ImageLoaderListener() {
			@Override
			public void onLoadComplete(Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}

			@Override
			public void onLoadFailed(Throwable e) {
				// On failure the image view shows a failure placeholder instead of staying on the
				// loading image.
				imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ysf_image_placeholder_fail));
			}
		});
		return view;
	}

	private View displayNoSupport(String name) {
		View view = View.inflate(WorkSheetImagePreviewActivity.this,
				R.layout.ysf_url_unsupport_item, null);

		ImageView file_icon = (ImageView) view
				.findViewById(R.id.ysf_unsupport_preview_image);

		file_icon.setImageResource(FileIconHelper.getFileIconResId(name, true));
		return view;
	}

	private void setupPager() {
		previewPager = (ViewPagerFixed) findViewById(R.id.ysf_vp_work_sheet_attach_preview);
		// Falls back to the first page when no index extra is present.
		int position = getIntent().getIntExtra(EXTRA_INDEX, 0);
		// The cast relies on start() having stored an ArrayList, which is why start() copies the
		// caller's list.
		attachmentsBeans = (ArrayList<WorkSheetAttachment.Attachment>) getIntent().getSerializableExtra(EXTRA_LIST);
		adapter = new ImagePagerAdapter(attachmentsBeans);

		// Keeps two pages on each side of the current one alive, so nearby images are not reloaded
		// on every swipe.
		previewPager.setOffscreenPageLimit(2);
		previewPager.setAdapter(adapter);
		// The index is applied before the first updateTitle call. The listener below is added
		// afterwards, so the initial title has to be set by hand.
		previewPager.setCurrentItem(position);

		// 初始化标题
		updateTitle();

		previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTitle();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});
	}

	public static void start(Context context, List<WorkSheetAttachment.Attachment> fileList, int index) {
		Intent intent = new Intent(context, WorkSheetImagePreviewActivity.class);
		intent.putExtra(EXTRA_LIST, new ArrayList<>(fileList));
		intent.putExtra(EXTRA_INDEX, index);
		context.startActivity(intent);
	}

	private void updateTitle() {
		// The position is zero-based, so the third of five attachments named a.png gives the title
		// "a.png(3/5)".
		setTitle(attachmentsBeans.get(previewPager.getCurrentItem()).getName()
				+ "(" + (previewPager.getCurrentItem() + 1) + "/" + attachmentsBeans.size() + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ysf_activity_work_sheet_image_preview);
		setupPager();
	}

	@Override
	protected boolean hasTitleBar() {
		return true;
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private List<WorkSheetAttachment.Attachment> messageList;

		public ImagePagerAdapter(List<WorkSheetAttachment.Attachment> items) {
			messageList = items;
		}

		@Override
		public int getCount() {
			// A missing list yields an empty pager instead of a NullPointerException.
			if (messageList == null) {
				return 0;
			}
			return messageList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager rebuild every page after a data change
			// instead of reusing old pages.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WorkSheetAttachment.Attachment item = messageList.get(position);
			View view;

			if (item.isImage()) {
				// 显示图片
				view = displayImage(item.getUrl());
			} else {
				view = displayNoSupport(item.getName());
			}
			container.addView(view);
			// The page view itself serves as the page key, which isViewFromObject checks by
			// identity and destroyItem casts back to remove.
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
