package themes.list.animation;

import themes.list.studio.ThemeItem;

/**
 * An animation theme: a folder of frames under .Themes.
 */
public class AnimationStyleItem extends ThemeItem {
    public AnimationStyleItem(String name, int position) {
        super(name, position);
    }
}
