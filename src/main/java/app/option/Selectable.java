package app.option;

/**
 * A titled list entry that can be marked selected: the movie maker's overlay lists hold these.
 */
public interface Selectable {
	String getTitle();

	void setSelected(boolean selected);

	boolean isSelected();
}
