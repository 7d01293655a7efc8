package com.renlatra.stackphotoeditor.stackmaker;

import editor.core.common.util.EditorState;

/**
 * Puts a new focus view, of the chosen shape, over the edit area as it is now, in place of the
 * last one.
 */
class FocusTool {
	static void show(StackMakerEditor editor, boolean circle) {
		if (editor.focusView != null) {
			StackMakerEditor.captureEditArea.removeView(editor.focusView);
		}
		TouchMatrixHelper.matrix.reset();
		// Captured again now that the focus panel has taken the strip's place: the edit area has
		// its final size, and the view draws the picture from its top left corner.
		EditorState.tempBitmap = StackMakerEditor.captureEditAreaBitmap();
		editor.focusView = new FocusView(editor, circle);
		StackMakerEditor.captureEditArea.addView(editor.focusView);
	}
}
