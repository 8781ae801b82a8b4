package app.ui.cards

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import bravonex.tv.webbrowser.tvapp.R
import text.TextMatcher

/**
 * Icon card presenter.
 *
 * Binds an item to a simple icon + text card view, picking the icon by matching the
 * item's name against known labels. Cards start at the unfocused alpha, reach full
 * opacity as their select level rises and show a bold title once fully selected.
 */
class IconItemPresenter : RowHeaderPresenter() {

    var unfocusedAlpha = 0f

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Items must be ListRow; anything else throws ClassCastException. The card's label comes
        // from the name of its header item.
        val titledItem = (item as ListRow).headerItem
        val view = viewHolder.view
        view.isFocusable = true
        val iconView = view.findViewById<ImageView>(R.id.title_icon)!!
        // Labels are tried in this order and the first match wins. A name that matches none gets
        // the log-upload icon.
        val drawable: Drawable? = when {
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_proxy)) ->
                view.resources.getDrawable(R.drawable.globe_network, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_channels)) ->
                view.resources.getDrawable(R.drawable.icon_accent_channels, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_supported_sites)) ->
                view.resources.getDrawable(R.drawable.icon_accent_sites, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_faq)) ->
                view.resources.getDrawable(R.drawable.icon_accent_faq, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_privacy)) ->
                view.resources.getDrawable(R.drawable.icon_accent_privacy, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_sign_out)) ->
                view.resources.getDrawable(R.drawable.icon_accent_signout, null)
            TextMatcher.matches(titledItem.name, view.context.getString(R.string.sign_in_item_help)) ->
                view.resources.getDrawable(R.drawable.icon_accent_help, null)
            else -> view.resources.getDrawable(R.drawable.icon_accent_log_upload, null)
        }
        iconView.setImageDrawable(drawable)
        val titleView = view.findViewById<TextView>(R.id.title_text)!!
        titleView.text = titledItem.name
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): Presenter.ViewHolder {
        // getFraction with base 1 and pbase 1 returns the resource fraction unscaled.
        unfocusedAlpha = viewGroup.resources.getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1)
        val inflater = viewGroup.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null root, so the layout_ attributes of the XML root are not applied
        // here.
        val view = inflater.inflate(R.layout.title_card_button, null)
        // The card stays at this alpha until onSelectLevelChanged runs with a higher level.
        view.alpha = unfocusedAlpha
        return RowHeaderPresenter.ViewHolder(view)
    }

    /**
     * Nothing is cleared here because every bind sets the icon and the text again.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    // Fades the card in and bolds its title as the select level rises
    override fun onSelectLevelChanged(viewHolder: RowHeaderPresenter.ViewHolder) {
        // Linear blend from unfocusedAlpha at level 0 to 1.0 at level 1. For example,
        // unfocusedAlpha 0.5 at level 0.5 gives 0.75.
        val alpha = unfocusedAlpha + viewHolder.selectLevel * (1.0f - unfocusedAlpha)
        val view = viewHolder.view
        view.alpha = alpha
        val level = viewHolder.selectLevel
        val textView = view.findViewById<TextView>(R.id.title_text)!!
        // Bold only at a level of 1.0 or more. Any lower level switches the title back to normal.
        textView.setTypeface(null, if (level >= 1.0f) Typeface.BOLD else Typeface.NORMAL)
    }
}
