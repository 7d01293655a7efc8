package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

import editor.core.common.util.EditorState;

/**
 * The text colour button: each tap gives the text the next colour of EditorState.colorValues.
 */
class TextColorListener implements View.OnClickListener {
	final StackMakerEditor editor;

	TextColorListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		TextOverlayView text = editor.textOverlayView;
		text.colorIndex = (text.colorIndex + 1) % EditorState.colorValues.length;
		text.setTextColor(EditorState.colorValues[text.colorIndex]);
	}
}
