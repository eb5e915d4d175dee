/*
 * Opens the screen a push notification points at, using the JSON string the push carries under the
 * extra key "com.parse.Data". A first launch and a relaunch of an existing instance both go
 * through handlePushIntent. That method either opens a download link in another app or starts
 * MainActivity, and then calls finish().
 */
package cn.telneno.angus999.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.telneno.angus999.view.main.MainActivity;

import org.json.JSONObject;

public class NotificationReceiverActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handlePushIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handlePushIntent(intent);
  }
  
  /**
   * A "file_url" key wins over everything else. Otherwise an "alert" key sends MainActivity the
   * flag isNotify plus the optional target page and title. A payload without "alert" just opens
   * MainActivity plainly.
   */
  private void handlePushIntent(Intent intent) {
    try {
      Bundle extras = intent.getExtras();
      if (intent.hasExtra("com.parse.Data")) {
        JSONObject json = new JSONObject(extras.getString("com.parse.Data"));
        Log.d("json", json.toString());
        if (json.has("file_url")) {// 在线升级
          Toast.makeText(this, "点击下载最新apk", Toast.LENGTH_LONG).show();
          Intent fileIntent = new Intent(Intent.ACTION_VIEW);
          fileIntent.setData(Uri.parse(json.getString("file_url")));
          startActivity(fileIntent);
        } else {
          if (json.has("alert")) {
            Intent pushJumpIntent = new Intent(this, MainActivity.class);
            pushJumpIntent.putExtra("isNotify", "true");
            if (json.has("go_page")) {// 跳转到哪一页
              pushJumpIntent.putExtra("go_page", json.getString("go_page"));
            }
            if (json.has("go_page_title")) {// 需要跳转页面的标题
              pushJumpIntent.putExtra("go_page_title", json.getString("go_page_title"));
            }
            startActivity(pushJumpIntent);
          } else {
            startActivity(new Intent(NotificationReceiverActivity.this, MainActivity.class));
          }
        }
      }
      finish();
    } catch ( Exception e ){
      Log.e("error", "JSONObjectError");
    }
  }
}
