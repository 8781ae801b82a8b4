package com.google.android.material.textfield;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** Stand-in for the material text field: a layout whose end layout holds the end icon view. */
public class TextInputLayout extends LinearLayout {
    /** The end layout and its icon view. */
    public static final class EndCompoundLayout {
        public View endIconView;
    }

    public final EndCompoundLayout endLayout = new EndCompoundLayout();

    public TextInputLayout(Context context) {
        super(context);
        endLayout.endIconView = new View(context);
        endLayout.endIconView.setClickable(true);
        addView(endLayout.endIconView);
    }
}
