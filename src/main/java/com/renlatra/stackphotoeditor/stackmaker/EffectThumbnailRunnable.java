/*
 * run adds a 64 dp square thumbnail of one effect to the result strip and to resultViews, and the
 * same object handles that thumbnail's tap. Each tap applies the effect starting again from
 * workingBitmap and shows the result as the current picture.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import editor.core.common.util.EditorState;

/**
 * Puts one effect preview into the result strip. Tapping it applies that effect to the working
 * picture and shows it, ready for apply.
 */
class EffectThumbnailRunnable implements Runnable, View.OnClickListener {
	final StackMakerEditor.EffectPreviewTask task;
	final Bitmap preview;
	final int effect;

	EffectThumbnailRunnable(StackMakerEditor.EffectPreviewTask task, Bitmap preview, int effect) {
		this.task = task;
		this.preview = preview;
		this.effect = effect;
	}

	@Override
	public void run() {
		StackMakerEditor editor = task.editor;
		ImageView view = new ImageView(editor);
		// Converted from dp to pixels so the thumbnails keep the same physical size on every
		// screen density.
		int size = EditorState.dpToPx(64);
		view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		view.setImageBitmap(preview);
		view.setOnClickListener(this);
		editor.resultViews.add(view);
		editor.resultList.addView(view);
	}

	@Override
	public void onClick(View view) {
		StackMakerEditor editor = task.editor;
		EditorState.currentBitmap = new PhotoEffects(editor.getApplicationContext(), editor.workingBitmap).applyEffect(effect);
		editor.imgPhoto.setImageBitmap(EditorState.currentBitmap);
	}
}
