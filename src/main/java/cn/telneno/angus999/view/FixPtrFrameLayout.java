/*
 * Pull-to-refresh container that lets mostly sideways drags past its refresh handling, so children
 * that scroll horizontally keep their gestures. The press point is stored on ACTION_DOWN, and each
 * ACTION_MOVE is compared against it.
 */
package cn.telneno.angus999.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FixPtrFrameLayout extends PtrFrameLayout {
  private float downX, downY;

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    float dx, dy;
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_MOVE:
        dx = ev.getX()-downX;
        dy = ev.getRawY()-downY;   //绝对高度
        //当x移动幅度大于y移动的幅度时,跳过下拉刷新的处理
        boolean b = Math.abs(Math.abs(dy)) < Math.abs(dx);
        // For example, a move 30 px across and 10 px down gives |10| < |30|, so the event bypasses
        // the pull logic.
        if (b) {
          return dispatchTouchEventSupper(ev);
        }
        break;
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getRawY();
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  public FixPtrFrameLayout(Context context){
    super(context);
  }

  public FixPtrFrameLayout(Context context, AttributeSet attrs) {
    super(context,attrs);
  }

  public FixPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

}
