package com.qiyukf.unicorn.protocol.attach.request.form;

import com.qiyukf.nimlib.util.JsonHelper;

import org.json.JSONObject;

/**
 * The custom fields of a work-sheet form.
 */
public class CustomFieldAttachment {

    /**
     * One field, from its JSON object: "id", "type" (1 single choice, 2 multiple choice), "title",
     * "value" (the current value, choices joined by ";"), "defaultValue" and "menu" (the JSON array
     * of choices, each {"text": ...}).
     */
    public static class Field {

        private final JSONObject json;

        public Field(JSONObject json) {
            this.json = json;
        }

        public String getId() {
            return JsonHelper.getString(json, "id");
        }

        public int getType() {
            return JsonHelper.getInt(json, "type");
        }

        public String getTitle() {
            return JsonHelper.getString(json, "title");
        }

        public String getValue() {
            return JsonHelper.getString(json, "value");
        }

        public String getDefaultValue() {
            return JsonHelper.getString(json, "defaultValue");
        }

        public String getMenuJson() {
            return JsonHelper.getString(json, "menu");
        }
    }
}
