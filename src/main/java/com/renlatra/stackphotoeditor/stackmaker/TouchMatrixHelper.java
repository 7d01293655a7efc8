/*
 * Builds the focus tool's transform in the shared static matrix from touch events that the caller
 * forwards in order: touchDown, pointerDown for a second finger, then move, then pointerUp or
 * touchUp. All state is static, so only one gesture is tracked at a time.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the focus tool's touches into a matrix: one finger drags, two fingers pinch.
 */
class TouchMatrixHelper {
	static final Matrix matrix = new Matrix();
	private static final Matrix savedMatrix = new Matrix();
	private static final PointF start = new PointF();
	private static final PointF mid = new PointF();
	private static float oldDistance = 1f;
	// 0 none, 1 drag, 2 pinch
	private static int mode = 0;

	static void touchDown(View v, MotionEvent event) {
		// Each move recomputes from this snapshot, so translations do not pile up across events.
		savedMatrix.set(matrix);
		start.set(event.getX(), event.getY());
		mode = 1;
	}

	static void pointerDown(View v, MotionEvent event) {
		oldDistance = spacing(event);
		// Fingers 10px or less apart start no pinch, and the mode stays as it was.
		if (oldDistance > 10f) {
			savedMatrix.set(matrix);
			mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			mode = 2;
		}
	}

	static void move(View v, MotionEvent event) {
		if (mode == 1) {
			matrix.set(savedMatrix);
			matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		} else if (mode == 2 && event.getPointerCount() > 1) {
			// The scale is the ratio to the spacing at pointerDown: fingers going from 200px to
			// 300px apart scale by 1.5 about their first midpoint.
			float scale = spacing(event) / oldDistance;
			matrix.set(savedMatrix);
			matrix.postScale(scale, scale, mid.x, mid.y);
		}
	}

	static void touchUp(View v, MotionEvent event) {
		mode = 0;
	}

	static void pointerUp(View v, MotionEvent event) {
		// Lifting either finger ends the gesture, and the finger left down does not drag until the
		// next touchDown.
		mode = 0;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
