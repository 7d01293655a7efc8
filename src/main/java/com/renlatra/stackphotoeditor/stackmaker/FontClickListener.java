/*
 * Fills the font list with FONT_NAMES and shows its panel; FontItemListener then uses the picked
 * position as an index into the parallel FONTS array.
 */
package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Opens the font list.
 */
class FontClickListener implements View.OnClickListener {
	final StackMakerEditor editor;

	FontClickListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onClick(View view) {
		editor.fontList.setAdapter(new ArrayAdapter<String>(editor, android.R.layout.simple_list_item_1, TextOverlayView.FONT_NAMES));
		editor.fontPanel.setVisibility(View.VISIBLE);
	}
}
