/*
 * Records one path and one paint per finger stroke in two parallel lists and replays all of them
 * on each draw. A touch down starts a path at the finger with the current paint, and moves and the
 * lift extend it with straight segments. setStroke and setPaintColor swap in a changed copy of the
 * paint, so strokes already drawn keep their width and colour; their index selects from
 * EditorState's arrays.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import editor.core.common.util.EditorState;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw tool's layer over the photo: each finger stroke is kept with the stroke width and
 * colour chosen when it began.
 */
class DrawView extends View {
	private final List<Path> paths = new ArrayList<Path>();
	private final List<Paint> paints = new ArrayList<Paint>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	DrawView(Context context, int index) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(EditorState.strokeWidths[index]);
		paint.setColor(EditorState.colorValues[index]);
	}

	void setStroke(int i) {
		paint = new Paint(paint);
		paint.setStrokeWidth(EditorState.strokeWidths[i]);
	}

	void setPaintColor(int i) {
		paint = new Paint(paint);
		paint.setColor(EditorState.colorValues[i]);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			Path path = new Path();
			path.moveTo(event.getX(), event.getY());
			paths.add(path);
			paints.add(paint);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Guards against a move that arrives with no stroke begun.
			if (!paths.isEmpty()) {
				paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
			}
			break;
		default:
			// Other actions, such as a second finger, are left unhandled and cause no redraw.
			return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}
}
