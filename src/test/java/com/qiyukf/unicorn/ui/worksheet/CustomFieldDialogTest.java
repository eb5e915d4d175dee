/*
 * Tests CustomFieldDialog for a "colour" field whose menu is Red, Green and Blue. Type 1 is single
 * choice: a prompt row comes first, the current value is checked, OK is hidden, and a tap reports
 * the pick and closes the dialog. Type 2 is multiple choice: taps add to the picks, and OK reports
 * them joined with ";" in menu order. Both dialogs share one listener that records "id=value", so
 * the list ends up holding both reports in order.
 */
package com.qiyukf.unicorn.ui.worksheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.request.form.CustomFieldAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomFieldDialogTest {

    /**
     * Builds the field from JSON with an id, type, title, current value and a three-entry menu.
     */
    private static CustomFieldAttachment.Field field(int type, String value) throws Exception {
        JSONArray menu = new JSONArray().put(new JSONObject().put("text", "Red"))
                .put(new JSONObject().put("text", "Green")).put(new JSONObject().put("text", "Blue"));
        return new CustomFieldAttachment.Field(new JSONObject().put("id", "colour").put("type", type)
                .put("title", "Colour").put("value", value).put("menu", menu));
    }

    /**
     * A row counts as checked when its select mark is VISIBLE; a fresh view is built on each call.
     */
    private static boolean checked(ListView list, int position) {
        return list.getAdapter().getView(position, null, list)
                .findViewById(R.id.ysf_lv_leave_msg_field_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void singleChoiceReportsTheTapAndMultipleChoiceJoinsThePicksInMenuOrder() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        CustomFieldDialog.FieldSelectListener listener = (id, value) -> picked.add(id + "=" + value);

        // Single choice: a prompt row comes first, the current value is checked, a tap picks and closes.
        CustomFieldDialog single = new CustomFieldDialog(host, field(1, "Green"));
        single.setListener(listener);
        single.show();
        ListView list = single.findViewById(R.id.ysf_lv_work_sheet_field_select);
        // Four rows means the prompt plus three options, so options are shifted by one: Red is at
        // 1, Green at 2, Blue at 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(host.getString(R.string.ysf_please_choose_str), list.getAdapter().getItem(0));
        assertTrue(checked(list, 2));
        assertEquals(View.GONE, single.findViewById(R.id.ysf_btn_work_sheet_field_ok).getVisibility());
        // Position 3 is Blue, reported as "colour=Blue".
        list.performItemClick(null, 3, 3);
        assertFalse(single.isShowing());

        // Multiple choice starting from "Blue": adding Red, OK gives the picks in menu order.
        CustomFieldDialog multiple = new CustomFieldDialog(host, field(2, "Blue"));
        multiple.setListener(listener);
        multiple.show();
        list = multiple.findViewById(R.id.ysf_lv_work_sheet_field_select);
        assertTrue(checked(list, 3));
        // Position 1 adds Red to the Blue picked at the start. OK then reports "Red;Blue", which
        // is menu order, not the order the picks were made.
        list.performItemClick(null, 1, 1);
        assertTrue(checked(list, 1));
        Button ok = multiple.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        ok.performClick();
        assertEquals("[colour=Blue, colour=Red;Blue]", picked.toString());
        assertFalse(multiple.isShowing());
    }
}
