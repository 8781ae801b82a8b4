/*
 * Handles clicks in a MainFragment dialog whose behaviour depends on kind. Kinds 0, 1, 4 and any
 * value outside 0 to 4 first copy the first or second stored option, value and text, into the
 * current option through PrefsHelper. Kinds 0, 1 and 4 then open WebActivity with the primary or
 * secondary configured URL before dismissing the fragment's dialog. The remaining kinds only
 * dismiss. Kinds 2 and 3 ignore the clicked item and start the purchase of "full_premium_abo" on
 * the TVActivity host. AppConfigProvider.getConfig() and fragment.dialog must be non-null where
 * they are used, or the !! operators throw.
 */
package app.main.clicks

import android.content.DialogInterface
import android.content.Intent

import config.AppConfigProvider

import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.activities.TVActivity
import bravonex.tv.webbrowser.tvapp.activities.WebActivity
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment

import prefs.PrefsHelper

/**
 * The fragment supplies the context, the host activity, string resources and the dialog to
 * dismiss. Its activity must be a TVActivity for kinds 2 and 3.
 */
class DialogClickListener(
    val fragment: MainFragment,
    /*
        0 = store choice, open the primary URL
        1 = store choice, open the primary URL with auto open
        2, 3 = buy "full_premium_abo"
        4 = store choice, open the secondary URL
        other = store choice only
     */
    val kind: Int,
) : DialogInterface.OnClickListener {
    /**
     * which is the index of the item the user selected. Only index 1 is told apart; any other
     * index, including negative button constants, falls to the first option.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // item 1 selects the second option, anything else the first
                when (which) {
                    1 -> {
                        // Value and text are copied as a pair, so the current option's value and
                        // label always come from the same source option.
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionText(fragment.context)
                        )
                    }

                    else -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionText(fragment.context)
                        )
                    }
                }
                // The URL is passed under the key stored in R.string.webactivity_urls, so
                // WebActivity must read that same key.
                val intent = Intent(fragment.activity, WebActivity::class.java)
                intent.putExtra(
                    fragment.getString(R.string.webactivity_urls),
                    AppConfigProvider.getConfig()!!.getPrimaryUrl()
                )
                // The activity is started before the dialog is dismissed. If fragment.dialog is
                // null, the new activity has already launched when the !! throws.
                fragment.startActivity(intent)
                // dismiss this dialog
                fragment.dialog!!.dismiss()
            }
            // Same option handling as kind 0. The intent also carries auto_open set to true.
            1 -> {
                when (which) {
                    1 -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionText(fragment.context)
                        )
                    }

                    else -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionText(fragment.context)
                        )
                    }
                }


                val intent = Intent(fragment.activity, WebActivity::class.java)
                intent.putExtra(
                    fragment.getString(R.string.webactivity_urls),
                    AppConfigProvider.getConfig()!!.getPrimaryUrl()
                )
                intent.putExtra(
                    fragment.getString(R.string.auto_open),
                    true
                )
                fragment.startActivity(intent)
                // dismiss this dialog
                fragment.dialog!!.dismiss()
            }
            2, 3 -> {
                // The cast fails with ClassCastException if the fragment is hosted by any other
                // activity. This branch never dismisses the dialog itself.
                val activity = fragment.activity as TVActivity
                activity.buyWithAds("full_premium_abo")
            }
            // Same option handling as kind 0, but it opens the secondary URL instead of the
            // primary one.
            4 -> {
                when (which) {
                    1 -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionText(fragment.context)
                        )
                    }

                    else -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionText(fragment.context)
                        )
                    }
                }
                val intent = Intent(fragment.activity, WebActivity::class.java)
                intent.putExtra(
                    fragment.getString(R.string.webactivity_urls),
                    AppConfigProvider.getConfig()!!.getSecondaryUrl()
                )
                fragment.startActivity(intent)
                // dismiss this dialog
                fragment.dialog!!.dismiss()
            }
            else -> {
                // Stores the chosen option without opening any page.
                when (which) {
                    1 -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getSecondOptionText(fragment.context)
                        )
                    }

                    else -> {
                        PrefsHelper.setOptionValue(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionValue(fragment.context)
                        )
                        PrefsHelper.setOptionText(
                            fragment.context, // Context to use
                            PrefsHelper.getFirstOptionText(fragment.context)
                        )
                    }
                }
                fragment.dialog!!.dismiss()
            }
        }
    }
}
