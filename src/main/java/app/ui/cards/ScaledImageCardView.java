package app.ui.cards;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

import bravonex.tv.webbrowser.tvapp.R;

/**
 * Card view for favicon cards (CardPresenter style 0): when its selection changes, the card and
 * its info field take the presenter's selected or default background colour.
 */
public final class ScaledImageCardView extends ImageCardView {
    public ScaledImageCardView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        int color = selected
                ? CardPresenter.Companion.getTitleColor()
                : CardPresenter.Companion.getCardBackgroundColor();
        setBackgroundColor(color);
        findViewById(R.id.info_field).setBackgroundColor(color);
        super.setSelected(selected);
    }
}
