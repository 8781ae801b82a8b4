/*
 * Routes clicks on the main browse screen's rows by item type. A MovieItem opens a detail screen
 * chosen by the row's header text, using a shared-element transition, and a MessengerEntry is
 * recorded, opened in a custom web screen and logged. A String is matched against settings labels:
 * it starts an activity, rewrites a stored list and recreates the activity, swaps an adapter
 * entry, or builds an AlertDialog that is shown at the very end. Every match uses contains on
 * resource strings, except the version_number check, which uses equality. So when one label
 * contains another, the order of the branches decides which one wins.
 */
package app.main.clicks

import android.Manifest
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.callbacks.DialogHideClickListener
import config.AppConfigProvider
import json.JsonConverter
import listing.MovieItem
import model.MessengerEntry
import prefs.PrefsHelper
import transition.TransitionOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.karumi.dexter.Dexter
import java.io.Serializable
import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.activities.FavoriteDetailsActivity
import bravonex.tv.webbrowser.tvapp.activities.HistoryDetailsActivity
import bravonex.tv.webbrowser.tvapp.activities.TVActivity
import bravonex.tv.webbrowser.tvapp.activities.TopDetailsActivity
import bravonex.tv.webbrowser.tvapp.activities.WebActivity
import bravonex.tv.webbrowser.tvapp.activities.WebActivityCustom
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment

/**
 * Keeps no state of its own. The fragment is its only link to the activity, the string resources,
 * settingsAdapter and the dialog field that the browser-choice flows write to.
 */
