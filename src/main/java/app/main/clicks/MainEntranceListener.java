package app.main.clicks;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import app.ui.cards.IconItemPresenter;

/**
 * Header presenter selector of the home screen: every row header is shown as an icon card by one
 * shared IconItemPresenter.
 */
public final class MainEntranceListener extends PresenterSelector {
    private final IconItemPresenter headerPresenter = new IconItemPresenter();

    @Override
    public Presenter getPresenter(Object item) {
        return headerPresenter;
    }

    @Override
    public Presenter[] getPresenters() {
        return new Presenter[] {headerPresenter};
    }
}
