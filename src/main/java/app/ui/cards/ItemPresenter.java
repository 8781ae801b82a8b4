package app.ui.cards;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import listing.MovieItem;

/**
 * Description part of a details overview row: the page's title, its URL and its description.
 * kind 0 is the only style.
 */
public final class ItemPresenter extends AbstractDetailsDescriptionPresenter {
    public final int kind;

    public ItemPresenter(int kind) {
        this.kind = kind;
    }

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        MovieItem page = (MovieItem) item;
        viewHolder.getTitle().setText(page.title);
        viewHolder.getSubtitle().setText(page.detailUrl);
        viewHolder.getBody().setText(page.description);
    }
}
