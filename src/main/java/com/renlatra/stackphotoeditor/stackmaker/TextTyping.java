/*
 * Shows or hides the typing panel, the input area and the apply and cancel buttons together. open
 * also focuses the input; close also dismisses the keyboard.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the text tool's typing panel.
 */
class TextTyping {
	static void open(StackMakerEditor editor) {
		setVisible(editor, View.VISIBLE);
		editor.textInput.requestFocus();
	}

	static void close(StackMakerEditor editor) {
		// Hiding the panel alone would leave the soft keyboard up, so close also dismisses it
		// through the input's window token.
		setVisible(editor, View.GONE);
		((InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editor.textInput.getWindowToken(), 0);
	}

	private static void setVisible(StackMakerEditor editor, int visibility) {
		editor.textOptionsPanel.setVisibility(visibility);
		editor.textWorkLayout.setVisibility(visibility);
		editor.btnTextApply.setVisibility(visibility);
		editor.btnTextCancel.setVisibility(visibility);
	}
}
