/*
 * A thin wrapper over one private SharedPreferences file named at construction, which reads and
 * writes strings and removes keys with a synchronous commit.
 */
package app.buoy.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    protected SharedPreferences preferences;

    public PreferenceStore(Context context, String fileName){
        // A null context throws here with a clear message.
        if(context==null)throw new NullPointerException("context is null!");
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String readString(String key){
        if(preferences!=null) {
            // A missing key reads as an empty string.
            return preferences.getString(key, "");
        }
        return "";
    }

    public boolean remove(String key){
        SharedPreferences.Editor editor = preferences.edit();
        if(editor !=null){
            editor.remove(key);
            // Returns commit's result, which is true only if the change was written to storage.
            return editor.commit();
        }
        return false;
    }

    public boolean writeString(String key, String value){
        if(preferences==null)return false;
        SharedPreferences.Editor editor = preferences.edit();
        if(editor!=null){
            editor.putString(key, value);
            return editor.commit(); // commit，并且直接拿到结果
        }

        return false;
    }
}
