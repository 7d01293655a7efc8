/*
 * Same shape as Option: a name, a display title and a selected flag that callers set and later
 * read back.
 */
package app.setting;

import app.option.Selectable;

public class Setting implements Selectable {
	boolean selected;
	String name, title;

	public Setting(String name, String title) {
		this.name = name;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
