package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Closes the typing panel and leaves the text as it was.
 */
class TextCancelListener implements View.OnClickListener {
	final StackMakerEditor editor;

	TextCancelListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		TextTyping.close(editor);
	}
}
