/*
 * Shows a list of work sheet attachments passed in through an Intent, one row per attachment with
 * a thumbnail or file-type icon and the file name. The static start method copies the caller's
 * list into an ArrayList extra. onCreate inflates the layout and finds the ListView, then
 * setupList reads the extra back, binds it through a ViewHolderAdapter built from the nested
 * holder class, and opens the image preview at a tapped position. The activity finishes at once
 * when the extra is absent.
 */
package com.qiyukf.unicorn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.qiyukf.uikit.ImageLoadUtils;
import com.qiyukf.uikit.common.adapter.BaseViewHolder;
import com.qiyukf.uikit.common.adapter.ViewHolderAdapter;
import com.qiyukf.uikit.common.adapter.ViewHolderFactory;
import com.qiyukf.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attachment.worksheet.WorkSheetAttachment;
import com.qiyukf.unicorn.util.ScreenUtils;
import com.qiyukf.unicorn.util.file.FileIconHelper;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkSheetAttachListActivity extends BaseFragmentActivity {

    /**
     * Key shared by start, which writes the list, and setupList, which reads it back.
     */
    private static final String EXTRA_LIST = "file_list";

    private ListView attachListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_work_sheet_attach_list);
        attachListView = findViewById(R.id.ysf_work_sheet_attach_list);

        // setupList must run after attachListView is assigned, since it sets the adapter and click
        // listener on it.
        setupList();
    }

    private void setupList() {
        // The unchecked cast relies on start having stored an ArrayList of attachments under
        // EXTRA_LIST.
        @SuppressWarnings("unchecked") final ArrayList<WorkSheetAttachment.Attachment> fileList = (ArrayList<WorkSheetAttachment.Attachment>) getIntent().getSerializableExtra(EXTRA_LIST);
        if (fileList == null) {
            finish();
            return;
        }

        ViewHolderAdapter<WorkSheetAttachment.Attachment> adapter = new ViewHolderAdapter<>(this, fileList, new ViewHolderFactory(ViewHolderWorksheetAttachList.class));
        attachListView.setAdapter(adapter);

        // The preview gets the whole list plus the tapped index, not just the single item.
        attachListView.setOnItemClickListener((parent, view, position, id) -> WorkSheetImagePreviewActivity.start(WorkSheetAttachListActivity.this, fileList, position));

        // The count fills the title's format argument, so five attachments put 5 into the string.
        setTitle(getString(R.string.ysf_work_sheet_attach_list_title, fileList.size()));
    }

    public static void start(Context context, List<WorkSheetAttachment.Attachment> fileList) {
        Intent intent = new Intent(context, WorkSheetAttachListActivity.class);
        // Wrapping the list in a new ArrayList gives putExtra a Serializable list whatever List
        // type the caller passed; a null list throws here.
        intent.putExtra(EXTRA_LIST, new ArrayList<>(fileList));
        context.startActivity(intent);
    }

    public static class ViewHolderWorksheetAttachList extends BaseViewHolder<WorkSheetAttachment.Attachment> {
        private ImageView attachThumb;
        private FileNameTextView nameLabel;

        @Override
        protected int getResId() {
            return R.layout.ysf_view_holder_work_sheet_attach_list;
        }

        @Override
        protected void inflate() {
            // Caches the row's views from the layout named by getResId so refresh can reuse them
            // for each bound item.
            attachThumb = (ImageView) findView(R.id.ysf_work_sheet_attach_list_thumb);
            nameLabel = (FileNameTextView) findView(R.id.ysf_work_sheet_attach_list_name);
        }

        @Override
        protected void refresh(WorkSheetAttachment.Attachment item) {
            if (item.isImage()) {
                // images get a square thumbnail of a sixth of the screen width
                int thumbSize = ScreenUtils.getScreenWidth() / 6;
                ImageLoadUtils.loadImage(item.getUrl(), attachThumb, thumbSize, thumbSize);
            } else {
                // Non-image attachments show an icon picked from the file name instead of a loaded
                // thumbnail.
                attachThumb.setImageResource(FileIconHelper.getIconResId(item.getName(), true));
            }

            nameLabel.setText(item.getName());
        }
    }
}
