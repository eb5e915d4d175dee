/*
 * Parses a team-update notification. After the base parse, it reads the "tinfo" object and checks
 * each TeamFieldEnum in turn. For every field whose numeric value appears there as a key, it
 * converts the raw value by the field's declared type and stores it in updatedFields. getField and
 * getValue read the first map entry, and getUpdatedFields exposes the whole map.
 */
package com.qiyukf.nimlib.sdk.team.model;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.nimlib.sdk.msg.attachment.NotificationAttachmentWithExtension;
import com.qiyukf.nimlib.sdk.team.constant.TeamAllMuteModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamFieldEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.qiyukf.nimlib.sdk.team.constant.VerifyTypeEnum;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群信息修改附加数据
 */
public class UpdateTeamAttachment extends NotificationAttachmentWithExtension {

    // 被修改的字段信息
    private HashMap<TeamFieldEnum, Object> updatedFields = new HashMap<>(1);

    @Override
    public final void parse(JSONObject attach) {
        super.parse(attach);
        // With no tinfo object, updatedFields stays empty, so getField and getValue return null.
        JSONObject tinfo = JsonHelper.getJSONObject(attach, "tinfo");
        if (tinfo == null) {
            return;
        }
        Object value;
        TeamFieldEnum teamFieldEnum;

        // Keys in tinfo that match no constant are never looked at.
        for (TeamFieldEnum value2 : TeamFieldEnum.values()) {
            value = null;
            teamFieldEnum = value2;
            // JSON keys are the decimal text of the field's value, e.g. a value of 3 is looked up
            // as "3".
            String tag = String.valueOf(teamFieldEnum.getValue());
            if (tinfo.has(tag)) {
                // Enum types are read as ints and mapped through typeOfValue; a type not listed
                // here leaves value null, but the key still gets an entry.
                if (teamFieldEnum.getFieldType() == String.class) {
                    value = JsonHelper.getString(tinfo, tag);
                } else if (teamFieldEnum.getFieldType() == VerifyTypeEnum.class) {
                    value = VerifyTypeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                } else if (teamFieldEnum.getFieldType() == TeamBeInviteModeEnum.class) {
                    value = TeamBeInviteModeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                } else if (teamFieldEnum.getFieldType() == TeamInviteModeEnum.class) {
                    value = TeamInviteModeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                } else if (teamFieldEnum.getFieldType() == TeamUpdateModeEnum.class) {
                    value = TeamUpdateModeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                } else if (teamFieldEnum.getFieldType() == TeamExtensionUpdateModeEnum.class) {
                    value = TeamExtensionUpdateModeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                } else if (teamFieldEnum.getFieldType() == Integer.class) {
                    value = JsonHelper.getInt(tinfo, tag);
                } else if (teamFieldEnum.getFieldType() == TeamAllMuteModeEnum.class) {
                    value = TeamAllMuteModeEnum.typeOfValue(JsonHelper.getInt(tinfo, tag));
                }
                // The map is never cleared, so a second parse keeps old fields and overwrites the
                // matching ones.
                updatedFields.put(teamFieldEnum, value);
            }
        }
    }

    /**
     * 修改的字段
     */
    public TeamFieldEnum getField() {
        // HashMap order is not insertion order, so when several fields changed, which one is
        // returned here is not set by the JSON.
        if (updatedFields.size() > 0) {
            return updatedFields.entrySet().iterator().next().getKey();
        }

        return null;
    }

    public Object getValue() {
        if (updatedFields.size() > 0) {
            return updatedFields.entrySet().iterator().next().getValue();
        }

        return null;
    }

    /**
     * 修改的字段
     */
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        // This is the live map, so changes made through it affect later getField and getValue
        // calls.
        return updatedFields;
    }
}
