/*
 * Renders String items as square, focusable TextView cards in a Leanback row owned by a
 * MainFragment. Each card is 100 dp on a side, converted to pixels from the fragment's display
 * density.
 */
package app.main.clicks

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter

import kotlin.math.roundToInt

import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment

import compat.ThemeColors

class TextCardPresenter(val fragment: MainFragment) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val cardView = TextView(parent.context)

        val sizeDp = 100f
        // The size is converted from dp to pixels and rounded. For example, a density of 2.0 gives
        // 200 px.
        val width = (sizeDp * fragment.context.resources.displayMetrics.density).roundToInt()
        val height = (sizeDp * fragment.context.resources.displayMetrics.density).roundToInt()
        cardView.layoutParams = ViewGroup.LayoutParams(width, height)

        // Cards must take focus so a remote's D-pad can move between them.
        cardView.isFocusable = true
        cardView.isFocusableInTouchMode = true
        cardView.setBackgroundColor(ThemeColors.getColor(fragment.activity, R.color.default_background))
        cardView.setTextColor(Color.BLACK)
        cardView.gravity = Gravity.CENTER
        cardView.setTypeface(null, Typeface.NORMAL)
        return Presenter.ViewHolder(cardView)
    }

    /**
     * Items must be Strings; any other type throws ClassCastException here.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder.view as TextView).text = item as String
    }

    /**
     * Binding only sets text, so there is nothing to release.
     */
    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        return
    }
}
