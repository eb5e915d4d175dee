/*
 * Parses a member-change notification. The parent reads the optional extension first, then each
 * entry of the "ids" array is appended to the target list.
 */
package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachmentWithExtension;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群成员变动通知：the accounts concerned are listed under "ids".
 */
public class MemberChangeAttachment extends NotificationAttachmentWithExtension {

    private static final String TAG_ACCOUNTS = "ids";

    private ArrayList<String> targets = new ArrayList<>();

    public ArrayList<String> getTargets() {
        return targets;
    }

    @Override
    public void parse(JSONObject attach) {
        super.parse(attach);
        JSONArray ids = attach.optJSONArray(TAG_ACCOUNTS);
        // A missing or non-array "ids" leaves targets as the empty list it starts as, never null.
        if (ids == null) {
            return;
        }
        // Entries are appended to the existing list, so parsing the same object twice lists each
        // id twice.
        for (int i = 0; i < ids.length(); i++) {
            targets.add(ids.optString(i));
        }
    }
}
