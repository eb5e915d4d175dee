/*
 * An ImageView subclass with no added behaviour, used as the thumbnail type so
 * WorkSheetAttachPreviewLayout can cast its row children back to it.
 */
package com.qiyukf.unicorn.ui.worksheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WorkSheetAttachPreview extends ImageView {

    public WorkSheetAttachPreview(Context context) {
        super(context);
    }

    public WorkSheetAttachPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSheetAttachPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
