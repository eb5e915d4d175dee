/*
 * Screen that shows a web page in a WebView, taking the URL and an optional title from the
 * starting intent's "webUrl" and "webTitle" extras. initView inflates the layout and installs the
 * page client, and loadContent sets the chrome client and loads the URL. A file input on the page
 * opens the image picker. Camera, gallery and page-bound results come back through
 * onActivityResult by request code, and permission answers start the camera or the gallery.
 */
package cn.telneno.angus999.view.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import cn.telneno.angus999.R;
import cn.telneno.angus999.databinding.AbstractHeadWebBinding;
import cn.telneno.angus999.base.BaseWebViewActivity;
import cn.telneno.angus999.common.util.WeChatHelper;
import cn.telneno.angus999.view.wideget.NativeCallWebViewClient;
import cn.telneno.angus999.view.wideget.AppWebChromeClient;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

import java.io.File;

public class WebViewActivity extends BaseWebViewActivity {
  private AbstractHeadWebBinding binding;
  private String webUrl;
  private String webTitle;

  /**
   * Sets the title from the page when none was passed in. For pages under mp.weixin.qq.com it adds
   * a share button that sends the current URL and title through WeChatHelper.
   */
  WebViewClient webViewClient = new NativeCallWebViewClient(this) {
    @Override
    public void onPageFinished(WebView webView, String s) {
      super.onPageFinished(webView, s);
      Logger.d("weburl=" + s);
      Logger.d("title=" + webView.getTitle());
      if (TextUtils.isEmpty(webTitle)) {
        binding.titleBar.setTitleText(webView.getTitle(), 0, 0);
      }
      if (s.startsWith("https://mp.weixin.qq.com")) {
        binding.titleBar.setRightTextBtn(R.string.share, 0, 0,
            v -> WeChatHelper.getInstance(WebViewActivity.this.context).shareWebpage("你的好友分享了一篇有关全民养牛的好文章", webView.getTitle(), s, false));
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
      // Any URL starting with "http" (both http and https) is loaded in this same WebView; other
      // schemes are left to the parent client.
      if (s.startsWith("http")) {
        webView.loadUrl(s);
        return true;
      }
      return super.shouldOverrideUrlLoading(webView, s);
    }
  };

  WebChromeClient webChromeClient = new AppWebChromeClient() {
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      WebViewActivity.this.filePathCallback = filePathCallback;
      openGallery();
      return true;
    }
  };
  private ValueCallback<Uri> fileCallback;
  private ValueCallback<Uri[]> filePathCallback;
  private Uri cameraImageUri;

  @Override
  public WebView getWebView() {
    return binding.webView;
  }

  @Override
  protected void loadContent() {
    binding.webView.setWebChromeClient(webChromeClient);
    binding.webView.loadUrl(webUrl);
  }

  @Override
  protected void initView() {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
    binding.titleBar.setLeftImageBtnListener(view -> finish());
    binding.titleBar.setLeftTextBtnListener(view -> finish());
    webTitle = getIntent().getStringExtra("webTitle");
    binding.titleBar.setTitleText(webTitle, 0, 0);
    webUrl = getIntent().getStringExtra("webUrl");
    getWebView().setWebViewClient(webViewClient);
  }

  /**
   * Request code 2. The camera writes to a FileProvider uri whose authority is the package name
   * plus ".provider". Its result intent may carry no data, so handleFileResult falls back to
   * cameraImageUri.
   */
  public void launchCamera() {

    // 启动相机
    // A file:// Uri handed to the camera app throws from Android N on: it goes through the FileProvider.
    cameraImageUri = FileProvider.getUriForFile(context, getPackageName() + ".provider", new File(context.getCacheDir(), "image.jpg"));
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
    this.startActivityForResult(intent, 2);
  }

  /**
   * Request code 3: an openable image picker whose result reaches the page through
   * handleFileResult.
   */
  public void openGallery() {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("image/*");
    this.startActivityForResult(intent, 3);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request codes: 2 is the camera, 3 the gallery, and 6 a result string passed to the page's
    // receptionResult function.
    switch (requestCode) {
      // 把返回的结果交给页面处理
      case 6:
        // A missing "result" extra reaches the page as the text "null", since String.valueOf turns
        // null into that word.
        if (data != null) {
          String result = data.getStringExtra("result");
          // 作为 JS 字符串字面量传入，避免注入
          binding.webView.loadUrl("javascript:receptionResult(" + JSONObject.quote(String.valueOf(result)) + ")");
        }
        break;
      case 2:
      case 3:

        // dont need to continue
        if (fileCallback == null && filePathCallback == null) {
          return;
        }
        // get the file
        Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
        // The Uri[] callback takes precedence. The single-Uri callback only receives the picked
        // Uri, or null when the pick is cancelled or returns no data.
        if (filePathCallback != null) {
          handleFileResult(requestCode, resultCode, data);
          return;
        }

        if (fileCallback != null) {
          fileCallback.onReceiveValue(result);
          fileCallback = null;
        }
        break;
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 4 guards the camera and 5 the gallery. Only the first grant result decides, and
    // an empty array counts as denied.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    //动态获取权限
    if (requestCode == 4) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        launchCamera();
      } else {
        Toast.makeText(this, "你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", Toast.LENGTH_SHORT).show();
      }
    } else if (requestCode == 5) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openGallery();
      } else {
        Toast.makeText(this, "你拒绝了权限，该功能不可用\n可在应用设置里授权查看相册哦", Toast.LENGTH_SHORT).show();
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void handleFileResult(int requestCode, int resultCode, Intent intent) {
    // Results stay null unless the result code is RESULT_OK. With data present, a clip list of
    // several picks is copied first, but a data string, when present, replaces it with that single
    // Uri. For example, one gallery image with a data string yields a one-element array.
    Uri[] results = null;
    // check that the response is a good one
    if (resultCode == Activity.RESULT_OK) {
      if (intent == null) {
        // 没有返回数据时使用拍照的图片
        results = new Uri[] { cameraImageUri };
      } else {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        if (dataString != null)
          results = new Uri[] { Uri.parse(dataString) };
      }
    }
    if (results != null) {
      filePathCallback.onReceiveValue(results);
      filePathCallback = null;
    } else {
      // A cancelled or empty pick is still answered with an empty array. The callback is cleared
      // after each answer, so the next file input starts a fresh request.
      results = new Uri[0];
      filePathCallback.onReceiveValue(results);
      filePathCallback = null;
    }
  }
}
