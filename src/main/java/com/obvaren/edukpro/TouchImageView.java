package com.obvaren.edukpro;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image can be pinched to zoom, from its own size up to the maximum zoom,
 * and dragged while zoomed.
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	float minScale = 1f;
	float maxScale = 3f;
	float saveScale = 1f;
	PointF last = new PointF();
	ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setClickable(true);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	public void setMaxZoom(float x) {
		maxScale = x;
	}

	/**
	 * Scales by factor around the point, kept between the minimum and maximum zoom.
	 */
	void zoom(float factor, float focusX, float focusY) {
		float scale = Math.max(minScale, Math.min(maxScale, saveScale * factor));
		factor = scale / saveScale;
		saveScale = scale;
		matrix.postScale(factor, factor, focusX, focusY);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			last.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScaleDetector.isInProgress() && saveScale > minScale) {
				matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
				setImageMatrix(matrix);
			}
			last.set(event.getX(), event.getY());
			break;
		}
		return true;
	}
}
