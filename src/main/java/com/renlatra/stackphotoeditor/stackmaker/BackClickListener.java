package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;

/**
 * Back: drops the open tool, or leaves the editor when none is open.
 */
class BackClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	BackClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.leaveEditor();
	}
}
