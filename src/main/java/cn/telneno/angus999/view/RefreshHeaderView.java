/*
 * Header shown above a pull-to-refresh layout: a car image that grows and slides right as the user
 * pulls, plus a hint text. The pull layout calls the PtrUIHandler methods as the pull progresses.
 * Position changes drive scaleCar, while prepare, begin, complete and reset only swap the hint
 * text. A SoundPool is created with the view, released when the view leaves the window, and
 * rebuilt if it comes back.
 */
package cn.telneno.angus999.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telneno.angus999.R;
import cn.telneno.angus999.common.util.ImageHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.HashMap;
import java.util.Map;

public class RefreshHeaderView extends FrameLayout implements PtrUIHandler {

  private int carHeight;
  private int carWidth;
  private ImageView carImage;
  private TextView descText;
  /**
   * One quarter of the screen width; the car's rightward shift approaches dragStep − 10 as the
   * pull nears the refresh offset.
   */
  private int dragStep;
  private int screenWidth;
  private SoundPool soundPool;
  /**
   * Maps key 1 to the id that SoundPool returned for the raw sound.
   */
  private Map<Integer, Integer> soundIds;
  private boolean resetPending = false;

  public RefreshHeaderView(Context context) {
    this(context, null);
  }

  public RefreshHeaderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, true);
    descText = (TextView) view.findViewById(R.id.head_desc_text);
    carImage = (ImageView) view.findViewById(R.id.head_image);
    RelativeLayout headLayout = (RelativeLayout) view.findViewById(R.id.head_layout);

    ImageHelper.loadResource(context, R.drawable.pull_to_refresh_car, carImage);
    descText.setText("赶紧下拉吖");
    // Measured sizes are zero until layout has run, so the car's full size is read in a task
    // posted after the first pass.
    carImage.post(() -> {
      carWidth = carImage.getMeasuredWidth();
      carHeight = carImage.getMeasuredHeight();
    });
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    dragStep = screenWidth / 4;

    soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
    soundIds = new HashMap<>();
    soundIds.put(1, soundPool.load(context, R.raw.moo, 1));
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Rebuilds the pool after onDetachedFromWindow released it, so a re-attached header has a
    // loaded sound again.
    if (soundPool == null) {
      soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
      soundIds.put(1, soundPool.load(getContext(), R.raw.moo, 1));
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
      soundIds.clear();
    }
    super.onDetachedFromWindow();
  }

  private void scaleCar(int current, int threshold) {
    ViewGroup.LayoutParams params = carImage.getLayoutParams();
    // With current 60 and threshold 120, percent is 0.5: the car is drawn at half its full size
    // and shifted 0.5 × dragStep − 10, which is 125 px on a 1080 px wide screen. At or past the
    // threshold nothing changes, so the car keeps its last size from below the threshold.
    float percent = (float) current / threshold;
    if (percent < 1) {
      params.width = (int) (carWidth * percent);
      params.height = (int) (carHeight * percent);
      carImage.setLayoutParams(params);
      carImage.setTranslationX((float) (percent * dragStep)-10);
    }
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {
    descText.setText("");
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    final int mOffsetToRefresh = frame.getOffsetToRefresh();
    final int currentPos = indicator.getCurrentPosY();
    final int lastPos = indicator.getLastPosY();

    // The hint only changes when the refresh offset is crossed, in either direction, while the
    // finger is down in the prepare state.
    if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
      if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
        descText.setText("赶紧下拉吖");
      }
    } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
      if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
        descText.setText("赶紧放开我吧");
      }
    }
    if (!resetPending) {
      scaleCar(currentPos, mOffsetToRefresh);
      resetPending = false;
    }
    if (currentPos <= 10) {
      resetPending = false;
    }
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {
    descText.setText("赶紧下拉吖");
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    descText.setText("");
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    descText.setText("赶紧下拉吖");
  }
}
