package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Edit text: opens the typing panel on the text already placed.
 */
class EditTextListener implements View.OnClickListener {
	final StackMakerEditor editor;

	EditTextListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.isTextEditing = true;
		editor.textInput.setText(editor.textOverlayView.getText());
		TextTyping.open(editor);
	}
}
