package com.renlatra.stackphotoeditor.stackmaker;

import android.view.View;
import android.widget.AdapterView;

/**
 * A font picked in the list is given to the text.
 */
class FontItemListener implements AdapterView.OnItemClickListener {
	final StackMakerEditor editor;

	FontItemListener(StackMakerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		editor.textOverlayView.setTextTypeface(TextOverlayView.FONTS[position]);
		editor.fontPanel.setVisibility(View.GONE);
	}
}
