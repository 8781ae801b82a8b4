/*
 * Sets up the TV browser's main screen and keeps purchase entitlements in sync with the billing
 * client. onCreate does launch bookkeeping in the "MyPref" shared preferences: new-user flags, the
 * stored version code, a start counter, and empty JSON values for favorites, history, previews and
 * downloads. It then starts analytics, a Remote Config fetch and a billing connection. The billing
 * client reports changes to onPurchasesUpdated, which hands them to processInAppPurchases and
 * processSubscriptionPurchases. Each of these either acknowledges a purchase or switches a
 * preference flag and recreates the activity, and each needs billingClient to be set already by
 * onCreate or buyWithAds.
 */
package bravonex.tv.webbrowser.tvapp.activities

import json.JsonConverter
import items.TitledItem

import com.google.firebase.remoteconfig.ConfigSettingsJob
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import app.core.AppHelper

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener

import app.callbacks.BillingStartupListener
import app.callbacks.DialogShowListener
import app.callbacks.FinishOnCancelListener

import prefs.PrefsHelper

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import config.AppConfigProvider

import app.rating.ConfigLock

import android.app.AlertDialog
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.Purchase
import app.callbacks.SubscriptionQuery
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.ArrayList
import java.util.HashMap

import bravonex.tv.webbrowser.R
import bravonex.tv.webbrowser.tvapp.fragments.MainFragment

/**
 * Serves as the PurchasesUpdatedListener passed to the BillingClient constructor in both onCreate
 * and buyWithAds, so purchase changes from either client arrive in onPurchasesUpdated.
 */
