/*
 * Builds the views of the editor's tool, crop ratio, stroke and colour strips from the tables of
 * EditorState, one view per index. Every builder ends in register, which tags the view with its
 * index, makes the editor its click listener and adds it to the caller's list, so the editor can
 * read the tag to tell which entry was tapped.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import editor.core.common.util.EditorState;

import java.util.List;

/**
 * Builds the items of the editor's strips. Each carries its index as its tag and sends its clicks
 * to the editor, which finds it in the list it was added to.
 */
class ItemViewFactory {
	final StackMakerEditor editor;

	ItemViewFactory(StackMakerEditor editor) {
		this.editor = editor;
	}

	/**
	 * The tag is a String such as "3", not an Integer, so whoever reads it has to parse it back.
	 */
	private <V extends android.view.View> V register(V view, int i, List<? super V> list) {
		view.setTag("" + i);
		view.setOnClickListener(editor);
		list.add(view);
		return view;
	}

	private LinearLayout labelled(String label) {
		LinearLayout item = new LinearLayout(editor);
		item.setGravity(Gravity.CENTER);
		int padding = EditorState.dpToPx(8);
		item.setPadding(padding, padding, padding, padding);
		TextView text = new TextView(editor);
		text.setText(label);
		item.addView(text);
		return item;
	}

	/**
	 * A tool of the strip, named by EditorState.filterTypes.
	 */
	ImageView createFilterView(int i, List<ImageView> list) {
		// The tile is 64dp square with its label drawn at a sixth of that size: at density 2 that
		// is 128px with text of about 21px. The label's baseline sits on the centre line, so the
		// text rests just above the middle.
		int size = EditorState.dpToPx(64);
		Bitmap label = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(label);
		canvas.drawColor(Color.parseColor("#3F51B5"));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size / 6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(EditorState.filterTypes[i], size / 2f, size / 2f, paint);
		ImageView view = new ImageView(editor);
		view.setContentDescription(EditorState.filterTypes[i]);
		view.setImageBitmap(label);
		return register(view, i, list);
	}

	LinearLayout createCropRatioView(int i, List<LinearLayout> list) {
		return register(labelled(EditorState.cropRatios[i]), i, list);
	}

	LinearLayout createStrokeView(int i, List<LinearLayout> list) {
		return register(labelled(EditorState.strokeWidths[i] + "px"), i, list);
	}

	/**
	 * A 32dp square with 4dp padding around a swatch that fills the rest, which leaves a 4dp
	 * transparent edge.
	 */
	LinearLayout createColorView(int i, List<LinearLayout> list) {
		LinearLayout item = new LinearLayout(editor);
		int size = EditorState.dpToPx(32);
		item.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		int padding = EditorState.dpToPx(4);
		item.setPadding(padding, padding, padding, padding);
		android.view.View swatch = new android.view.View(editor);
		swatch.setBackgroundColor(EditorState.colorValues[i]);
		item.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		item.setBackgroundColor(Color.TRANSPARENT);
		return register(item, i, list);
	}
}
