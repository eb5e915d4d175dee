/*
 * Shows a work sheet's attachments as a row of at most four thumbnails, with a "view all" link
 * under them. setAttachments hides the layout for a null or empty list. Otherwise it adds or
 * removes thumbnail views to match the shown count, then loads images or file-type icons into
 * them. A tap on a thumbnail opens the image preview at that index with the full list, and the
 * link opens the attachment list screen.
 */
package com.qiyukf.unicorn.ui.worksheet;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.UiConfigManager;
import com.qiyukf.unicorn.protocol.attach.notification.WorkSheetAttachment;
import com.qiyukf.unicorn.util.FileUtils.FileIconHelper;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.ui.activity.WorkSheetAttachListActivity;
import com.qiyukf.unicorn.ui.activity.WorkSheetImagePreviewActivity;
import com.qiyukf.uikit.ImageLoadUtils;

import java.util.List;

public class WorkSheetAttachPreviewLayout extends LinearLayout {

    private LinearLayout attachRow;
    private TextView viewAllView;
    /**
     * Last non-empty list given; a later null or empty call hides the layout but keeps this
     * reference.
     */
    private List<WorkSheetAttachment.Attachment> attachments;

    public WorkSheetAttachPreviewLayout(Context context) {
        this(context, null);
    }

    public WorkSheetAttachPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkSheetAttachPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WorkSheetAttachPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        attachRow = new LinearLayout(getContext());
        attachRow.setOrientation(HORIZONTAL);
        attachRow.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        viewAllView = new TextView(getContext());
        // Uses the theme colour when UI config is enabled.
        if (UiConfigManager.getInstance().isEnabled()) {
            viewAllView.setTextColor(UiConfigManager.getInstance().getThemeColorInt());
        } else {
            viewAllView.setTextColor(getResources().getColor(R.color.ysf_blue_337EFF));
        }
        viewAllView.setTextSize(14);
        viewAllView.setOnClickListener((v) -> onViewAllClick(v));
        LayoutParams viewAllParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewAllParam.topMargin = ScreenUtils.dpToPx(10F);
        viewAllView.setLayoutParams(viewAllParam);

        addView(attachRow);
        addView(viewAllView);
    }

    private void onViewAllClick(View v) {
        // Stays null until setAttachments gets a non-empty list, so a tap before that does
        // nothing.
        if (attachments != null) {
            WorkSheetAttachListActivity.start(getContext(), attachments);
        }
    }

    public final void setAttachments(List<WorkSheetAttachment.Attachment> attachList) {
        if (attachList == null || attachList.size() == 0) {
            setVisibility(GONE);
        } else {
            attachments = attachList;
            setVisibility(VISIBLE);
            int childCount = attachRow.getChildCount();
            int attachSize = attachList.size();
            // Capped at four. With 7 attachments and 2 existing thumbnails, 2 more are added; with
            // 3 attachments and 4 thumbnails, the last one is removed.
            int displaySize = Math.min(attachSize, 4);

            //补充View
            if (displaySize > childCount) {
                for (int i = 0; i < displaySize - childCount; i++) {
                    WorkSheetAttachPreview preview = new WorkSheetAttachPreview(getContext());
                    // Each thumbnail is a quarter of the screen width minus 20dp, square, with 6dp
                    // side margins. For example, 1080px at density 3 gives 270 − 60 = 210px, and
                    // 246px per slot with margins.
                    int width = ScreenUtils.getScreenWidth() / 4 - ScreenUtils.dpToPx(20F);
                    LinearLayout.LayoutParams previewParam = new LinearLayout.LayoutParams(width, width);
                    previewParam.setMargins(ScreenUtils.dpToPx(6F), 0, ScreenUtils.dpToPx(6F), 0);
                    preview.setLayoutParams(previewParam);
                    attachRow.addView(preview);
                    // The captured index stays valid because thumbnails are only ever removed from
                    // the end of the row.
                    final int position = attachRow.getChildCount() - 1;
                    preview.setOnClickListener((v) -> onAttachmentClick(position, v));
                }
            } else if (displaySize < childCount) {
                attachRow.removeViews(displaySize, childCount - displaySize);
            }

            displaySize = Math.min(attachList.size(), 4);
            for (int i = 0; i < displaySize; i++) {
                WorkSheetAttachPreview preview = (WorkSheetAttachPreview) attachRow.getChildAt(i);
                WorkSheetAttachment.Attachment attachment = attachList.get(i);
                // Clears the previous bitmap first because thumbnails are reused across calls and
                // the image load may not finish at once.
                preview.setImageBitmap(null);
                if (attachment != null) {
                    if (attachment.isImage()) {
                        // Images are requested at a sixth of the screen height in both dimensions,
                        // whatever the thumbnail's own size.
                        int size = ScreenUtils.getScreenHeight() / 6;
                        ImageLoadUtils.loadImage(attachment.getUrl(), preview, size, size);
                    } else {
                        // Non-image attachments show an icon chosen from the file name.
                        preview.setImageResource(FileIconHelper.getIconResId(attachment.getFileName(), true));
                    }
                }
            }
            // The link text uses the total count, not the shown count, so 7 attachments show four
            // thumbnails with a link for all 7.
            viewAllView.setText(getContext().getString(R.string.ysf_work_sheet_view_all_attachments, attachSize));
        }
    }

    private void onAttachmentClick(int position, View view) {
        // The full list goes along with the tapped index, which is always below four.
        WorkSheetImagePreviewActivity.start(getContext(), attachments, position);
    }
}
