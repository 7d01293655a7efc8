package com.renlatra.stackphotoeditor.stackmaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.renlatra.createdservice.StackBlur;

import editor.core.common.util.EditorState;

/**
 * The focus tool: the edit area as it was (EditorState.tempBitmap), blurred outside a sharp
 * rectangle or circle that the user's fingers move and pinch (TouchMatrixHelper.matrix). The
 * shape's frame is hidden before the picture is captured.
 */
class FocusView extends View {
	private final boolean circle;
	private final Bitmap blurred;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean hideRect = false;

	FocusView(Context context, boolean circle) {
		super(context);
		this.circle = circle;
		blurred = StackBlur.stackBlur(EditorState.tempBitmap, 12, false);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	void setHideRect(boolean hide) {
		hideRect = hide;
		invalidate();
	}

	/**
	 * The sharp shape, a centred rectangle of half the size or a circle of a quarter of the shorter
	 * side, moved by the touch matrix.
	 */
	Path focusShape() {
		Path shape = new Path();
		float w = getWidth(), h = getHeight();
		if (circle) {
			shape.addCircle(w / 2, h / 2, Math.min(w, h) / 4, Path.Direction.CW);
		} else {
			shape.addRect(new RectF(w / 4, h / 4, w * 3 / 4, h * 3 / 4), Path.Direction.CW);
		}
		shape.transform(new Matrix(TouchMatrixHelper.matrix));
		return shape;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(blurred, 0, 0, null);
		Path shape = focusShape();
		canvas.save();
		canvas.clipPath(shape);
		canvas.drawBitmap(EditorState.tempBitmap, 0, 0, null);
		canvas.restore();
		if (!hideRect) {
			canvas.drawPath(shape, framePaint);
		}
	}
}
