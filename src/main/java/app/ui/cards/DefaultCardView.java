package app.ui.cards;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

import bravonex.tv.webbrowser.tvapp.R;

/**
 * Card view for messenger cards (CardPresenter other styles): when its selection changes, the card
 * and its info field take the presenter's selected or default background colour.
 */
public final class DefaultCardView extends ImageCardView {
    public DefaultCardView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        int color = selected
                ? CardPresenter.Companion.getTitleColorAlt()
                : CardPresenter.Companion.getCardBackgroundColorAlt();
        setBackgroundColor(color);
        findViewById(R.id.info_field).setBackgroundColor(color);
        super.setSelected(selected);
    }
}
