package util.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {

    @Test
    public void valuesComeBackWithTheTypeTheyWerePutWith() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PrefsUtil.openPrefs(context, "stats");
        PrefsUtil.putValue(prefs, "s", "text");
        PrefsUtil.putValue(prefs, "i", 5);
        PrefsUtil.putValue(prefs, "l", 6L);
        PrefsUtil.putValue(prefs, "f", 1.5f);
        PrefsUtil.putValue(prefs, "b", true);

        SharedPreferences again = PrefsUtil.openPrefs(context, "stats");
        assertEquals("text", PrefsUtil.getValue(again, "s", ""));
        assertEquals(5, PrefsUtil.getValue(again, "i", 0));
        assertEquals(6L, PrefsUtil.getValue(again, "l", 0L));
        assertEquals(1.5f, PrefsUtil.getValue(again, "f", 0f));
        assertEquals(true, PrefsUtil.getValue(again, "b", false));
        assertEquals("none", PrefsUtil.getValue(again, "missing", "none"));
        // A default of a type prefs cannot hold reads nothing.
        assertNull(PrefsUtil.getValue(again, "s", 2.0));
    }
}
