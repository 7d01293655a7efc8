/*
 * Draws one line of text over the photo in the chosen typeface and colour, and moves its start to
 * wherever the user touches. The editor sets the text, font and colour through the setters, and
 * each setter triggers a redraw.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import editor.core.common.util.EditorState;

/**
 * The text tool's layer over the photo: one text that the user places and drags. While editing,
 * a frame marks it; finishEditing drops the frame before the picture is captured.
 */
class TextOverlayView extends View {
	/**
	 * Parallel to FONTS: the list shows these names, and a picked position indexes the same slot
	 * of FONTS.
	 */
	static final String[] FONT_NAMES = {"Sans", "Serif", "Monospace", "Sans Bold"};
	static final Typeface[] FONTS = {Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE, Typeface.DEFAULT_BOLD};
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint framePaint = new Paint();
	private String text = "";
	/**
	 * A textX below zero means the text is not yet placed; textY is the baseline, not the top.
	 */
	private float textX = -1, textY;
	private boolean editing = true;
	/**
	 * Shared with TextColorListener, which advances it; 0 matches the colour set in the
	 * constructor.
	 */
	int colorIndex = 0;

	TextOverlayView(Context context) {
		super(context);
		textPaint.setTextSize(EditorState.dpToPx(28));
		textPaint.setColor(EditorState.colorValues[colorIndex]);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.GRAY);
	}

	String getText() {
		return text;
	}

	void setText(String text) {
		this.text = text;
		// New text brings the frame back, even after finishEditing.
		editing = true;
		invalidate();
	}

	void setTextTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);
		invalidate();
	}

	void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	void finishEditing() {
		editing = false;
		invalidate();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no text, touches are not consumed and fall through to the views below.
		if (text.isEmpty()) {
			return false;
		}
		// Every event of a gesture, down and move alike, puts the text's start and baseline under
		// the finger; a drag past the left edge gives a negative x, which the next draw treats as
		// unplaced.
		textX = event.getX();
		textY = event.getY();
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text.isEmpty()) {
			return;
		}
		// The first draw with text places it at a quarter of the width on the middle line: a
		// 1080x1920 view gives (270, 960).
		if (textX < 0) {
			textX = getWidth() / 4f;
			textY = getHeight() / 2f;
		}
		canvas.drawText(text, textX, textY, textPaint);
		if (editing) {
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			// getTextBounds measures from a baseline origin, so the box is shifted to the drawn
			// spot and grown by 8px on each side.
			bounds.offset((int) textX, (int) textY);
			bounds.inset(-8, -8);
			canvas.drawRect(bounds, framePaint);
		}
	}
}
