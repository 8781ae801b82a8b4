/*
 * Builds focusable TitledCardView cards in theme colours, fills them with a MovieItem's title and
 * a centre-cropped Glide image, and clears their images on unbind. Colours are kept in companion
 * fields shared by every instance and rewritten on each onCreateViewHolder. The placeholder is per
 * instance and is set there before any holder is bound.
 */
package app.ui.cards

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import compat.DrawableHelper
import compat.ThemeColors
import listing.MovieItem
import bravonex.tv.webbrowser.tvapp.R

/**
 * Image card presenter that shows a [MovieItem]'s title and card image.
 *
 * The placeholder drawable is created in [onCreateViewHolder].
 */
class ImageCardPresenter : Presenter() {

    /**
     * Overwritten on every view creation, so all ImageCardPresenter instances see the colours of
     * the most recent one.
     */
    companion object {
        var cardBackgroundColor: Int = 0
        var highlightColor: Int = 0
    }

    var placeholderDrawable: Drawable? = null

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        highlightColor = ThemeColors.getColor(parent.context, R.color.colorPrimary)
        cardBackgroundColor = ThemeColors.getColor(parent.context, R.color.imageCardBackground)
        placeholderDrawable = DrawableHelper.getDrawable(parent.context, R.mipmap.ic_tv)

        val cardView = TitledCardView(parent.context)
        cardView.findViewById<TextView>(R.id.content_text)!!
            .setTextColor(ThemeColors.getColor(parent.context, R.color.mediaRowCardTextColor))
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.setBackgroundColor(cardBackgroundColor)
        cardView.findViewById<View>(R.id.info_field)!!.setBackgroundColor(cardBackgroundColor)
        return Presenter.ViewHolder(cardView)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // Throws ClassCastException for any item that is not a MovieItem.
        val movie = item as MovieItem
        val cardView = viewHolder.view as ImageCardView
        // 156 by 88 dp in pixels, rounded below; at density 2.0 the image area becomes 312 by 176.
        val density = cardView.context.resources.displayMetrics.density
        val cardWidth = 156 * density
        val cardHeight = 88 * density

        // Items without a card image get only their title
        cardView.setTitleText(movie.title)
        if (movie.cardImageUrl != null) {
            val layoutParams = cardView.mainImageView.layoutParams
            layoutParams.width = Math.round(cardWidth)
            layoutParams.height = Math.round(cardHeight)
            cardView.mainImageView.layoutParams = layoutParams
            // centerCrop fills that whole area and trims any overflow.
            Glide.with(cardView.context)
                .load(movie.cardImageUrl)
                .centerCrop()
                .placeholder(placeholderDrawable)
                .into(cardView.mainImageView)
        }
    }

    /**
     * Clearing both images keeps a recycled card from showing a previous item's picture.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        val cardView = viewHolder.view as ImageCardView
        cardView.setBadgeImage(null)
        cardView.setMainImage(null)
    }
}
