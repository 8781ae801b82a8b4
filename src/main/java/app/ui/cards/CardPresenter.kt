/*
 * Creates, binds and recycles Leanback image cards for two kinds of rows, choosing the card view,
 * image size and image source by the style given to the constructor. onCreateViewHolder builds a
 * focusable card, paints it with a theme colour and loads the placeholder. onBindViewHolder casts
 * the item to the type that style expects, sizes the main image in density-scaled pixels and
 * starts a Glide load into it. onUnbindViewHolder clears the images again. A holder is always
 * created before it is bound, so the placeholder is set by the time a bind uses it.
 */
package app.ui.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import compat.DrawableHelper
import compat.ThemeColors
import model.MessengerEntry
import listing.MovieItem
import bravonex.tv.webbrowser.tvapp.R

/**
 * Card presenter that renders Leanback Presenter/ViewHolder pairs.
 *
 * @param context Context used for colour lookups and, for any style other than 0, for the
 *   card view, the placeholder and image loading.
 * @param style 0 for [MovieItem] cards showing the site's favicon; any other value for
 *   [MessengerEntry] cards.
 */
class CardPresenter(val context: Context, val style: Int) : Presenter() {

    /**
     * Shared by every CardPresenter instance and rewritten on each view creation, so the presenter
     * that created a view last sets these for all; the Alt pair is written only by non-zero
     * styles.
     */
    companion object {
        var titleColor = 0
        var titleColorAlt = 0
        var cardBackgroundColor = 0
        var cardBackgroundColorAlt = 0
    }

    /**
     * Null until the first onCreateViewHolder; binds pass it to Glide as the placeholder.
     */
    var placeholderDrawable: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        when (style) {
            0 -> { // MovieItem cards
                cardBackgroundColor = ThemeColors.getColor(context, R.color.cardBackground)
                titleColor = ThemeColors.getColor(context, R.color.cardBackground)
                placeholderDrawable = DrawableHelper.getDrawable(parent.context, R.mipmap.ic_tv_placeholder)
                val cardView = ScaledImageCardView(parent.context)
                // CENTER draws the image at its own size without scaling, so the 128-pixel favicon
                // sits centred in the larger image area, e.g. 312 by 176 pixels at density 2.
                cardView.setMainImageScaleType(ImageView.ScaleType.CENTER)
                // The !! throws NullPointerException if the card layout has no view with this id;
                // the same holds for info_field below.
                cardView.findViewById<TextView>(R.id.content_text)!!
                    .setTextColor(ThemeColors.getColor(parent.context, R.color.mediaRowCardTextColor))
                cardView.isFocusable = true
                cardView.isFocusableInTouchMode = true
                cardView.setBackgroundColor(cardBackgroundColor)
                cardView.findViewById<View>(R.id.info_field)!!.setBackgroundColor(cardBackgroundColor)
                return Presenter.ViewHolder(cardView)
            }

            else -> { // MessengerEntry cards
                cardBackgroundColorAlt = ThemeColors.getColor(context, R.color.cardBackground)
                titleColorAlt = ThemeColors.getColor(context, R.color.cardBackground)
                placeholderDrawable = DrawableHelper.getDrawable(context, R.mipmap.ic_tv_placeholder)
                // Built with the constructor context, not the parent's context as in the style-0
                // branch.
                val cardView = DefaultCardView(context)
                cardView.findViewById<TextView>(R.id.content_text)!!
                    .setTextColor(ThemeColors.getColor(context, R.color.mediaRowCardTextColor))
                cardView.isFocusable = true
                cardView.isFocusableInTouchMode = true
                cardView.setBackgroundColor(cardBackgroundColorAlt)
                cardView.findViewById<View>(R.id.info_field)!!.setBackgroundColor(cardBackgroundColorAlt)
                return Presenter.ViewHolder(cardView)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        when (style) {
            0 -> { // MovieItem cards showing the site's favicon
                // Throws ClassCastException if the item is not a MovieItem or the view is not an
                // ImageCardView, so a style-0 presenter must only receive MovieItem items.
                val movie = item as MovieItem
                val cardView = viewHolder.view as ImageCardView
                cardView.setTitleText(movie.title)
                // 156 by 88 dp converted to pixels and rounded; at density 2.0 this gives 312 by
                // 176, at 1.5 it gives 234 by 132.
                val density = cardView.context.resources.displayMetrics.density
                val cardWidth = Math.round(156 * density)
                val cardHeight = Math.round(88 * density)
                val layoutParams = cardView.mainImageView.layoutParams
                layoutParams.width = cardWidth
                layoutParams.height = cardHeight
                cardView.mainImageView.layoutParams = layoutParams
                // Loads the site's favicon from a lookup URL built from detailUrl, decoded at 128
                // by 128 pixels, with the placeholder shown until it arrives.
                Glide.with(cardView.context)
                    .load("https://www.google.com/s2/favicons?sz=128&domain=" + movie.detailUrl)
                    .placeholder(placeholderDrawable)
                    .override(128, 128)
                    .into(cardView.mainImageView)
            }

            else -> { // MessengerEntry cards
                val entry = item as MessengerEntry
                val cardView = viewHolder.view as ImageCardView
                // Entries with a null imageUrl get their title but no image. The view keeps the
                // image state unbind left it in.
                cardView.setTitleText(entry.title)
                if (entry.imageUrl != null) {
                    // Square side of 100 dp in pixels, e.g. 150 at density 1.5; the image is
                    // decoded to fit within 200 by 200 pixels, keeping its aspect ratio.
                    val containerSize = cardView.context.resources.displayMetrics.density * 100
                    val logoSize = Math.round(containerSize)
                    val layoutParams = cardView.mainImageView.layoutParams
                    layoutParams.width = logoSize
                    layoutParams.height = logoSize
                    cardView.mainImageView.layoutParams = layoutParams
                    Glide.with(context)
                        .load(entry.imageUrl)
                        .override(200, 200)
                        .fitCenter()
                        .placeholder(placeholderDrawable)
                        .into(cardView.mainImageView)
                }
            }
        }
    }

    /**
     * Clears the badge and main image so a recycled card shows nothing from its previous item;
     * both branches do the same.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        when (style) {
            0 -> {
                val cardView = viewHolder.view as ImageCardView
                cardView.setBadgeImage(null)
                cardView.setMainImage(null)
            }

            else -> {
                val cardView = viewHolder.view as ImageCardView
                cardView.setBadgeImage(null)
                cardView.setMainImage(null)
            }
        }
    }
}
