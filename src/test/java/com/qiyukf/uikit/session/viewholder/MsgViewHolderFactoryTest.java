/*
 * Checks that MsgViewHolderFactory maps a file message to MsgViewHolderFile and follows that row
 * through download and open, then checks an expired file and the hidden row. A file is uploaded to
 * the test server first, and its returned url backs the attachment. Tapping the row opens
 * FileDownloadActivity, whose button downloads the file and then offers to open it in a viewer.
 * Screens tracks the started screens, and tearDown closes them and stops the server.
 */
package com.qiyukf.uikit.session.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.msg.attachment.FileAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.ui.activity.FileDownloadActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import androidx.core.content.FileProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.telneno.angus999.Screens;
import standin.QiyuStandIn;

@RunWith(RobolectricTestRunner.class)
public class MsgViewHolderFactoryTest {
    private QiyuStandIn server;

    @After
    public void tearDown() {
        Screens.closeAll();
        server.stop();
    }

    @Test
    public void fileRowOpensItsDownloadScreenAndHiddenRowShowsNothing() throws Exception {
        // FileProvider keeps the folders of the first app it served in a static cache: this test's app is new.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        server = new QiyuStandIn(0);
        // The server's reply to the upload gives the url the download later fetches.
        String url = upload("report.pdf", "%PDF-1.4");
        Application app = RuntimeEnvironment.getApplication();
        Unicorn.config(app, "app-key", null, null);
        NIMClient.init(app, "visitor", new SDKOptions());
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FileAttachment file = new FileAttachment();
        file.setDisplayName("report.pdf");
        // 2048 bytes are shown as "2.0KB".
        file.setSize(2048);
        file.setUrl(url);
        IMMessageImpl message = new IMMessageImpl("s1", MsgTypeEnum.file, MsgDirectionEnum.In, file);

        // The factory returns the holder's class, not an instance.
        assertEquals(MsgViewHolderFile.class, MsgViewHolderFactory.getViewHolderByType(message));
        View row = bind(new MsgViewHolderFile(), chat, message);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.message_item_file_name_label)).getText().toString());
        // Size first, then a status; nothing is stored locally yet, so it reads "未下载".
        assertEquals("2.0KB  未下载", ((TextView) row.findViewById(R.id.message_item_file_status_label)).getText().toString());

        // A tap opens the file screen, which downloads the file and then opens it in a viewer.
        row.findViewById(R.id.message_item_content).performClick();
        // Screens.next gives the intent of the next screen the activity started, or null if none.
        Intent next = Screens.next(chat);
        assertEquals(FileDownloadActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Screens.start(next);
        Button button = screen.findViewById(R.id.ysf_file_download_button);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        // Polls up to 100 × 50 ms, about 5 s, idling the main looper, until the button changes to
        // its open label after the download.
        for (int i = 0; i < 100 && !"用其他应用打开".contentEquals(button.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2.0KB  已下载", ((TextView) screen.findViewById(R.id.ysf_file_download_status)).getText().toString());
        button.performClick();
        Intent viewer = Screens.next(screen);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer's type is "application/pdf", matching the ".pdf" file name.
        assertEquals("application/pdf", viewer.getType());

        // An expired file that was never downloaded cannot be opened.
        FileAttachment gone = new FileAttachment();
        gone.setDisplayName("old.zip");
        // An expire flag with no url or local path: the size shows as "0B" and the status as
        // expired.
        gone.setExpire(1);
        View expired = bind(new MsgViewHolderFile(), chat, new IMMessageImpl("s1", MsgTypeEnum.file, MsgDirectionEnum.In, gone));
        assertEquals("0B  已过期", ((TextView) expired.findViewById(R.id.message_item_file_status_label)).getText().toString());
        expired.findViewById(R.id.message_item_content).performClick();
        // No screen is started for an expired file.
        assertNull(Screens.next(chat));

        // The hidden holder gets the same file message yet shows neither content nor portraits.
        View hidden = bind(new MsgViewHolderHidden(), chat, message);
        assertEquals(View.GONE, hidden.findViewById(R.id.message_item_content).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.message_item_portrait_left).getVisibility());
        assertEquals(View.GONE, hidden.findViewById(R.id.message_item_portrait_right).getVisibility());
    }

    /**
     * getView builds the row inside a throwaway FrameLayout parent, then refresh fills it from the
     * message.
     */
    private static View bind(MsgViewHolderBase holder, Activity chat, IMMessageImpl message) {
        View row = holder.getView(chat, new FrameLayout(chat));
        holder.refresh(message);
        return row;
    }

    private String upload(String name, String content) throws Exception {
        // Posts the content to the server's upload path with the file name as a query parameter.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + "/nos/upload?name=" + name).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The reply is a JSON object whose "url" field is the uploaded file's address.
        return new JSONObject(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("url");
    }
}
