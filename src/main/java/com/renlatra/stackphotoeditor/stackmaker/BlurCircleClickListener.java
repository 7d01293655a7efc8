package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Focus on a circle: the photo is blurred outside it.
 */
class BlurCircleClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	BlurCircleClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		FocusTool.show(editor, true);
	}
}
