/*
 * Dialog showing upgrade notes with a close button and an upgrade button, and it can force the
 * user through the upgrade. The text and the force flag travel in the fragment arguments and are
 * read back in onCreateView, which also wires the buttons. onStart then sizes the window. Callers
 * set an UpgradeListener to be told when upgrade is tapped.
 */
package cn.telneno.angus999.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.telneno.angus999.R;
import cn.telneno.angus999.base.BaseActivity;

public class UpgradeDialogFragment extends DialogFragment {
  private String content;
  private boolean forceUpdate = false;
  private TextView contentText;
  private TextView closeButton;
  private TextView divider;
  private TextView upgradeButton;
  private UpgradeListener listener;

  public UpgradeDialogFragment() {
  }

  @SuppressLint("ValidFragment") public UpgradeDialogFragment(BaseActivity context, String content, boolean forceUpdate) {
    // Kept as arguments, so the dialog comes back with them when the screen is recreated.
    Bundle arguments = new Bundle();
    arguments.putString("content", content);
    arguments.putBoolean("forceUpdate", forceUpdate);
    setArguments(arguments);
  }

  public void setListener(UpgradeListener listener) {
    this.listener = listener;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_upgrade, container);
    contentText = (TextView) view.findViewById(R.id.upgrade_content);
    closeButton = (TextView) view.findViewById(R.id.close);
    divider = (TextView) view.findViewById(R.id.line);
    upgradeButton = (TextView) view.findViewById(R.id.upgrade);
    content = getArguments().getString("content");
    forceUpdate = getArguments().getBoolean("forceUpdate");

    contentText.setText(content);
    // Color 0 is fully transparent, so only the inflated layout's own background shows.
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // A forced update hides the close button and its divider and blocks the other ways out. Back
    // and menu keys are consumed, and outside taps and cancel do nothing, so only the upgrade
    // button closes the dialog.
    if (forceUpdate) {
      closeButton.setVisibility(View.GONE);
      divider.setVisibility(View.GONE);
      getDialog().setCancelable(false);
      getDialog().setCanceledOnTouchOutside(false);
      getDialog().setOnKeyListener((dialog, keyCode, event) -> {
        //监听 返回和 菜单 键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
          return true;
        }
        return false;
      });
    }

    closeButton.setOnClickListener(v -> {
      dismiss();
    });

    upgradeButton.setOnClickListener(v -> {
      // Dismisses first, then notifies the listener; with no listener set, the tap only closes the
      // dialog.
      dismiss();
      if (listener != null) {
        listener.onUpgrade();
      }
    });
    return view;
  }

  @Override public void onStart() {
    //设置宽高
    getDialog().getWindow().getAttributes().width = getResources().getDisplayMetrics().widthPixels - 200;
    // The attributes are changed in place before super.onStart() shows the dialog. For example, a
    // screen 1080 px wide gives width 880 and height ceil(880 × 1.7) = 1496.
    int height = (int) Math.ceil(getDialog().getWindow().getAttributes().width * 1.7);
    getDialog().getWindow().getAttributes().height = height;
    super.onStart();
  }

  public interface UpgradeListener {
    public void onUpgrade();
  }
}
