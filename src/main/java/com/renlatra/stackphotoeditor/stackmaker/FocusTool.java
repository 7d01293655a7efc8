package com.renlatra.stackphotoeditor.stackmaker;

/**
 * Puts a new focus view, of the chosen shape, into the edit area in place of the last one.
 */
class FocusTool {
	static void show(StackMakerEditor editor, boolean circle) {
		if (editor.focusView != null) {
			StackMakerEditor.captureEditArea.removeView(editor.focusView);
		}
		TouchMatrixHelper.matrix.reset();
		editor.focusView = new FocusView(editor, circle);
		StackMakerEditor.captureEditArea.addView(editor.focusView);
	}
}
