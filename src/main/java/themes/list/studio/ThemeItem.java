package themes.list.studio;

/**
 * A downloadable overlay: its file or folder name and its position in the movie maker's list.
 */
public class ThemeItem {
    String name;
    int position;

    public ThemeItem(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }
}