internal class MainRowClickListener(private val fragment: MainFragment) : OnItemViewClickedListener {
    /**
     * Checks the item in a fixed order: MovieItem first, then any non-String (only MessengerEntry
     * does anything), then String labels. Each handled case either returns early or falls through
     * to dialog.show().
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row
    ) {
        if (item is MovieItem) {
            val movie = item
            val intent: Intent
            val option: TransitionOptions
            // The header name is matched by substring against the topMovies string, then against
            // watch_later, recent and download, in that order.
            if (row.headerItem.name.contains(
                    fragment.getString(R.string.topMovies)
                )
            ) {
                intent = Intent(
                    fragment.activity,
                    TopDetailsActivity::class.java
                )
                // The whole MovieItem goes into the intent under "selected_page", so it must be
                // Serializable or this cast throws ClassCastException.
                intent.putExtra("selected_page", item as Serializable)
                // The card's main image is the shared element of the transition, which needs the
                // clicked view to be an ImageCardView.
                option = TransitionOptions
                    .makeSceneTransitionAnimation(
                        fragment.activity,
                        (itemViewHolder.view as ImageCardView).mainImageView
                    )
            } else {
                if (row.headerItem.name.contains(
                        fragment.getString(R.string.watch_later)
                    )
                ) {
                    intent = Intent(
                        fragment.activity,
                        FavoriteDetailsActivity::class.java
                    )
                    intent.putExtra("selected_page", item as Serializable)
                    option = TransitionOptions
                        .makeSceneTransitionAnimation(
                            fragment.activity,
                            (itemViewHolder.view as ImageCardView).mainImageView
                        )
                } else if (row.headerItem.name.contains(
                        fragment.getString(R.string.recent)
                    )
                ) {
                    intent = Intent(
                        fragment.activity,
                        HistoryDetailsActivity::class.java
                    )
                    intent.putExtra("selected_page", item as Serializable)
                    option = TransitionOptions
                        .makeSceneTransitionAnimation(
                            fragment.activity,
                            (itemViewHolder.view as ImageCardView).mainImageView
                        )
                } else {
                    // The download row opens no screen. Dexter requests both storage permissions,
                    // and ProductQueryCallback, built with this movie and fragment, receives the
                    // result. A header that matches none of the four names also ends here and does
                    // nothing.
                    if (row.headerItem.name.contains(
                            fragment.getString(R.string.download)
                        )
                    ) {
                        Dexter.withContext(fragment.activity)
                            .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                            .withListener(
                                ProductQueryCallback(
                                    movie,
                                    fragment
                                )
                            )
                            .check()
                    }

                    // Returning here means the launch below runs only when one of the three detail
                    // branches has set both intent and option.
                    return
                }
            }

            // The TransitionOptions wrapper exposes its options as Any, so they are cast to
            // ActivityOptions and turned into the Bundle that startActivity expects.
            fragment.activity
                .startActivity(
                    intent,
                    (option.options as ActivityOptions).toBundle()
                )
            return
        }

        // Items that are neither MovieItem nor String are ignored unless they are a
        // MessengerEntry.
        if (item !is String) {
            if (item is MessengerEntry) {
                val intent = Intent(
                    fragment.activity,
                    WebActivityCustom::class.java
                )
                // The URL is stored in preferences before the web screen starts.
                PrefsHelper.recordMessenger(
                    fragment.activity,
                    item.url
                )
                // The entry goes to WebActivityCustom as a JSON string under the key held in the
                // custom_tag resource, not as a parcel.
                intent.putExtra(
                    fragment.getString(R.string.custom_tag),
                    JsonConverter(1)
                        .toJson(item)
                )
                fragment.startActivity(intent)
                // After the launch, a MESSENGER_OPEN analytics event is logged with the entry's
                // name under "messenger".
                val bundle = Bundle()
                bundle.putString("messenger", item.name)
                FirebaseAnalytics.getInstance(fragment.activity)
                    .logEvent("MESSENGER_OPEN", bundle)
            }

            return
        }

        // dialog has no initial value. Every String branch either assigns it or returns before the
        // end, so the compiler accepts the show() call at the bottom.
        var dialog: AlertDialog
        if (item.contains(
                fragment.getString(R.string.label_browser)
            )
        ) {
            // fails when the fragment is not hosted by TVActivity
            fragment.activity as TVActivity
            // An empty stored browser choice leads to the choice dialog. Any other value opens
            // primaryUrl at once. The !! assumes getBrowserChoice never returns null.
            if (PrefsHelper.getBrowserChoice(
                    fragment.context
                )!!.isEmpty()
            ) {
                val builder = AlertDialog.Builder(
                    fragment.activity
                )
                // The dialog offers two items: bookmark_add_desc and base_url joined by a space,
                // then select_default_browser. A checkedItem of -1 means nothing is preselected.
                // Code 0 tells this listener apart from the ones built with codes 1, 4 and 5.
                builder.setSingleChoiceItems(
                    arrayOf<CharSequence>(
                        fragment
                            .getString(R.string.bookmark_add_desc) + " " + fragment
                            .getString(
                                R.string.base_url
                            ),
                        fragment.getString(R.string.select_default_browser)
                    ),
                    -1,
                    DialogClickListener(
                        fragment,
                        0
                    )
                )
                // A non-cancelable dialog can't be dismissed with Back, so the user has to pick
                // one of the items.
                builder.setCancelable(false)
                builder.setTitle(fragment.getString(R.string.url_title))
                dialog = builder.create()
                // Only the browser-choice dialogs are stored on the fragment. The cache, home and
                // power-saver dialogs are shown without being stored.
                fragment.dialog = dialog
            } else {
                val intent = Intent(
                    fragment.activity,
                    WebActivity::class.java
                )
                intent.putExtra(
                    fragment.getString(R.string.load_url),
                    AppConfigProvider.config()
                        .primaryUrl()
                )
                fragment.startActivity(intent)
                return
            }
        } else {
            if (item.contains(
                    fragment.getString(R.string.cache_details)
                )
            ) {
                // If none of the three cleanup flags is on, an explanation dialog is built. If any
                // flag is on, the code instead takes the browser-choice path with code 1, or opens
                // primaryUrl with is_share set.
                if (!PrefsHelper.isBookmarkCleanupOn(fragment.activity)
                    && !PrefsHelper.isHistoryCleanupOn(fragment.activity)
                    && !PrefsHelper.isCacheCleanupOn(fragment.activity)
                ) {
                    // The dialog is created first and then set up through AlertDialog setters. Its
                    // buttons must be in place before show() runs at the end of the method.
                    val cacheDialog = AlertDialog.Builder(
                        fragment.activity
                    )
                        .create()
                    dialog = cacheDialog
                    cacheDialog.setTitle(
                        fragment
                            .getString(R.string.cache_message_title)
                    )

                    // The message reads: header, then three starred lines (bookmarks, history with
                    // the file-management note in parentheses, cache), each set off by blank
                    // lines, then cache_cleared and the path, then the footer.
                    val path = PrefsHelper.getCachePath(fragment.context)
                    cacheDialog.setMessage(
                        fragment.getString(R.string.cache_msg_header)
                            + "\n\n\u2606 " + fragment
                            .getString(R.string.clear_bookmarks)
                            + "\n\n\u2606 " + fragment
                            .getString(
                                R.string.clear_browser_history
                            )
                            + " (" + fragment
                            .getString(
                                R.string.file_management_desc
                            )
                            + ")\n\n\u2606 " + fragment
                            .getString(
                                R.string.clear_browser_cache
                            )
                            + "\n\n"
                            + fragment.getString(
                                R.string.cache_cleared
                            ) + " " + path + "\n\n"
                            + fragment.getString(R.string.cache_footer)
                    )

                    // Cancel only hides the dialog, through DialogHideClickListener with code 5.
                    cacheDialog.setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        fragment.getString(R.string.cache_cancel),
                        DialogHideClickListener(
                            cacheDialog,
                            5
                        )
                    )
                    // The path is read again to choose the OK listener: an empty path gives code
                    // 3, any other path gives code 2.
                    val pathForOk = PrefsHelper.getCachePath(
                        fragment.context
                    )
                    if (pathForOk!!.isEmpty()) {
                        cacheDialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            fragment.getString(android.R.string.ok),
                            DialogClickListener(
                                fragment,
                                3
                            )
                        )
                    } else {
                        cacheDialog.setButton(
                            AlertDialog.BUTTON_POSITIVE,
                            fragment.getString(android.R.string.ok),
                            DialogClickListener(
                                fragment,
                                2
                            )
                        )
                    }
                } else {
                    // This is the same two-item choice dialog as in the browser branch, but with
                    // code 1.
                    if (PrefsHelper.getBrowserChoice(
                            fragment.context
                        )!!.isEmpty()
                    ) {
                        val builder = AlertDialog.Builder(
                            fragment.activity
                        )
                        builder.setSingleChoiceItems(
                            arrayOf<CharSequence>(
                                fragment
                                    .getString(
                                        R.string.bookmark_add_desc
                                    ) + " " + fragment
                                    .getString(
                                        R.string.base_url
                                    ),
                                fragment.getString(
                                    R.string.select_default_browser
                                )
                            ),
                            -1,
                            DialogClickListener(
                                fragment,
                                1
                            )
                        )
                        builder.setCancelable(false)
                        builder.setTitle(
                            fragment.getString(R.string.url_title)
                        )
                        dialog = builder.create()
                        fragment.dialog = dialog
                    } else {
                        val intent = Intent(
                            fragment.activity,
                            WebActivity::class.java
                        )
                        intent.putExtra(
                            fragment.getString(R.string.load_url),
                            AppConfigProvider.config()
                                .primaryUrl()
                        )
                        // This launch differs from the browser-label launch only by the is_share
                        // extra set to true.
                        intent.putExtra(
                            fragment.getString(R.string.is_share),
                            true
                        )
                        fragment.startActivity(intent)
                        return
                    }
                }
            } else if (item != fragment.getString(R.string.version_number)) {
                // Every label except the exact version_number string arrives here. Home shows an
                // information dialog whose OK button only hides it, with code 6.
                if (item
                        .contains(
                            fragment
                                .getString(R.string.action_home)
                        )
                ) {
                    dialog = AlertDialog
                        .Builder(
                            fragment
                                .activity
                        ).create()
                    dialog.setTitle(
                        fragment
                            .getString(
                                R.string.home_title
                            )
                    )
                    dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        fragment.getString(android.R.string.ok),
                        DialogHideClickListener(
                            dialog,
                            6
                        )
                    )
                    dialog
                        .setMessage(
                            fragment
                                .getString(
                                    R.string.message_home
                                )
                        )
                } else if (item.contains(
                        fragment.getString(R.string.power_saver_title)
                    )
                ) {
                    // The power-saver dialog joins its two description strings with a space, and
                    // its OK button hides it with code 7.
                    dialog = AlertDialog.Builder(
                        fragment.activity
                    )
                        .create()
                    dialog.setTitle(
                        fragment.getString(R.string.power_saver_title)
                    )
                    dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        fragment.getString(android.R.string.ok),
                        DialogHideClickListener(
                            dialog,
                            7
                        )
                    )
                    dialog.setMessage(
                        fragment
                            .getString(
                                R.string.power_saver_desc_1
                            ) + " " + fragment
                            .getString(R.string.power_saver_desc_2)
                    )
                } else if (item
                        .contains(
                            fragment
                                .getString(R.string.zoom)
                        )
                ) {
                    // swap the zoom entry for its counterpart at position 1
                    val adapter = fragment.settingsAdapter!!
                    // indexOf needs an exact match, while the branch test above used contains. The
                    // removed entry is then replaced at index 1, whatever its old position. For
                    // example, [a, zoom, b] becomes [a, b] and then [a, hidezoom, b].
                    adapter.remove(
                        adapter.get(
                            adapter.indexOf(
                                fragment.getString(
                                    R.string.zoom
                                )
                            )
                        )
                    )
                    adapter.add(
                        1,
                        fragment.getString(
                            R.string.hidezoom
                        )
                    )
                    // commit writes HIDE_ZOOM synchronously. The method returns without building a
                    // dialog.
                    PrefsHelper
                        .getEditor(
                            fragment
                                .context
                        ).putBoolean("HIDE_ZOOM", true)
                        .commit()
                    return
                } else if (item.contains(
                        fragment.getString(R.string.hidezoom)
                    )
                ) {
                    // This mirrors the zoom branch: the hidezoom entry is replaced by zoom at
                    // index 1, and HIDE_ZOOM is stored as false.
                    val adapter = fragment.settingsAdapter!!
                    adapter.remove(
                        adapter.get(
                            adapter.indexOf(
                                fragment.getString(
                                    R.string.hidezoom
                                )
                            )
                        )
                    )
                    adapter.add(
                        1,
                        fragment.getString(R.string.zoom)
                    )
                    PrefsHelper
                        .getEditor(
                            fragment
                                .context
                        ).putBoolean("HIDE_ZOOM", false)
                        .commit()
                    return
                } else if (item.contains(
                        fragment.getString(R.string.privacy)
                    )
                ) {
                    // The privacy_policy resource is passed as the URL for WebActivity to load.
                    val intent = Intent(
                        fragment.activity,
                        WebActivity::class.java
                    )
                    intent.putExtra(
                        fragment.getString(R.string.load_url),
                        fragment
                            .getString(
                                R.string.privacy_policy
                            )
                    )
                    fragment
                        .startActivity(
                            intent
                        )
                    return
                } else if (item.contains(
                        fragment.getString(R.string.fb)
                    )
                ) {
                    // The fb label opens the support resource in the same web screen.
                    val intent = Intent(
                        fragment.activity,
                        WebActivity::class.java
                    )
                    intent.putExtra(
                        fragment.getString(R.string.load_url),
                        fragment.getString(R.string.support)
                    )
                    fragment
                        .startActivity(
                            intent
                        )
                    return
                } else if (item.contains(
                        fragment.getString(R.string.rate_us)
                    )
                ) {
                    // setPackage limits the VIEW intent to com.android.vending. If no such app can
                    // handle it, startActivity throws. The exception is printed and the click does
                    // nothing more.
                    try {
                        val intent =
                            Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(
                            "https://play.google.com/store/apps/details?id=bravonex.tv.webbrowser"
                        )
                        intent.setPackage("com.android.vending")
                        fragment
                            .startActivity(
                                intent
                            )
                        return
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                } else if (item.contains(
                        fragment.getString(R.string.clear_history)
                    )
                ) {
                    // The JSON list stored under "history" (read with a default of "") is parsed,
                    // emptied and written back as an empty JSON list. Then the host activity is
                    // recreated, which rebuilds its fragments.
                    val context = fragment.context
                    val converter =
                        JsonConverter(1)
                    val history = converter
                        .fromJson(
                            List::class.java,
                            PrefsHelper.getPrefs(context)
                                .getString("history", "")
                        ) as MutableList<*>
                    history.clear()
                    val json = converter
                        .toJson(history)
                    PrefsHelper.getEditor(context)
                        .putString("history", json)
                        .commit()
                    fragment.activity
                        .recreate()
                    return
                } else if (item.contains(
                        fragment.getString(R.string.download_file_manager)
                    )
                ) {
                    // The file-manager label shows the same two-item choice dialog with code 5,
                    // stores it on the fragment and shows it below.
                    val builder = AlertDialog.Builder(
                        fragment.activity
                    )
                    builder.setSingleChoiceItems(
                        arrayOf<CharSequence>(
                            fragment
                                .getString(
                                    R.string.bookmark_add_desc
                                ) + " " + fragment
                                .getString(
                                    R.string.base_url
                                ),
                            fragment.getString(
                                R.string.select_default_browser
                            )
                        ),
                        -1,
                        DialogClickListener(
                            fragment,
                            5
                        )
                    )
                    builder.setCancelable(false)
                    builder.setTitle(
                        fragment.getString(R.string.url_title)
                    )
                    dialog = builder.create()
                    fragment.dialog = dialog
                } else {
                    // Any label not matched by an earlier branch and not containing
                    // clear_downloads is ignored.
                    if (!item.contains(
                            fragment.getString(R.string.clear_downloads)
                        )
                    ) {
                        return
                    }

                    // This works like clearing history, but on the list stored under "download".
                    val context = fragment.context
                    val converter =
                        JsonConverter(1)
                    val downloads = converter
                        .fromJson(
                            List::class.java,
                            PrefsHelper.getPrefs(context)
                                .getString("download", "")
                        ) as MutableList<*>
                    downloads.clear()
                    val json = converter
                        .toJson(downloads)
                    PrefsHelper.getEditor(context)
                        .putString("download", json)
                        .commit()
                    fragment.activity
                        .recreate()
                    return
                }
            } else {
                // Reached only when the label equals version_number exactly. intent is assigned
                // only when a browser choice already exists, and that branch opens secondaryUrl
                // instead of primaryUrl.
                val intent: Intent
                if (PrefsHelper.getBrowserChoice(
                        fragment.context
                    )!!.isEmpty()
                ) {
                    val builder = AlertDialog.Builder(
                        fragment
                            .activity
                    )
                    // This is the same choice dialog as the other browser-choice flows, but with
                    // code 4.
                    builder.setSingleChoiceItems(
                        arrayOf<CharSequence>(
                            fragment
                                .getString(
                                    R.string.bookmark_add_desc
                                ) + " " + fragment
                                .getString(
                                    R.string.base_url
                                ),
                            fragment.getString(
                                R.string.select_default_browser
                            )
                        ),
                        -1,
                        DialogClickListener(
                            fragment,
                            4
                        )
                    )
                    builder.setCancelable(false)
                    builder.setTitle(
                        fragment.getString(R.string.url_title)
                    )
                    dialog = builder.create()
                    fragment.dialog = dialog
                } else {
                    intent = Intent(
                        fragment.activity,
                        WebActivity::class.java
                    )
                    intent.putExtra(
                        fragment.getString(R.string.load_url),
                        AppConfigProvider.config()
                            .secondaryUrl()
                    )
                    fragment
                        .startActivity(
                            intent
                        )
                    return
                }
            }
        }

        // Reached only by branches that built a dialog and did not return. Those are the
        // browser-choice dialogs, the cache explanation, home and power saver.
        dialog.show()
    }
}
