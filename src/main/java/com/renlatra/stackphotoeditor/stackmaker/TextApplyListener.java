package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Puts the typed text over the photo and closes the typing panel.
 */
class TextApplyListener implements View.OnClickListener {
	final StackMakerEditor editor;

	TextApplyListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.textOverlayView.setText(editor.textInput.getText().toString());
		TextTyping.close(editor);
	}
}
