package com.renlatra.stackphotoeditor.stackmaker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the text work area hands the typing to the text field.
 */
class AddTextClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	AddTextClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.textInput.requestFocus();
		((InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editor.textInput, 0);
	}
}
