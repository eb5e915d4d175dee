package cn.telneno.angus999;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.leancloud.AVUser;
import cn.leancloud.core.PaasClient;
import cn.telneno.angus999.common.util.SharedIntHolder;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import standin.AppApiStandIn;
import standin.LeanCloudStandIn;

/**
 * Base of the tests that run a job against the server stand-ins of stubs/standin. Both start on
 * free ports before the class's first Application is created, and the manifest's server settings
 * (LEANCLOUD_SERVER_URL, API_SERVER_URL) are pointed at them through their system properties.
 * Background work runs in line; what it hands to the main thread runs when the test idles it.
 * An Rx error that nothing handles (on a phone it ends the app) fails the test, and so does an
 * event handler that throws.
 */
public abstract class StandInTest {
    protected static LeanCloudStandIn leanCloud;
    protected static AppApiStandIn api;
    private final List<Throwable> unhandled = new ArrayList<>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        forgetLeanCloudsClient();
        leanCloud = new LeanCloudStandIn(0);
        api = new AppApiStandIn(0);
        System.setProperty("LEANCLOUD_SERVER_URL", leanCloud.url());
        System.setProperty("API_SERVER_URL", api.url());
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        forgetLeanCloudsClient();
        leanCloud.stop();
        api.stop();
        System.clearProperty("LEANCLOUD_SERVER_URL");
        System.clearProperty("API_SERVER_URL");
    }

    /**
     * LeanCloud builds its REST client once per process, for the server of the first
     * AVOSCloud.initialize; the test classes share one process, so each starts afresh.
     */
    private static void forgetLeanCloudsClient() throws ReflectiveOperationException {
        for (String name : new String[]{"apiService", "storageClient"}) {
            Field field = PaasClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void runInLine() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(unhandled::add);
        SharedIntHolder.getInstance().setValue(1);
    }

    @After
    public void signOut() {
        AVUser.logOut();
        // SpUtils keeps its preferences across the Applications of one test run.
        SpUtils.clear3("account");
        EventBus.getDefault().removeAllStickyEvents();
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<Throwable>(), unhandled);
        // EventBus only logs an event handler that throws; the screen then misses the event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertNotEquals(item.msg, Log.ERROR, item.type);
        }
    }

    /** Runs what the background calls handed to the main thread. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in the user of the token the way the login page leaves it: the current LeanCloud user. */
    protected static AVUser signIn(String token) {
        AVUser user = AVUser.becomeWithSessionTokenInBackground(token).blockingFirst();
        AVUser.changeCurrentUser(user, true);
        return user;
    }
}
