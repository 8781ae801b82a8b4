package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the material text field: a layout whose end area (y) holds the end icon (y.C). */
public class TextInputLayout extends LinearLayout {
    /** The end area and its icon view. */
    public static final class EndArea {
        public View C;
    }

    public final EndArea y = new EndArea();

    public TextInputLayout(Context context) {
        super(context);
        y.C = new View(context);
        y.C.setClickable(true);
        addView(y.C);
    }
}
