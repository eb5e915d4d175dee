/*
 * A full-width, full-height dialog anchored to the bottom where the user picks a value for a
 * custom work-sheet field from a JSON menu. The constructor parses the menu texts and may prepend
 * a placeholder entry, depending on the field type. It seeds the selection set from the stored
 * ";"-separated value and binds a FieldMenuAdapter over the same list and set. Type 2 is
 * multi-select: a tap toggles an entry, and the OK button reports the joined value. Other types
 * report the tapped text at once and close. Results go through FieldSelectListener. For type 2,
 * pressing back asks for confirmation when the selection differs from the stored value.
 */
package com.qiyukf.unicorn.ui.worksheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.uikit.common.adapter.BaseViewHolder;
import com.qiyukf.uikit.common.adapter.ViewHolderDelegate;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.protocol.attach.request.form.CustomFieldAttachment;
import com.qiyukf.unicorn.ui.adapter.FieldMenuAdapter;
import com.qiyukf.unicorn.widget.dialog.UnicornDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomFieldDialog extends Dialog {

    private final Logger logger = LoggerFactory.getLogger(CustomFieldDialog.class);
    private ListView listView;
    private TextView titleView;
    private Button okButton;
    private ImageView closeButton;
    private FieldMenuAdapter adapter;
    /**
     * Menu texts in list order; this same list backs the adapter, so a click position indexes it
     * directly.
     */
    private List<String> menuItems;
    private CustomFieldAttachment.Field fieldInfo;
    private View contentView;
    private Context context;
    /**
     * The selected menu texts; it holds the "unselect" string when nothing real is chosen, so it
     * is never empty at start.
     */
    private Set<String> selectedItems;
    private FieldSelectListener listener;

    public CustomFieldDialog(Context context, CustomFieldAttachment.Field fieldInfo) {
        super(context, R.style.ysf_popup_dialog_style);
        this.fieldInfo = fieldInfo;
        this.context = context;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ysf_dialog_work_sheet_custom_field, null);
        setContentView(contentView);
        listView = contentView.findViewById(R.id.ysf_lv_work_sheet_field_select);
        titleView = contentView.findViewById(R.id.ysf_tv_work_sheet_field_title);
        okButton = contentView.findViewById(R.id.ysf_btn_work_sheet_field_ok);
        closeButton = contentView.findViewById(R.id.ysf_tv_work_sheet_field_close);

        // A parse error leaves only the entries read before it, possibly none.
        menuItems = parseMenuItems(fieldInfo.getMenuJson());
        // Type 1 gets a "please choose" entry and type 2 an "unselect" entry at index 0, which
        // shifts every JSON entry down by one; other types get no placeholder.
        if (fieldInfo.getType() == 1) {
            menuItems.add(0, context.getString(R.string.ysf_please_choose_str));
        } else if (fieldInfo.getType() == 2) {
            menuItems.add(0, context.getString(R.string.ysf_unselect_str));
        }
        selectedItems = new HashSet<>();
        if (!TextUtils.isEmpty(fieldInfo.getValue())) {
            // A stored value "A;B" becomes {A, B}; repeated parts collapse because this is a set.
            Collections.addAll(selectedItems, fieldInfo.getValue().split(";"));
        }
        if (selectedItems.size() == 0) {
            selectedItems.add(context.getString(R.string.ysf_unselect_str));
        }
        // The stored value wins; the field's default is used only when no value is stored.
        String defaultValue = TextUtils.isEmpty(fieldInfo.getValue()) ? fieldInfo.getDefaultValue() : fieldInfo.getValue();
        adapter = new FieldMenuAdapter(context, menuItems, new ViewHolderDelegate(MenuItemHolder.class), fieldInfo.getType(),
                defaultValue, selectedItems) {
            @Override
            public final boolean isEnabled(int position) {
                return super.isEnabled(position);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = menuItems.get(position);
                if (fieldInfo.getType() == 2) {
                    // With selection {unselect}, tapping A gives {A}, and tapping A again gives
                    // {}, which disables OK. Tapping "unselect" at any time resets the set to just
                    // {unselect}.
                    if (context.getString(R.string.ysf_unselect_str).equals(text)) {
                        selectedItems.clear();
                        selectedItems.add(context.getString(R.string.ysf_unselect_str));
                    } else {
                        selectedItems.remove(context.getString(R.string.ysf_unselect_str));
                        if (selectedItems.contains(text)) {
                            selectedItems.remove(text);
                        } else {
                            selectedItems.add(text);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    if (selectedItems.size() == 0) {
                        okButton.setEnabled(false);
                    } else {
                        okButton.setEnabled(true);
                    }
                } else {
                    // Position 0 is reported as an empty string instead of its menu text.
                    if (position == 0) {
                        text = "";
                    }
                    // The listener is called without a null check, so setListener must run before
                    // the user can tap.
                    listener.onFieldSelected(fieldInfo.getId(), text);
                    dismiss();
                }
            }
        });

        if (fieldInfo.getType() == 2) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String valueString = getSelectedValue();
                    // If the joined value equals the stored one, the dialog is cancelled and no
                    // callback fires.
                    if (!valueString.equals(fieldInfo.getValue())) {
                        listener.onFieldSelected(fieldInfo.getId(), valueString);
                        dismiss();
                    } else {
                        cancel();
                    }
                }
            });
        } else {
            okButton.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        if (!TextUtils.isEmpty(fieldInfo.getTitle())) {
            titleView.setText(fieldInfo.getTitle());
        }
    }

    @Override
    public void onBackPressed() {
        // Stays true unless a type 2 selection has changed; only then does the confirmation prompt
        // replace the normal back handling.
        boolean dismiss = true;
        if (fieldInfo.getType() == 2) {
            StringBuilder builder = new StringBuilder();
            for (String menu : menuItems) {
                if (selectedItems.contains(menu)) {
                    builder.append(menu).append(";");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String valueString = getSelectedValue();
            // A null stored value is compared as "", so backing out with nothing picked closes
            // without a prompt.
            if (!valueString.equals(fieldInfo.getValue() == null ? "" : fieldInfo.getValue())) {
                dismiss = false;
                UnicornDialog.showDoubleBtnDialog(context, null, context.getString(R.string.ysf_leave_msg_custom_field_abort_commit_confirm),
                        true, new UnicornDialog.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Only which == 0 cancels this dialog; any other result keeps it
                                // open with its selection.
                                if (which == 0) {
                                    cancel();
                                }
                            }
                        });
            }
        }
        if (dismiss) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to match the parent in both directions and anchors it to the
        // bottom, after super.onCreate has run.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
    }

    public final void setListener(FieldSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Joins in menu order, not selection order. For example, menu [unselect, A, B] with {B, A}
     * selected gives "A;B". The "unselect" entry is left out, so it alone gives an empty result.
     */
    private String getSelectedValue() {
        StringBuilder builder = new StringBuilder();
        for (String menu : menuItems) {
            if (selectedItems.contains(menu) && !context.getString(R.string.ysf_unselect_str).equals(menu)) {
                builder.append(menu).append(";");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Each array element must be an object with a "text" key. Any exception, including a missing
     * key or an unparsable string, stops the loop, logs the raw JSON and returns the entries read
     * so far.
     */
    private List<String> parseMenuItems(String menuJson) {
        List<String> menuItems = new ArrayList<>();
        try {
            JSONArray jsonArray = JsonHelper.parseArray(menuJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject menu = jsonArray.getJSONObject(i);
                menuItems.add(menu.getString("text"));
            }
        } catch (Exception e) {
            logger.error("parse menu items error: " + menuJson);
        }
        return menuItems;
    }

    /**
     * The first argument receives the field's id, not its title.
     */
    public interface FieldSelectListener {
        void onFieldSelected(String fieldName, String value);
    }


    /**
     * Created by class through ViewHolderDelegate. Its adapter must be a FieldMenuAdapter, because
     * refresh casts to that class to ask whether the position is selected.
     */
    public static class MenuItemHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView checkIcon;

        @Override
        protected int getResId() {
            return R.layout.ysf_view_holder_leave_msg_field_menu;
        }

        @Override
        protected void inflate() {
            nameView = (TextView) findView(R.id.tv_leave_msg_field_item_name);
            checkIcon = (ImageView) findView(R.id.ysf_lv_leave_msg_field_select);
        }

        @Override
        protected void refresh(Object data) {
            // Menu data are plain strings, so the cast holds for this dialog's adapter.
            String text = (String) data;
            nameView.setText(text);
            if (((FieldMenuAdapter) getAdapter()).isSelected(position)) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

    }

}
