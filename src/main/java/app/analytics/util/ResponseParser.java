/*
 * Turns a JSON response string into a Result with a success flag and a code. parse starts from the
 * defaults false and null, sets success only when the "success" field is exactly "success", and
 * copies "ret" into code. The Result helpers then match that code while ignoring case.
 */
package app.analytics.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的JSON数据
 */
public class ResponseParser {


    public static class Result {

        public static Result EMPTY = new Result();

        public boolean success = false;

        public String code = null;


        public boolean isCodeE0102() {
            if ("E0102".equalsIgnoreCase(code)) {
                return true;
            } else {
                return false;
            }
        }


        public boolean isCodeE0111Or0112() {
            return "E0111".equalsIgnoreCase(code) || "E0112".equalsIgnoreCase(code);
        }
    }

    public static Result parse(String response) {
        Result result = new Result();
        try {

            JSONObject jsonResponse = new JSONObject(response);
            if(jsonResponse.has("success")){
                String success = jsonResponse.getString("success");
                // The match is case-sensitive, so "Success" leaves success false.
                if(!TextUtils.isEmpty(success) && success.equals("success")){
                    result.success = true;
                }
            }
            if(jsonResponse.has("ret")){
                result.code = jsonResponse.getString("ret");
            }


        } catch (JSONException e) {
            // Malformed JSON leaves the defaults in place, and the Result is still returned.
            e.printStackTrace();
        }
        return result;
    }
}
