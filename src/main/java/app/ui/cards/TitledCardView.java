package app.ui.cards;

import android.content.Context;

import androidx.leanback.widget.ImageCardView;

import bravonex.tv.webbrowser.tvapp.R;

/**
 * Card view for image cards (ImageCardPresenter): when its selection changes, the card and its
 * info field take the presenter's selected or default background colour.
 */
public final class TitledCardView extends ImageCardView {
    public TitledCardView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        int color = selected
                ? ImageCardPresenter.Companion.getHighlightColor()
                : ImageCardPresenter.Companion.getCardBackgroundColor();
        setBackgroundColor(color);
        findViewById(R.id.info_field).setBackgroundColor(color);
        super.setSelected(selected);
    }
}
