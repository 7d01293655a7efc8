package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Add text: opens the typing panel for a new text.
 */
class AddTextButtonListener implements View.OnClickListener {
	final StackMakerEditor editor;

	AddTextButtonListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.isTextEditing = false;
		editor.textInput.setText("");
		TextTyping.open(editor);
	}
}
