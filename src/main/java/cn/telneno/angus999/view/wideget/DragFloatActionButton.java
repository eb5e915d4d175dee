/*
 * Lets the user drag this image button within its parent and slides it to the nearer side edge on
 * release. ACTION_DOWN stores the raw touch point and the parent size. ACTION_MOVE shifts the view
 * by the finger's delta, clamped to the parent. ACTION_UP animates x to 0 or to the right bound.
 * Later steps rely on the values stored at the last down.
 */
package cn.telneno.angus999.view.wideget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 拖动浮动按钮
 */

public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Last raw screen coordinates seen, so each move applies only the delta since the previous
     * event.
     */
    private int lastTouchX ;
    private int lastTouchY ;
    private boolean dragging;
    private int parentWidth;
    private int parentHeight;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /*按钮是否贴近边缘*/
    private boolean isAtEdge(){
                // Uses exact float equality, so this is true only when no drag is in progress and
                // x is exactly 0 or exactly parentWidth minus the view width.
                return !dragging && (getX() ==0 || getX() ==parentWidth -getWidth());

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int paramX = (int)event.getRawX();
        int paramY = (int)event.getRawY();
        switch (event.getAction()& MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN: {
                setPressed(true);
                dragging=false;
                //在把触摸事件分发到自己的onTouch()之前，InterceptTouch告诉父视图不要偷走我的触摸事件。
                getParent().requestDisallowInterceptTouchEvent(true);
                lastTouchX = paramX;
                lastTouchY = paramY;

                ViewGroup parent = (ViewGroup)getParent();
                if(parent != null){
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
            }break;
            case MotionEvent.ACTION_MOVE:{
                // The parent size comes from the last ACTION_DOWN; without a usable size the move
                // is ignored.
                if(( parentHeight <= 0) || ( parentWidth == 0))
                {
                    dragging=false;
                    break;
                }
                dragging=true;

                int xDistance = paramX -lastTouchX;
                int yDistance = paramY -lastTouchY;
                // Euclidean step length, truncated: dx 3 and dy 4 give 5, while a zero step gives
                // 0 and skips the move.
                int distance = (int)Math.sqrt(xDistance*xDistance+yDistance*yDistance);
                /*没有移动距离时不拖动*/
                if( distance == 0){
                dragging=false;
                    break;}

                // Position before clamping: x 500 plus dx -520 gives -20, which is clamped to 0;
                // values beyond parentWidth minus the view width are pulled back to that bound.
                float pivotX =getX()+xDistance;
                float pivotY =getY()+yDistance;
                /*按钮是否超出边界*/
                if(pivotX < 0)pivotX =0;
                else if(pivotX > parentWidth -getWidth())pivotX =parentWidth -getWidth();
                if(pivotY < 0)pivotY =0;
                else if(pivotY+getHeight() > parentHeight)pivotY = parentHeight -getHeight();
                setX(pivotX);
                setY(pivotY);
                lastTouchX =paramX;
                lastTouchY =paramY;
                Log.i("aa","isDrag="+dragging+"getX="+getX()+";getY="+getY()+";parentWidth="+parentWidth);
            }break;
            case MotionEvent.ACTION_UP:{
                if(isAtEdge()){break;}
                setPressed(false);
                // Compares the raw screen x of the release with half the parent width. With a
                // parent width of 1080, a view width of 120 and x at 500, a release at raw x 700
                // slides the view by 1080-120-500 = 460, to x 960; a release below 540 animates x
                // to 0.
                if(paramX >= parentWidth/2){
                    /*水平自动贴边*/
                    animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth -getWidth() -getX()).start();
                }else {
                    ObjectAnimator oa =ObjectAnimator.ofFloat(this,"x",getX(),0);
                    oa.setInterpolator(new DecelerateInterpolator());
                    oa.setDuration(500);
                    oa.start();
                }
            }break;
        }

        // Away from an edge, the event is consumed here; at an edge, it goes to the base view
        // handling, which covers press state and clicks.
        return !isAtEdge() || super.onTouchEvent(event);
    }
}