class TVActivity : FragmentActivity(),
    PurchasesUpdatedListener {
    /**
     * Kept in a field so the cancel and show listeners can be attached after create() and before
     * show(); it stays null unless the dialog branch in onCreate runs.
     */
    @JvmField var termsDialog: AlertDialog? = null
    /**
     * Starts at 0 and is overwritten with the package's first install time in onCreate; if that
     * lookup throws, it stays 0, and the cutoff block later skips a value of 0.
     */
    @JvmField var firstInstallTime: Long? = 0L
    /**
     * Assigned in onCreate before the settings job and the fetch use it with !!.
     */
    @JvmField var remoteConfig: FirebaseRemoteConfig? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Set in onCreate and replaced in buyWithAds when it is not ready; every billing method here
     * dereferences it with !!, so none may run before onCreate has assigned it.
     */
    @JvmField var billingClient: BillingClient? = null
    /**
     * Holds the last list given to onPurchasesUpdated, stored even when the result code is an
     * error or the list is null.
     */
    var purchases: List<Purchase>? = null

    // Listeners for the acknowledgement of each product
    val fullscreenVideoModuleAck = BillingStartupListener(this, 4)
    /**
     * One instance per product is reused for every acknowledge call of that product, so repeated
     * acknowledgements of the same product all report to the same object; the integer differs for
     * each product.
     */
    val premiumAboAck = BillingStartupListener(this, 5)
    val webIncognitoAck = BillingStartupListener(this, 6)
    val webDownloadAck = BillingStartupListener(this, 7)
    val videoFullscreenAck = BillingStartupListener(this, 8)

    /**
     * Preference writes use commit(), so each value is on disk before the following read of the
     * same key; the billing connection is started last, after billingClient is assigned.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tv)
        // Only devices below Android 10 (Q) get this analytics user property; newer ones never set
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            FirebaseAnalytics.getInstance(this).setUserProperty("OLD_ANDROID_VERSION", "TRUE")
        }

        // If the lookup fails, packageInfo stays null and the version-code step further down is
        // skipped.
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics!!.setUserProperty("APP_VARIANT", "tv")

        // Sonst sofort CHECK_NEW_USER auf false
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE)
                .getBoolean("CHECK_NEW_USER_2024", true)
        ) {
            // The check flag is cleared first, so this block runs once per install; a stored
            // version of 0 means no version was ever saved, which marks the user as new.
            PrefsHelper.getEditor(this).putBoolean("CHECK_NEW_USER_2024", false).commit()
            val version: Int =
                applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getInt("version", 0)
            if (version == 0) {
                // NEW_USER bool auf true
                PrefsHelper.getEditor(this).putBoolean("NEW_USER_2024", true).commit()
            }
        }

        if (packageInfo != null) {
            val version_code: Int = packageInfo.versionCode
            // Wenn version leer NEUE INSTALLATION komplett neuer USER
            val version: Int =
                applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getInt("version", 0)
            // The version is written only when none is stored, so it keeps the code from the first
            // launch that saw it, e.g. a user starting on code 40 who later updates to 41 still
            // has 40 stored.
            if (version == 0) {
                PrefsHelper.getEditor(this).putInt("version", version_code).commit()
            }
        }
        // Second lookup of the same package info; on failure the exception goes to Crashlytics and
        // firstInstallTime keeps its previous value.
        try {
            firstInstallTime =
                packageManager.getPackageInfo(packageName, 0).firstInstallTime
        } catch (e: Exception) {
            // Crashlytics is fetched as a component of the default FirebaseApp; if it is absent,
            // onCreate throws a NullPointerException.
            val crashlytics: FirebaseCrashlytics? = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java) as FirebaseCrashlytics?
            if (crashlytics == null) {
                throw NullPointerException("FirebaseCrashlytics component is not present.")
            }
            crashlytics.recordException(e)
        }

        // Installations older than the cutoff get their user mode refreshed once
        if (firstInstallTime!! < 1630610189795L) {
            // A firstInstallTime of 0 (failed lookup) is excluded here, so only a real install
            // time below the cutoff gets into the refresh.
            if (firstInstallTime == null || firstInstallTime != 0L) {
                if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE)
                        .getBoolean("USERMODE_REFRESH", true)
                ) {
                    // USERMODE_REFRESH defaults to true and is cleared before anything else, so
                    // MODE_2021 is written at most once: false when PrefsHelper.isUserMode is
                    // true, true otherwise.
                    PrefsHelper.getEditor(this).putBoolean("USERMODE_REFRESH", false).commit()
                    if (PrefsHelper.isUserMode(this)) {
                        PrefsHelper.getEditor(this).putBoolean("MODE_2021", false).commit()
                    } else {
                        PrefsHelper.getEditor(this).putBoolean("MODE_2021", true).commit()
                    }
                }
            }
        }

        // check was the Start of the app is, by counting the app counts (app starts)
        val all_time_startcount: Int =
            applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getInt("APP_STARTS", 0)
        // Incremented on every onCreate, including those caused by recreate() after an entitlement
        // is granted, e.g. a stored 5 becomes 6.
        PrefsHelper.getEditor(this).putInt("APP_STARTS", all_time_startcount + 1).commit()

        // The layout must hold a MainFragment under main_browse_fragment_tv; a null or different
        // fragment makes this cast throw.
        val mainFragment: MainFragment =
            fragmentManager.findFragmentById(R.id.main_browse_fragment_tv) as MainFragment
        PrefsHelper.getEditor(this).putBoolean("TOU", true).commit()
        // The dialog is shown only when TOU reads false; any exception while building or showing
        // it is swallowed and startup continues.
        try {
            if (!applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getBoolean("TOU", false)) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setMessage(getString(R.string.tou_dialog_message))
                    .setTitle(getString(R.string.tou_dialog_title))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.yes_dialog), null)
                    .setNegativeButton(getString(R.string.no_dialog), null)
                    .setNeutralButton(getString(R.string.privacy_policy), null)
                //Creating dialog box
                termsDialog = builder.create()
                // Cancelling goes to FinishOnCancelListener; the three buttons have null
                // listeners, so pressing one only dismisses the dialog, and the show listener is
                // set before show() so that it fires.
                termsDialog!!.setOnCancelListener(FinishOnCancelListener(this, 0))
                termsDialog!!.setOnShowListener(DialogShowListener(this, 2))
                termsDialog!!.show()
            }
        } catch (e: Exception) {
        }
        // Each stored collection is seeded only when its key is missing or empty, so existing data
        // is not overwritten: favorite, history and download get an empty JSON list, while preview
        // and preview_imgae get an empty JSON map.
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getString("favorite", "")!!.isEmpty()
        ) {
            val bookmark: ArrayList<Any> = ArrayList<Any>()
            val json: String = JsonConverter(1).toJson(bookmark)
            PrefsHelper.getEditor(this).putString("favorite", json).commit()
        }
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getString("preview", "")!!.isEmpty()
        ) {
            val preview: HashMap<String, String> = HashMap<String, String>()
            val json: String = JsonConverter(1).toJson(preview)
            PrefsHelper.getEditor(this).putString("preview", json).commit()
        }
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE)
                .getString("preview_imgae", "")!!.isEmpty()
        ) {
            val preview: HashMap<String, String> = HashMap<String, String>()
            val json: String = JsonConverter(1).toJson(preview)
            PrefsHelper.getEditor(this).putString("preview_imgae", json).commit()
        }
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getString("history", "")!!.isEmpty()
        ) {
            val bookmark: ArrayList<Any> = ArrayList<Any>()
            val json: String = JsonConverter(1).toJson(bookmark)
            PrefsHelper.getEditor(this).putString("history", json).commit()
        }
        if (applicationContext.getSharedPreferences("MyPref", MODE_PRIVATE).getString("download", "")!!.isEmpty()
        ) {
            val download: ArrayList<Any> = ArrayList<Any>()
            val json: String = JsonConverter(1).toJson(download)
            PrefsHelper.getEditor(this).putString("download", json).commit()
        }
        var configLock: ConfigLock? = AppConfigProvider.getConfigLock()
        // configLock comes from AppConfigProvider and is dereferenced with !!, so a null result
        // throws here before analytics and billing start.
        configLock!!.initialize("", "", "", "", "", this)

        // Logged on every onCreate, so recreations after a purchase count as extra starts too.
        firebaseAnalytics!!.logEvent("NEW_TV_EVENT_APP_START", null)

        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance()

        // Set the minimum fetch interval to 0 seconds
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L)
        // Only the fetch timeout and minimum fetch interval are copied from the builder into a new
        // settings object; with an interval of 0, fetches are not held back by the age of cached
        // values.
        val configSettings = FirebaseRemoteConfigSettings()
        configSettings.fetchTimeoutInSeconds = settingsBuilder.fetchTimeoutInSeconds
        configSettings.minimumFetchIntervalInSeconds = settingsBuilder.minimumFetchIntervalInSeconds

        // Apply the settings on the Remote Config executor
        Tasks.call(remoteConfig!!.executor, ConfigSettingsJob(0, remoteConfig!!, configSettings))

        // Fetch remote config
        val fetchTask: Task<Boolean> = remoteConfig!!.fetchAndActivate()

        // Process the returned task on the main thread, bound to the lifecycle of this activity
        fetchTask.addOnCompleteListener(this, BillingStartupListener(this, 3))

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        billingClient = BillingClient(
            this,
            this
        )
        // Connecting is asynchronous and onCreate returns before it completes, so later callers
        // have to check isReady, as buyWithAds does.
        billingClient!!.startConnection(
            AppHelper(this as Any, 1)
        )
    }

    // Called by the billing client when purchases are updated
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        // Stored before the response code is checked, so it can be null or belong to a failed
        // result.
        this.purchases = purchases
        // With code 0 and a list, the same list goes through both processors; each matches only
        // its own product IDs, so in-app products are ignored by the subscription pass and the
        // reverse.
        if (billingResult.responseCode == 0 && purchases != null) {
            processInAppPurchases(purchases)
            processSubscriptionPurchases(purchases)
        } else if (billingResult.responseCode == 7) {
            // With code 7, the client's current purchases are queried again for both the "inapp"
            // and "subs" types, each with its own listener instance; any other code is ignored.
            billingClient!!.queryPurchasesAsync(
                "inapp",
                BillingStartupListener(this, 1)
            )
            billingClient!!.queryPurchasesAsync(
                "subs",
                BillingStartupListener(this, 2)
            )
        }
    }

    /**
     * Handling in-app purchases
     */
    fun processInAppPurchases(purchases: List<Purchase>) {
        // Products are matched by name in each purchase's SKU list, so a purchase holding several
        // of these products gets one acknowledge call per product, all with the same token.
        for (purchase: Purchase in purchases) {
            // if item is purchased
            if (purchase.getPurchaseState() == 1) {
                // if item is purchased and not acknowledged
                if (!purchase.isAcknowledged()) {
                    if (purchase.getSkus().contains("fullscreen_video_module")) {
                        // A null token throws IllegalArgumentException, which ends the loop and
                        // leaves the rest of the list unprocessed.
                        if (purchase.getPurchaseToken() == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgeParams = TitledItem(3)
                        acknowledgeParams.x = purchase.getPurchaseToken()
                        billingClient!!.acknowledgePurchase(acknowledgeParams, fullscreenVideoModuleAck)
                    }
                    if (purchase.getSkus().contains("web_download")) {
                        if (purchase.getPurchaseToken() == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgeParams = TitledItem(3)
                        acknowledgeParams.x = purchase.getPurchaseToken()
                        billingClient!!.acknowledgePurchase(acknowledgeParams, webDownloadAck)
                    }
                    if (purchase.getSkus().contains("video_fullscreen")) {
                        if (purchase.getPurchaseToken() == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgeParams = TitledItem(3)
                        acknowledgeParams.x = purchase.getPurchaseToken()
                        billingClient!!.acknowledgePurchase(acknowledgeParams, videoFullscreenAck)
                    }
                    if (purchase.getSkus().contains("web_incognito")) {
                        if (purchase.getPurchaseToken() == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgeParams = TitledItem(3)
                        acknowledgeParams.x = purchase.getPurchaseToken()
                        billingClient!!.acknowledgePurchase(acknowledgeParams, webIncognitoAck)
                    }
                } else {
                    // Grant entitlement to the user for item purchase.
                    if (purchase.getSkus().contains("fullscreen_video_module")) {
                        // Checking the flag first means recreate() runs only when an entitlement
                        // is newly granted; a purchase that grants several new products calls
                        // recreate() once for each.
                        if (!PrefsHelper.hasFullscreenVideoModule(this)) {
                            PrefsHelper.setFullscreenVideoModule(this, true)
                            recreate()
                        }
                    }
                    if (purchase.getSkus().contains("video_fullscreen")) {
                        if (!PrefsHelper.hasVideoFullscreen(this)) {
                            PrefsHelper.setVideoFullscreen(this, true)
                            recreate()
                        }
                    }
                    if (purchase.getSkus().contains("web_download")) {
                        if (!PrefsHelper.hasWebDownload(this)) {
                            PrefsHelper.setWebDownload(this, true)
                            recreate()
                        }
                    }
                    if (purchase.getSkus().contains("web_incognito")) {
                        if (!PrefsHelper.hasWebIncognito(this)) {
                            PrefsHelper.setWebIncognito(this, true)
                            recreate()
                        }
                    }
                }
            } else if (purchase.getPurchaseState() == 0) {
                // Unspecified state: revoke the entitlement
                if (purchase.getSkus().contains("fullscreen_video_module")) {
                    // Purchases in state 0 clear every matching flag, and unlike the grant path no
                    // recreate() follows.
                    PrefsHelper.setFullscreenVideoModule(this, false)
                }
                if (purchase.getSkus().contains("web_incognito")) {
                    PrefsHelper.setWebIncognito(this, false)
                }
                if (purchase.getSkus().contains("video_fullscreen")) {
                    PrefsHelper.setVideoFullscreen(this, false)
                }
                if (purchase.getSkus().contains("web_download")) {
                    PrefsHelper.setWebDownload(this, false)
                }
            }
        }
    }

    /**
     * Handling subscription purchases
     */
    fun processSubscriptionPurchases(purchases: List<Purchase>) {
        // Works like processInAppPurchases but for "full_premium_abo" only, acknowledging through
        // premiumAboAck and recreating when the premium flag is newly set.
        for (purchase: Purchase in purchases) {
            // if item is purchased
            if (purchase.getPurchaseState() == 1) {
                // if item is purchased and not acknowledged
                if (!purchase.isAcknowledged()) {
                    if (purchase.getSkus().contains("full_premium_abo")) {
                        if (purchase.getPurchaseToken() == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgeParams = TitledItem(3)
                        acknowledgeParams.x = purchase.getPurchaseToken()
                        billingClient!!.acknowledgePurchase(acknowledgeParams, premiumAboAck)
                    }
                } else {
                    // Grant entitlement to the user for item purchase.
                    if (purchase.getSkus().contains("full_premium_abo")) {
                        if (!PrefsHelper.hasFullPremiumAbo(this)) {
                            PrefsHelper.setFullPremiumAbo(this, true)
                            recreate()
                        }
                    }
                }
            } else if (purchase.getPurchaseState() == 0) {
                // Unspecified state: revoke the entitlement
                if (purchase.getSkus().contains("full_premium_abo")) {
                    PrefsHelper.setFullPremiumAbo(this, false)
                }
            }
        }
    }

    /**
     * Queries the details of the given subscription
     */
    fun querySubscription(item: String) {
        // The single ID is wrapped in a list and then copied again into the ArrayList that the
        // params hold.
        val itemList: MutableList<String> = ArrayList<String>()
        itemList.add(item)
        val skuList: ArrayList<String> = ArrayList<String>(itemList)

        // Set the params.
        val skuDetailsParams = SubscriptionQuery(11, false)
        // The params are set to the "subs" type with a one-item list, and the results go to a new
        // BillingStartupListener created with 0.
        skuDetailsParams.skuType = "subs"
        skuDetailsParams.skuList = skuList
        billingClient!!.querySkuDetailsAsync(
            skuDetailsParams,
            BillingStartupListener(this, 0)
        )
    }

    // Switches to buying with ads and queries the premium subscription
    fun buyWithAds(productId: String) {
        // BUY_WITH_ADS is saved and set as an analytics property before any billing call, so both
        // stay set even if no query happens.
        PrefsHelper.getEditor(this).putBoolean("BUY_WITH_ADS", true).commit()
        firebaseAnalytics!!.setUserProperty("BUY_WITH_ADS", "TRUE")
        // With a ready client, the premium subscription is queried right away; otherwise a new
        // client replaces the old one and a connection is started with a SubscriptionQuery
        // listener, with no query made in this branch.
        if ((billingClient)!!.isReady()) {
            querySubscription("full_premium_abo")
        } else {
            billingClient = BillingClient(
                this,
                this
            )
            // Start the setup. This is asynchronous and the specified listener will be called once setup completes.
            billingClient!!.startConnection(SubscriptionQuery(this, 13))
        }
    }
}
