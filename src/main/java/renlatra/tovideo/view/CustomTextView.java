/*
 * A plain TextView subclass adding no behaviour, which layouts can name as its own type.
 */
package renlatra.tovideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view for counts and titles.
 */
@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    /**
     * The constructor taking an AttributeSet is the one the layout inflater calls when the view is
     * declared in XML.
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
