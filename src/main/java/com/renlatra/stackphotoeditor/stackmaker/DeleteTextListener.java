/*
 * Empties the text overlay when tapped; the overlay view itself stays where it is.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Removes the text from the photo.
 */
class DeleteTextListener implements View.OnClickListener {
	final StackMakerEditor editor;

	DeleteTextListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.textOverlayView.setText("");
	}
}
