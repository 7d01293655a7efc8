package com.renlatra.stackphotoeditor.stackmaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Apply: commits the open tool into the picture; with no tool open, saves the picture and
 * returns its path as "muri".
 */
class ApplyClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	ApplyClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		if (editor.currentMode != 99) {
			editor.isApplyPending = true;
			editor.leaveEditor();
			return;
		}
		editor.saveImage();
		Intent result = new Intent();
		result.putExtra("muri", editor.outputPath);
		editor.setResult(Activity.RESULT_OK, result);
		editor.finish();
	}
}
