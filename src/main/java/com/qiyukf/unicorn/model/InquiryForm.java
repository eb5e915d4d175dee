package com.qiyukf.unicorn.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A form the server defines for the visitor to fill in during a session: its id, title and
 * fields.
 */
public class InquiryForm {

    /**
     * One field: its id and the label shown above the input.
     */
    public static class Field {

        private String id;

        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    private long id;

    private String title;

    private final List<Field> fields = new ArrayList<>();

    public static InquiryForm fromJson(JSONObject json) {
        InquiryForm form = new InquiryForm();
        form.id = json.optLong("id");
        form.title = json.optString("title");
        JSONArray array = json.optJSONArray("fields");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Field field = new Field();
            field.id = item.optString("id");
            field.name = item.optString("name");
            form.fields.add(field);
        }
        return form;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Field> getFields() {
        return fields;
    }
}
