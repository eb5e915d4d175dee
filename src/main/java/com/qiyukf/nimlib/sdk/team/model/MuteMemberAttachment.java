/*
 * Member-change notification that also reads a mute flag from the same JSON after the base fields.
 */
package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.util.JsonHelper;

import org.json.JSONObject;

public class MuteMemberAttachment extends MemberChangeAttachment {

    private static final String TAG_MUTE = "mute";

    private boolean mute;

    public boolean isMute() {
        return mute;
    }

    @Override
    public void parse(JSONObject attach) {
        super.parse(attach);
        // Without the key, mute keeps its prior value, which is false on a new object; only 1 sets
        // true.
        if (attach.has(TAG_MUTE)) {
            mute = JsonHelper.getInt(attach, TAG_MUTE) == 1 ? true : false;
        }
    }
}
