package in.srain.cube.views.ptr.header;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class StoreHousePiece extends Animation {
	public PointF position;
	PointF startPoint;
	private PointF endPoint;
	private Paint paint;
	private float startAlpha;
	private float endAlpha;
	public float offsetX;

	/**
	 * A line from start to end, in content coordinates; it is drawn around its position, its
	 * middle.
	 */
	public StoreHousePiece(PointF start, PointF end, int color, float lineWidth) {
		position = new PointF((start.x + end.x) / 2, (start.y + end.y) / 2);
		startPoint = new PointF(start.x - position.x, start.y - position.y);
		endPoint = new PointF(end.x - position.x, end.y - position.y);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(lineWidth);
	}

	public void draw(Canvas canvas) {
		canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
	}

	public void randomizeOffset(int offsetRange) {
		Random r = new Random();
		offsetX = (-r.nextInt(offsetRange) + offsetRange);
	}

	public void setAlpha(float alpha) {
		paint.setAlpha((int) (alpha * 255));
	}

	public void startFade(float startAlpha, float endAlpha) {
		this.startAlpha = startAlpha;
		this.endAlpha = endAlpha;
		super.start();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float alpha = startAlpha + (endAlpha - startAlpha) * interpolatedTime;
		setAlpha(alpha);
	}
}
