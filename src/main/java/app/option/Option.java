/*
 * Keeps a name, a display title and a selected flag; callers set the flag and read it back.
 */
package app.option;

public class Option implements Selectable {
	boolean selected;
	String name, title;

	public Option(String name, String title) {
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
