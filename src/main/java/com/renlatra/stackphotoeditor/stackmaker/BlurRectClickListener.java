package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Focus on a rectangle: the photo is blurred outside it.
 */
class BlurRectClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	BlurRectClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		FocusTool.show(editor, false);
	}
}
