/*
 * Checks that a page's file input gets back the picture the user supplies. chooseFile() fires
 * onShowFileChooser on the screen's WebView with a callback that appends each delivered Uri array
 * to a list, then returns the activity the screen started for a result. The test answers that
 * request and checks what reached the callback. The avatar, licence-upload and feedback screens
 * open an image picker, while the bank-card screen opens a camera with a provider Uri as its
 * output.
 */
package cn.telneno.angus999.view.mine;

import static cn.telneno.angus999.Screens.open;
import static cn.telneno.angus999.Screens.page;
import static cn.telneno.angus999.Screens.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

import cn.telneno.angus999.ActivityNavigator;
import cn.telneno.angus999.Screens;

/**
 * A page's file input: the picture picked (avatar, licence, any web page) or photographed (bank
 * card) goes back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @After
    public void closeTheScreens() {
        Screens.closeAll();
    }

    @Test
    public void thePictureTakenGoesToThePage() {
        SpUtils.clear3("stay");
        // FileProvider keeps the folders of the first app it served in a static cache: this test's app is new.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Storage and camera permissions are granted once for all four screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A picked file comes back as a content Uri in the result Intent's data.
        Uri picked = Uri.parse("content://media/external/images/media/31");
        for (Activity screen : List.of(open(host -> ActivityNavigator.openAvatar(host, page("user/myAvatar"), "头像")),
                open(host -> ActivityNavigator.openUploadLicense(host, page("upload/business_license"), "上传营业执照")),
                open(host -> ActivityNavigator.openWebView(host, page("feedback/index"), "意见反馈")))) {
            List<Uri[]> given = new ArrayList<>();
            ShadowActivity.IntentForResult picker = chooseFile(screen, given);
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals("image/*", picker.intent.getType());
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
            // The first delivery to the callback holds the picked Uri and nothing else.
            assertArrayEquals(new Uri[]{picked}, given.get(0));
        }

        // The bank card is photographed by the camera app, into a file the app shares with it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera2";
        camera.activityInfo.name = "com.android.camera.CaptureActivity";
        // Registering a handler for ACTION_IMAGE_CAPTURE lets the capture Intent resolve in
        // Robolectric's package manager, which starts with no camera activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity bankcard = open(host -> ActivityNavigator.openAddBankcard(host, page("withdraw/add_bankcard"), "添加银行卡"));
        List<Uri[]> given = new ArrayList<>();
        ShadowActivity.IntentForResult capture = chooseFile(bankcard, given);
        // The photo's destination travels in EXTRA_OUTPUT, and its authority is the app's own
        // provider authority.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("cn.telneno.angus999.provider", photo.getAuthority());
        // The camera answers with no data Intent, so the page has to be given the EXTRA_OUTPUT Uri
        // from the request instead.
        shadowOf(bankcard).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, given.get(0));
    }

    /** The page's file input asks the screen for a file; returns what the screen starts for it. */
    private static ShadowActivity.IntentForResult chooseFile(Activity screen, List<Uri[]> given) {
        // given::add serves as the ValueCallback<Uri[]>, and the FileChooserParams argument is
        // null.
        shadowOf(webView(screen)).getWebChromeClient().onShowFileChooser(webView(screen), given::add, null);
        // The screen's answer to the file input is the next activity it started for a result.
        return shadowOf(screen).getNextStartedActivityForResult();
    }
}
