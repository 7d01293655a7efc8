/*
 * A transition entry's title plus the selected flag that TransitionAdapter reads when styling and
 * flips in setSelection.
 */
package app.transition;

public class TransitionItem {

	String title;
	boolean selected;
	public TransitionItem( String title)
	{
		this.title=title;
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
