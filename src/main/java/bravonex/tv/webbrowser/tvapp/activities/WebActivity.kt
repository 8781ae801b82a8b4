/*
 * Runs a TV web browser screen. onCreate loads a WebView with settings, a user agent and an
 * initial scale chosen from stored preferences and remote config, wires the toolbar and mouse-bar
 * buttons to numbered WebActionClickListener actions, and loads the URL resolved from the launch
 * intent. The activity is also the billing purchases listener: purchase updates are acknowledged
 * and copied into PrefsHelper flags. startAdPlayback and updateFullscreenState read those flags to
 * decide whether to play a preroll ad and whether to show the free-fullscreen counter. Most later
 * methods use the views found in onCreate with !!, so they assume onCreate got past those lookups.
 * If any step of onCreate throws, initFailed is set and onResume posts ActivityRunnable after two
 * seconds instead of refreshing state.
 */
package bravonex.tv.webbrowser.tvapp.activities

import bravonex.tv.webbrowser.tvapp.R
import app.rating.AppRater
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import mediasource.MediaSourceFactorySupplier

import collections.ArrayFixedList

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener

import app.callbacks.ActivityRunnable
import app.callbacks.AdErrorViewHider
import app.callbacks.AdEventHandler
import app.callbacks.DialogShowListener
import app.callbacks.DownloadStartListener
import app.callbacks.EmptyClickListener
import app.callbacks.FinishOnCancelListener
import listeners.FullscreenChromeClient
import app.callbacks.FullscreenModeListener
import app.callbacks.BillingCallback
import app.callbacks.WebActionClickListener

import callbacks.BillingConnectionCallback

import ad.web.BrowserWebViewClient

import android.app.AlertDialog
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ZoomControls

import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.PlayerView

import focus.FocusChangeListener

import com.android.billingclient.api.Purchase
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import app.callbacks.SubscriptionQuery
import androidx.media3.common.MediaItem.DrmConfiguration
import com.google.firebase.analytics.FirebaseAnalytics

import java.net.URLEncoder
import java.util.Collections

import bravonex.tv.webbrowser.tvapp.utils.AP
import bravonex.tv.webbrowser.tvapp.webview.MyWebview

import androidx.media3.common.MediaItem.ClippingProperties
import androidx.media3.common.MediaItem.ClippingConfiguration
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem.LocalConfiguration
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaItem.LiveConfiguration
import androidx.media3.common.MediaItem.RequestMetadata

import androidx.media3.common.MediaItem.AdsConfiguration

import checks.Preconditions as StateChecks

import androidx.media3.exoplayer.ExoPlayer

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.media3.exoplayer.ima.ImaAdsLoader
import ads.AdsConfig
import config.ConfigHolder
import app.rating.ConfigLock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import prefs.PrefsHelper
import config.AppConfigProvider
import items.TitledItem

class WebActivity : FragmentActivity(), PurchasesUpdatedListener {
    /**
     * Found in onCreate; player and adsLoader are built only in startAdPlayback, and both are
     * released again in onStop and onDestroy.
     */
    @JvmField var playerView: PlayerView? = null
    @JvmField var player: ExoPlayer? = null
    @JvmField var adsLoader: ImaAdsLoader? = null
    /**
     * Created lazily by whichever of onCreate or startAdPlayback needs it first, then reused, so
     * the SDK initialisation and the ads loader share one settings object.
     */
    var imaSettings: ImaSdkSettings? = null

    /**
     * Set only when the like dialog's launch-count condition in onCreate holds; otherwise it stays
     * null.
     */
    @JvmField var likeDialog: AlertDialog? = null
    @JvmField var secondaryDialog: AlertDialog? = null
    /**
     * Set by the catch at the end of onCreate; onResume reads it to choose between the delayed
     * runnable and a state refresh.
     */
    var initFailed = false
    @JvmField var pendingFlag = false

    @JvmField var webView: MyWebview? = null
    @JvmField var cursorLayer: AP? = null
    @JvmField var chromeClient: FullscreenChromeClient? = null
    var webViewClient: BrowserWebViewClient? = null
    /**
     * Nullable on purpose: it stays null if onCreate throws before reading the intent extra, and
     * onPause then clears nothing.
     */
    var clearDataOnPause: Boolean? = null
    @JvmField var toolbarLayout: LinearLayout? = null
    @JvmField var mouseBarLayout: LinearLayout? = null
    var userAgentButton: ImageView? = null
    @JvmField var linkModeButton: ImageView? = null
    var reloadButton: ImageView? = null
    var copyUrlButton: ImageView? = null
    var goBackButton: ImageView? = null
    var goForwardButton: ImageView? = null
    var loadProgress: ProgressBar? = null
    /**
     * First-install time in milliseconds from PackageManager, or 0 when that lookup throws.
     */
    var installTime: Long? = null
    var zoomControls: ZoomControls? = null
    var closeButton: ImageView? = null
    var mouseSpeedLabel: TextView? = null
    var mouseSizeLabel: TextView? = null
    var toggled = false
    var mouseBarToggleButton: ImageView? = null
    @JvmField var urlField: EditText? = null
    var fullscreenButton: ImageView? = null
    var fullscreenCountLabel: TextView? = null
    var premiumLayout: LinearLayout? = null

    @JvmField var billingClient: BillingClient? = null
    /**
     * Last list handed to onPurchasesUpdated; it may be null when billing reports no purchases.
     */
    var purchases: List<Purchase>? = null


    companion object {
        /**
         * Lives in the companion, so the two-second back-press window is shared by every instance
         * of this activity in the process, not reset when a new one is created.
         */
        @JvmField
        var lastBackPressTime = 0L
    }

    /**
     * Local asset used as the content item that carries the ad; the preroll plays before it.
     */
    val placeholderVideoUri = "asset:///dummy.mp4"
    /**
     * Attached to the placeholder media item in startAdPlayback as its ad tag URI; the string is
     * passed as it stands.
     */
    val adTagUrl = "https://pubads.g.doubleclick.net/gampad/ads?iu=[ad_unit_path]&description_url=https%3A%2F%2Fbrowser-home.example&tfcd=0&npa=0&sz=400x300%7C640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&correlator=[placeholder]&vpmute=0&vpa=click&url=https%3A%2F%2Fbrowser-home.example&vpos=preroll&rdid=[placeholder]&is_lat=[placeholder]&idtype=rida&an=[app_name]"
    @JvmField val imaLogTag = "ImaExoPlayerExample"

    /**
     * One acknowledgement listener per product, each a BillingCallback built with its own integer
     * argument; the purchase handlers pass the matching one to acknowledgePurchase.
     */
    val premiumSubscriptionHandler =
        BillingCallback(this, 0)

    val videoModuleHandler =
        BillingCallback(this, 2)

    val incognitoHandler =
        BillingCallback(this, 4)

    val downloadHandler =
        BillingCallback(this, 7)

    val videoFullscreenHandler =
        BillingCallback(this, 8)


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Handler()
        // All setup sits in one try block. An exception at any step leaves every later field null
        // and sets initFailed, so methods that use those fields with !! will throw if they run
        // after a failed start.
        try {
            setContentView(R.layout.activity_web)

            // Initialises the IMA SDK with imaSettings. If it is null, a new settings object is
            // created and stored in the same expression, so startAdPlayback later reuses it.
            ImaSdkFactory
                .getInstance()
                .initialize(
                    this,
                    imaSettings
                        ?: ImaSdkFactory
                            .getInstance()
                            .createImaSdkSettings()
                            .also { imaSettings = it },
                )

            playerView = findViewById(R.id.ad_player_view)

            // The rating flow runs only when the intent has no true "zoom" extra. countLaunch runs
            // before launch_count is read, and the dialog needs LIKE to be false and the count to
            // equal exactly 4. A count of 5 or more never shows it again.
            if (!intent.getBooleanExtra("zoom", false)) {
                AppRater.countLaunch(this)

                if (!PrefsHelper.prefs(this).getBoolean("LIKE", false)
                        && getSharedPreferences("apprater", MODE_PRIVATE).getLong(
                        "launch_count",
                        0L,
                    ) == 4L
                ) {
                    FirebaseAnalytics
                        .getInstance(this)
                        .logEvent("NEW_LIKE_DIA_START", null)

                    // The buttons get null listeners here. Their handling is left to the show
                    // listener attached after create(), and cancelling the dialog goes to
                    // FinishOnCancelListener.
                    val builder = AlertDialog.Builder(this)
                    builder
                        .setMessage(
                            this.getString(
                                R.string.new_like_description,
                            ),
                        )
                        .setTitle(this.getString(R.string.new_like_title))
                        .setCancelable(true)
                        .setPositiveButton(
                            this.getString(
                                R.string.new_like_btn_yes,
                            ),
                            null,
                        )
                        .setNegativeButton(
                            this.getString(
                                R.string.new_like_btn_no,
                            ),
                            null,
                        )
                        .setNeutralButton(
                            this.getString(
                                android.R.string.cancel,
                            ),
                            null,
                        )

                    likeDialog = builder.create()
                    likeDialog!!.setOnCancelListener(FinishOnCancelListener(this, 1))
                    likeDialog!!.setOnShowListener(DialogShowListener(this, 0))
                    likeDialog!!.show()
                }
            }

            // The extra's key comes from a string resource, not a literal. Both
            // BrowserWebViewClient and onPause read the resulting flag.
            clearDataOnPause = intent.getBooleanExtra(
                this.getString(
                    R.string.is_share,
                ), false,
            )

            // The WebView has to be focusable in touch mode so it can hold focus when driven by
            // keys rather than touch.
            webView = findViewById<View>(R.id.web_view) as MyWebview
            webView!!.isFocusableInTouchMode = true
            webView!!.isFocusable = true

            // The activity acts as its own purchases listener, so onPurchasesUpdated gets every
            // update from this client. FullscreenModeListener receives the connection state.
            billingClient = BillingClient(this, this)

            billingClient!!.startConnection(
                FullscreenModeListener(this),
            )

            // JavaScript and DOM storage are on, and content and file access are allowed. Access
            // from file URLs to other file or universal origins stays off.
            val webSettings: WebSettings = webView!!.getSettings()
            webSettings.setJavaScriptEnabled(true)
            webSettings.allowContentAccess = true
            webSettings.allowFileAccess = true
            webSettings.allowFileAccessFromFileURLs = false
            webSettings.setDomStorageEnabled(true)
            webSettings.allowFileAccessFromFileURLs = false
            webSettings.allowUniversalAccessFromFileURLs = false
            webSettings.setAllowFileAccess(true)
            webSettings.setPluginState(WebSettings.PluginState.ON)

            // Defaults to 0, so a failed package lookup lands in the older-install branch of the
            // threshold check below.
            installTime = 0L

            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                installTime = packageInfo.firstInstallTime
            } catch (e: Exception) {
                // Crashlytics is looked up on the default FirebaseApp. If the component is
                // missing, the NullPointerException escapes to the outer catch and ends onCreate
                // with initFailed set.
                val crashReporter = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java) as FirebaseCrashlytics?
                    ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
                crashReporter.recordException(e)
            }

            userAgentButton = findViewById(R.id.btn_user_agent)
            linkModeButton = findViewById(R.id.btn_link_follow)

            // Actions 6 to 10 belong to the mouse-bar buttons: hide bar, speed down, size down,
            // size up and speed up, in that order.
            findViewById<ImageView>(R.id.btn_mouse_bar_hide)!!.setOnClickListener(
                WebActionClickListener(this, 6),
            )

            findViewById<ImageView>(R.id.mouse_speed_down)!!.setOnClickListener(
                WebActionClickListener(this, 7),
            )

            findViewById<ImageView>(R.id.mouse_size_down)!!.setOnClickListener(
                WebActionClickListener(this, 8),
            )

            findViewById<ImageView>(R.id.mouse_size_up)!!.setOnClickListener(
                WebActionClickListener(this, 9),
            )

            findViewById<ImageView>(R.id.mouse_speed_up)!!.setOnClickListener(
                WebActionClickListener(this, 10),
            )

            // Installs newer than this fixed millisecond threshold get the START_23 agents from
            // remote config. When NEW_USER_2024 is also true, the START_24 values overwrite them.
            // Older installs change their agents only if the last URL contains the search path.
            if (installTime!! > 1673253824000L) {
                PrefsHelper.setStartUserAgent(
                    this,
                    FirebaseRemoteConfig.getInstance().getString("START_23_WEB_USERAGENT"),
                )

                PrefsHelper.setStartUserAgentStandard(
                    this,
                    FirebaseRemoteConfig.getInstance().getString("START_23_WEB_USERAGENT_STANDARD"),
                )

                if (PrefsHelper.prefs(this)
                        .getBoolean("NEW_USER_2024", false)
                ) {
                    FirebaseAnalytics
                        .getInstance(this)
                        .logEvent("NEW_USER_2024", null)

                    PrefsHelper.setStartUserAgent(
                        this,
                        FirebaseRemoteConfig.getInstance().getString("START_24_WEB_USERAGENT"),
                    )

                    PrefsHelper.setStartUserAgentStandard(
                        this,
                        FirebaseRemoteConfig.getInstance().getString("START_24_WEB_USERAGENT_STANDARD"),
                    )
                }
            } else {
                val lastUrl = PrefsHelper.getLastUrl(this)
                // getLastUrl is dereferenced with !!, so a null last URL throws here and onCreate
                // stops through the catch.
                if (lastUrl!!.contains("browser-home.example/search/")) {
                    PrefsHelper.setStartUserAgent(
                        this,
                        FirebaseRemoteConfig.getInstance().getString("MY_SEARCH_WEB_USERAGENT"),
                    )
                    PrefsHelper.setStartUserAgentStandard(
                        this,
                        FirebaseRemoteConfig.getInstance().getString("MY_SEARCH_WEB_USERAGENT_STANDARD"),
                    )
                }
            }

            // In desktop mode the desktop scale and desktop agent are applied. In mobile mode the
            // mobile scale is set first, and NEW_USER_2024 replaces it with the desktop scale
            // while the agent stays the standard one.
            if (PrefsHelper.isDesktopMode(this)) {
                FirebaseAnalytics
                    .getInstance(this)
                    .setUserProperty("USERAGENT_MODE", "DESKTOP")

                webView!!.setInitialScale(
                    PrefsHelper.getDesktopInitialScale(this).toInt(),
                )

                webSettings.userAgentString = PrefsHelper.getDesktopUserAgent(this)
                userAgentButton!!.setImageResource(R.drawable.ic_useragent_desktop)
            } else {
                webView!!.setInitialScale(
                    PrefsHelper.getMobileInitialScale(this).toInt(),
                )

                if (PrefsHelper.prefs(this)
                        .getBoolean("NEW_USER_2024", false)
                ) {
                    webView!!.setInitialScale(
                        PrefsHelper.getDesktopInitialScale(this).toInt(),
                    )
                }

                FirebaseAnalytics
                    .getInstance(this)
                    .setUserProperty("USERAGENT_MODE", "MOBILE")

                // The agent comes from the "useragent_standard" preference and falls back to the
                // app_version2 string when that key was never written.
                webSettings.userAgentString = PrefsHelper.prefs(this).getString(
                    "useragent_standard",
                    this.getString(
                        R.string.app_version2,
                    ),
                )
                userAgentButton!!.setImageResource(R.drawable.ic_useragent_mobile)
            }

            // LINK_FOLLOW defaults to true, so a fresh install shows the link-on icon and reports
            // LINK_MODE as ON.
            if (PrefsHelper.prefs(this)
                    .getBoolean("LINK_FOLLOW", true)
            ) {
                FirebaseAnalytics
                    .getInstance(this)
                    .setUserProperty("LINK_MODE", "ON")
                linkModeButton!!.setImageResource(R.drawable.ic_link_on)
            } else {
                FirebaseAnalytics
                    .getInstance(this)
                    .setUserProperty("LINK_MODE", "OFF")
                linkModeButton!!.setImageResource(R.drawable.ic_link_off)
            }

            // Written once. After the first launch the read returns true and the commit is
            // skipped.
            if (!PrefsHelper.prefs(this)
                    .getBoolean("fancy", false)
            ) {
                PrefsHelper.editor(this)
                    .putBoolean("fancy", true).commit()
            }

            toolbarLayout = findViewById(
                R.id.toolbar,
            )

            cursorLayer = findViewById(
                R.id.cursor_layer,
            )

            mouseBarLayout = findViewById(
                R.id.mouse_bar,
            )

            reloadButton = findViewById(
                R.id.btn_reload,
            )

            copyUrlButton = findViewById(
                R.id.btn_copy_url,
            )

            goBackButton = findViewById(
                R.id.btn_back,
            )

            goForwardButton = findViewById(
                R.id.btn_forward,
            )

            zoomControls = findViewById<View>(
                R.id.zoom_controls,
            ) as ZoomControls

            closeButton = findViewById(
                R.id.btn_close,
            )

            mouseSpeedLabel = findViewById(
                R.id.mouse_speed_label,
            )

            mouseSizeLabel = findViewById(
                R.id.mouse_size_label,
            )

            // Both label updates must run after the two label views are found just above; each one
            // dereferences its label with !!.
            updateMouseSpeedLabel()
            updateMouseSizeLabel()

            mouseBarToggleButton = findViewById(
                R.id.btn_mouse_bar_toggle,
            )

            loadProgress = findViewById(
                R.id.load_progress,
            )

            urlField = findViewById(
                R.id.url_field,
            )

            urlField!!.onFocusChangeListener = FocusChangeListener(this, 2)
            mouseBarToggleButton!!.setOnClickListener(
                WebActionClickListener(this, 11),
            )

            // HIDE_ZOOM defaults to false, so the zoom controls are visible unless the user hid
            // them.
            if (PrefsHelper.prefs(this).getBoolean("HIDE_ZOOM", false)) {
                zoomControls!!.visibility = View.GONE
            } else {
                zoomControls!!.visibility = View.VISIBLE
            }

            AppConfigProvider.instance()!!
            // ConfigLock.resolveUrl is called three times in this method: for the URL field, for
            // webView.init and for loadUrl. The field, the WebView's setup and the first page all
            // come from these separate calls.
            urlField!!.setText(ConfigLock.resolveUrl(this, intent))

            premiumLayout = findViewById(
                R.id.premium_layout,
            )

            fullscreenCountLabel = findViewById(
                R.id.fullscreen_count,
            )

            fullscreenButton = findViewById(
                R.id.fullscreen_icon,
            )

            // Needs fullscreenCountLabel, fullscreenButton and premiumLayout, so it has to stay
            // after those three lookups.
            updateFullscreenState()

            premiumLayout!!.setOnClickListener(
                WebActionClickListener(this, 12),
            )

            copyUrlButton!!.setOnClickListener(
                WebActionClickListener(this, 17),
            )

            reloadButton!!.setOnClickListener(
                WebActionClickListener(this, 18),
            )

            userAgentButton!!.setOnClickListener(
                WebActionClickListener(this, 19),
            )

            // Actions 0 to 5 go, in order, to the link-mode, back, forward, zoom-in, zoom-out and
            // close controls, and 17 to 19 to copy URL, reload and user agent.
            linkModeButton!!.setOnClickListener(
                WebActionClickListener(this, 0),
            )

            goBackButton!!.setOnClickListener(
                WebActionClickListener(this, 1),
            )

            goForwardButton!!.setOnClickListener(
                WebActionClickListener(this, 2),
            )

            zoomControls!!.setOnZoomInClickListener(
                WebActionClickListener(
                    this,
                    3,
                ),
            )

            zoomControls!!.setOnZoomOutClickListener(
                WebActionClickListener(
                    this,
                    4,
                ),
            )

            closeButton!!.setOnClickListener(
                WebActionClickListener(
                    this,
                    5,
                ),
            )

            // The client receives the toolbar, URL field, reload button and clear-data flag. Every
            // one is dereferenced with !!, so all must have been assigned above.
            webViewClient = BrowserWebViewClient(
                this,
                toolbarLayout!!,
                urlField!!,
                reloadButton!!,
                clearDataOnPause!!,
            )

            val progressView: View? = findViewById<View?>(R.id.video_loading)
            val nonVideoLayout = findViewById<View>(R.id.video_layout) as ViewGroup

            // The loading view is nullable and passed through as found. The chrome client is
            // handed the video layout, the WebView and the progress bar to work with.
            chromeClient = FullscreenChromeClient(
                progressView,
                this,
                nonVideoLayout,
                webView,
                loadProgress!!,
            )

            // A second FullscreenModeListener, separate from the one given to the billing
            // connection, receives the chrome client's fullscreen mode events.
            chromeClient!!.fullscreenModeListener = FullscreenModeListener(this)

            AppConfigProvider.instance()!!
            webView!!.init(
                this,
                ConfigLock.resolveUrl(this, intent),
            )

            webView!!.setWebViewClient(webViewClient!!)
            webView!!.setWebChromeClient(chromeClient)
            // Third-party cookies are accepted for this WebView; onPause may wipe them again when
            // the share flag is set.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
            webView!!.setDownloadListener(DownloadStartListener(this, 0))
            AppConfigProvider.instance()!!
            // The !! means a null resolved URL throws here. That sends onCreate to the catch after
            // the WebView is already wired.
            webView!!.loadUrl(ConfigLock.resolveUrl(this, intent)!!)

            // SHOW_MOUSE_SPEED defaults to true. Both branches reset and show cursorLayer; they
            // differ only in the mouse bar and the WebView's top margin.
            if (PrefsHelper.prefs(this)
                    .getBoolean("SHOW_MOUSE_SPEED", true)
            ) {
                showMouseBar()
                cursorLayer!!.reset()
                cursorLayer!!.show()
            } else {
                hideMouseBar()
                cursorLayer!!.reset()
                cursorLayer!!.show()
            }
        } catch (e: Exception) {
            // The exception is not rethrown. onResume uses this flag to post ActivityRunnable two
            // seconds later.
            initFailed = true
        }
    }

    public override fun onBackPressed() {
        // Requires chromeClient, which onCreate sets near its end.
        val client = chromeClient!!

        // While a video is fullscreen, back only leaves fullscreen and leaves lastBackPressTime
        // untouched.
        if (client.fullscreen) {
            client.onHideCustomView()
        } else {
            // Only a second press within two seconds navigates back or leaves.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                if (webView!!.canGoBack()) {
                    webView!!.goBack()
                } else {
                    super.onBackPressed()
                }
            } else {
                Toast.makeText(
                    this,
                    this.getString(
                        R.string.press_back_again,
                    ),
                    Toast.LENGTH_SHORT,
                ).show()
            }
            // Updated on every non-fullscreen press, including the one that navigated. Presses at
            // 0, 1500 and 3000 ms give a toast, then goBack (0+2000 > 1500), then goBack again
            // (1500+2000 > 3000).
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        // Long presses of the back key are swallowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the long press, so the default long-press handling for back
            // never runs.
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    public override fun onResume() {
        super.onResume()
        // After a failed onCreate the views are missing, so the state refresh is skipped. Instead
        // ActivityRunnable is posted to the main looper with a 2000 ms delay.
        if (initFailed) {
            Handler(Looper.getMainLooper()).postDelayed(
                ActivityRunnable(this, 0),
                2000L,
            )
        } else {
            // Runs on every resume, so purchase flags or the uses count changed elsewhere show up
            // when the user returns.
            updateFullscreenState()
        }
    }

    public override fun onPause() {
        super.onPause()
        val clearData = clearDataOnPause

        // Null (onCreate failed early) and false both leave browsing data alone. True removes all
        // cookies, flushes the store and deletes all web storage on every pause, not only on exit.
        if (clearData != null) {
            if (clearData) {
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
                WebStorage.getInstance().deleteAllData()
            }
        }
    }

    public override fun onStop() {
        super.onStop()

        // Teardown runs only on API levels above M. The player is detached from the ads loader and
        // the view before release, and nulling it lets startAdPlayback build a fresh one.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playerView?.onPause()
            playerView?.visibility = View.GONE
            adsLoader?.setPlayer(null)
            playerView?.setPlayer(null)
            player?.release()
            player = null
        }
    }

    override fun onDestroy() {
        // The ads loader outlives onStop and is released only here, before the superclass
        // teardown.
        adsLoader?.release()
        super.onDestroy()
    }


    fun startAdPlayback() {

        // No ad is played if any of the three purchase flags is set.
        val adsAllowed = !PrefsHelper.isFullscreenModulePurchased(this) &&
                !PrefsHelper.isVideoFullscreenPurchased(this) &&
                !PrefsHelper.isPremiumPurchased(this)

        if (adsAllowed) {
            val notZoomed = !intent.getBooleanExtra(
                "zoom",
                false,
            )

            if (notZoomed) {
                val raterPrefs = getSharedPreferences(
                    "apprater",
                    MODE_PRIVATE,
                )

                // Needs more than two launches. For example, launch_count 3 plays the ad and 2
                // does not. The zoom-intent case is excluded as well.
                if (raterPrefs.getLong("launch_count", 0L) > 2L) {
                    playerView!!.visibility = View.VISIBLE

                    val appContext = applicationContext
                    // ConfigHolder(2) is passed as the loader's third constructor argument. The
                    // AdsConfig carries the error and event handlers and the shared IMA settings.
                    val adsHolder = ConfigHolder(2)

                    val adEventHandler = AdEventHandler(this, 0)
                    val adErrorViewHider = AdErrorViewHider(this, 0)

                    // Create an AdsLoader.
                    adsLoader = ImaAdsLoader(
                        appContext,
                        AdsConfig(
                            10000L,
                            -1,
                            -1,
                            -1,
                            adErrorViewHider,
                            adEventHandler,
                            imaSettings ?: ImaSdkFactory.getInstance().createImaSdkSettings().also { imaSettings = it }
                        ),
                        adsHolder
                    )

                    // The data source factory feeds DefaultMediaSourceFactory. The factory gets
                    // the ads loader provider and uses playerView as the ad view, so ad media is
                    // resolved through it.
                    val dataSourceFactory = BillingConnectionCallback(this, 26)
                    val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

                    val adsLoaderProvider = BillingCallback(this, 6)
                    val adView = playerView!!
                    mediaSourceFactory.adsLoaderProvider = adsLoaderProvider
                    mediaSourceFactory.adViewProvider = adView

                    val playerBuilder = ExoPlayer.Builder(this)
                    // Each check requires the builder to be unbuilt before it is changed.
                    // buildCalled is set right before the player is constructed, so the builder
                    // cannot be used twice.
                    StateChecks.checkState(!playerBuilder.buildCalled)

                    playerBuilder.mediaSourceFactorySupplier = MediaSourceFactorySupplier(mediaSourceFactory, 1)

                    StateChecks.checkState(!playerBuilder.buildCalled)
                    playerBuilder.buildCalled = true

                    player = ExoPlayer(playerBuilder)
                    player!!.setPlayWhenReady(true)
                    playerView!!.setPlayer(player)
                    // The controller is hidden so the ad plays without playback controls, if the
                    // view has one.
                    playerView!!.controller?.hide()

                    // The ads loader is given the player before the media item is set and
                    // prepared.
                    adsLoader!!.setPlayer(player)

                    // Placeholder content item that carries the preroll ad tag.
                    val contentUri: Uri? = Uri.parse(placeholderVideoUri)
                    val adTagUri: Uri? = Uri.parse(adTagUrl)
                    val clippingConfigurationBuilder = ClippingConfiguration.Builder()

                    val drmConfigurationBuilder = DrmConfiguration.Builder()
                    val streamKeys = Collections.emptyList<Any>()

                    val subtitleConfigurations = ArrayFixedList.EMPTY
                    val liveConfigurationBuilder = LiveConfiguration.Builder()

                    val requestMetadata = RequestMetadata.EMPTY
                    val adsConfigurationBuilder = AdsConfiguration.Builder(
                        adTagUri,
                        14,
                    )

                    val adsConfiguration = AdsConfiguration(
                        adsConfigurationBuilder,
                    )

                    // Enforces that a DRM license URI is never set without a scheme. With a fresh
                    // builder neither is set, so the check passes.
                    StateChecks.checkState(!(drmConfigurationBuilder.licenseUri != null && drmConfigurationBuilder.scheme == null))

                    var localConfiguration: LocalConfiguration? = null

                    // A local configuration, and with it the ad tag, exists only when the content
                    // URI parsed to a non-null value. The DRM configuration is built only if a
                    // scheme was set.
                    if (contentUri != null) {
                        var drmConfiguration: DrmConfiguration? = null

                        if (drmConfigurationBuilder.scheme != null) {
                            drmConfiguration = DrmConfiguration(drmConfigurationBuilder)
                        }

                        val mimeType: String? = null
                        localConfiguration = LocalConfiguration(
                            contentUri,
                            mimeType,
                            drmConfiguration,
                            adsConfiguration,
                            streamKeys,
                            null,
                            subtitleConfigurations,
                            null,
                            -9223372036854775807L,
                        )
                    }

                    // The media ID is an empty string. Clipping and live settings come from
                    // default builders, and metadata from the EMPTY constants.
                    val mediaItem = MediaItem(
                        "",
                        ClippingProperties(clippingConfigurationBuilder),
                        localConfiguration,
                        LiveConfiguration(liveConfigurationBuilder),
                        MediaMetadata.EMPTY,
                        requestMetadata,
                    )

                    player!!.setMediaItem(mediaItem)
                    // playWhenReady was set to true earlier, so playback starts, with the preroll,
                    // as soon as prepare finishes.
                    player!!.prepare()
                }
            }
        }
    }

    /**
     * Shows the navigation controls and the premium layout. The close button is not touched, so it
     * keeps whatever visibility it had.
     */
    fun showNavigationButtons() {
        userAgentButton!!.visibility = View.VISIBLE
        goForwardButton!!.visibility = View.VISIBLE
        reloadButton!!.visibility = View.VISIBLE
        copyUrlButton!!.visibility = View.VISIBLE
        goBackButton!!.visibility = View.VISIBLE
        urlField!!.visibility = View.VISIBLE
        premiumLayout!!.visibility = View.VISIBLE
    }

    /**
     * The counterpart of showNavigationButtons: it hides the same seven views and leaves the close
     * button as it is.
     */
    fun hideMainControls() {
        userAgentButton!!.visibility = View.GONE
        goForwardButton!!.visibility = View.GONE
        reloadButton!!.visibility = View.GONE
        goBackButton!!.visibility = View.GONE
        copyUrlButton!!.visibility = View.GONE
        urlField!!.visibility = View.GONE
        premiumLayout!!.visibility = View.GONE
    }

    /**
     * Like hideMainControls, and it also hides the close button.
     */
    fun hideAllControls() {
        userAgentButton!!.visibility = View.GONE
        goForwardButton!!.visibility = View.GONE
        reloadButton!!.visibility = View.GONE
        copyUrlButton!!.visibility = View.GONE
        goBackButton!!.visibility = View.GONE
        urlField!!.visibility = View.GONE
        premiumLayout!!.visibility = View.GONE
        closeButton!!.visibility = View.GONE

    }

    fun hideMouseBar() {
        val barLayout = mouseBarLayout!!
        barLayout.visibility = View.GONE
        // A 0 dp top margin lets the WebView fill the space the hidden mouse bar used.
        val topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            0F,
            getResources().getDisplayMetrics()
        ).toInt()
        // New match-parent RelativeLayout params replace the WebView's existing ones, so any other
        // layout rules on it are dropped.
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(0, topMargin, 0, 0)

        webView!!.setLayoutParams(layoutParams)
        webView!!.requestLayout()
    }

    fun showMouseBar() {
        val barLayout = mouseBarLayout!!
        barLayout.visibility = View.VISIBLE
        // 50 dp is converted to pixels with the display density and leaves room above the WebView
        // for the visible bar. For example, at density 2.0 the margin is 100 px.
        val topMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            50F,
            getResources().getDisplayMetrics(),
        ).toInt()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(0, topMargin, 0, 0)

        webView!!.setLayoutParams(layoutParams)
        webView!!.requestLayout()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?,
    ) {

        // Stored whatever the response code, including a null list.
        this.purchases = purchases
        val responseCode = billingResult.responseCode

        // Code 0 with a list runs both handlers over the same list, so each purchase is checked
        // for in-app and subscription products.
        if (responseCode == 0 && purchases != null) {
            handleInAppPurchases(purchases)
            handleSubscriptionPurchases(purchases)
        } else if (responseCode == 7) {
            // Code 7 queries owned in-app products and subscriptions again, with BillingCallback
            // arguments 1 and 3. Any other code only stores the list.
            billingClient!!.queryPurchasesAsync(
                "inapp",
                BillingCallback(
                    this,
                    1,
                ),
            )
            billingClient!!.queryPurchasesAsync(
                "subs",
                BillingCallback(this, 3),
            )
        }
    }

    /**
     * Purchase state 1 with no acknowledgement yet sends acknowledgements. Once acknowledged, the
     * matching preference flags are set. State 0 clears them, and other states are ignored.
     */
    fun handleInAppPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {

            if (purchase.getPurchaseState() == 1) {

                if (purchase.isAcknowledged().not()) {

                    // A purchase whose SKU list holds several of these products is acknowledged
                    // once for each match, each time with its own handler.
                    if (purchase.getSkus().contains("fullscreen_video_module")) {

                        // A null token throws IllegalArgumentException out of this method, and the
                        // remaining purchases are not processed.
                        val purchaseToken = purchase.getPurchaseToken()
                            ?: throw IllegalArgumentException(
                                "Purchase token must be set",
                            )

                        // The acknowledgement parameters are a TitledItem built with 3, whose
                        // title carries the purchase token.
                        val acknowledgePurchaseParams = TitledItem(3)
                        acknowledgePurchaseParams.title = purchaseToken

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            videoModuleHandler,
                        )
                    }

                    if (purchase.getSkus().contains("web_download")) {

                        val purchaseToken = purchase.getPurchaseToken()
                            ?: throw IllegalArgumentException(
                                "Purchase token must be set",
                            )

                        val acknowledgePurchaseParams = TitledItem(3)
                        acknowledgePurchaseParams.title = purchaseToken

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            downloadHandler,
                        )
                    }

                    if (purchase.getSkus().contains("video_fullscreen")) {

                        val purchaseToken = purchase.getPurchaseToken()
                            ?: throw IllegalArgumentException(
                                "Purchase token must be set",
                            )

                        val acknowledgePurchaseParams = TitledItem(3)
                        acknowledgePurchaseParams.title = purchaseToken

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            videoFullscreenHandler,
                        )
                    }

                    if (purchase.getSkus().contains("web_incognito")) {

                        val purchaseToken = purchase.getPurchaseToken()
                            ?: throw IllegalArgumentException(
                                "Purchase token must be set",
                            )

                        val acknowledgePurchaseParams = TitledItem(3)
                        acknowledgePurchaseParams.title = purchaseToken

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            incognitoHandler,
                        )
                    }
                } else {

                    // Each flag is set only if it is not set yet, so repeated updates do not
                    // refresh the UI again.
                    if (purchase.getSkus()
                            .contains("fullscreen_video_module") &&
                        PrefsHelper.isFullscreenModulePurchased(this).not()
                    ) {

                        PrefsHelper.setFullscreenPurchase(
                            this,
                            true,
                        )

                        updateFullscreenState()

                        AppConfigProvider.instance()!!
                        // After unlocking a fullscreen module, the activity finishes if the
                        // resolved URL contains both "browser-home.example" and "premium".
                        if (ConfigLock.resolveUrl(this, intent)!!.contains("browser-home.example")) {
                            AppConfigProvider.instance()!!
                            if (ConfigLock.resolveUrl(this, intent)!!.contains("premium")) {
                                finish()
                            }
                        }
                    }

                    if (purchase.getSkus()
                            .contains("video_fullscreen") &&
                        PrefsHelper.isVideoFullscreenPurchased(this).not()
                    ) {

                        PrefsHelper.setVideoFullscreenPurchased(
                            this,
                            true,
                        )

                        updateFullscreenState()

                        AppConfigProvider.instance()!!
                        if (ConfigLock.resolveUrl(this, intent)!!.contains("browser-home.example")) {
                            AppConfigProvider.instance()!!
                            if (ConfigLock.resolveUrl(this, intent)!!.contains("premium")) {
                                finish()
                            }
                        }
                    }

                    // Download and incognito unlocks change only their preference flags; the UI is
                    // not refreshed.
                    if (purchase.getSkus()
                            .contains("web_download") &&
                        PrefsHelper.isDownloadPurchased(this)
                            .not()
                    ) {

                        PrefsHelper.setDownloadPurchased(
                            this,
                            true,
                        )
                    }

                    if (purchase.getSkus()
                            .contains("web_incognito") &&
                        PrefsHelper.isIncognitoPurchased(this)
                            .not()
                    ) {

                        PrefsHelper.setIncognitoPurchased(
                            this,
                            true,
                        )
                    }
                }
            } else if (purchase.getPurchaseState() == 0) {

                // For state 0 the flags are cleared without an acknowledgement check or a UI
                // refresh.
                if (purchase
                        .getSkus()
                        .contains("fullscreen_video_module")
                ) {

                    PrefsHelper.setFullscreenPurchase(
                        this,
                        false,
                    )
                }

                if (purchase.getSkus()
                        .contains("web_incognito")
                ) {

                    PrefsHelper.setIncognitoPurchased(
                        this,
                        false,
                    )
                }

                if (purchase.getSkus()
                        .contains("video_fullscreen")
                ) {

                    PrefsHelper.setVideoFullscreenPurchased(
                        this,
                        false,
                    )
                }

                if (purchase.getSkus()
                        .contains("web_download")
                ) {

                    PrefsHelper.setDownloadPurchased(
                        this,
                        false,
                    )
                }
            }
        }
    }

    fun handleSubscriptionPurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {

            // Same scheme as the in-app handler, but only "full_premium_abo" is considered.
            if (purchase.getPurchaseState() == 1) {

                if (purchase.isAcknowledged().not()) {

                    if (purchase.getSkus().contains("full_premium_abo")) {

                        val purchaseToken = purchase.getPurchaseToken()
                            ?: throw IllegalArgumentException(
                                "Purchase token must be set",
                            )

                        val acknowledgePurchaseParams = TitledItem(3)
                        acknowledgePurchaseParams.title = purchaseToken

                        billingClient!!.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            premiumSubscriptionHandler,
                        )
                    }
                } else if (purchase.getSkus()
                        .contains("full_premium_abo") &&
                    PrefsHelper.isPremiumPurchased(this).not()
                ) {

                    PrefsHelper.setPremiumPurchased(
                        this,
                        true,
                    )
                    // The UI is refreshed only when premium turns on. Clearing it on state 0 below
                    // does not call updateFullscreenState.
                    updateFullscreenState()
                }
            } else if (purchase.getPurchaseState() == 0 &&
                purchase.getSkus().contains("full_premium_abo")
            ) {
                PrefsHelper.setPremiumPurchased(
                    this,
                    false,
                )
            }
        }
    }

    fun updateFullscreenState() {
        // Double-checked lazy creation of ConfigHolder.instance under the ConfigLock class lock.
        // The second null check stops two threads from both creating it.
        if (ConfigHolder.instance == null) {
            synchronized(ConfigLock::class.java) {
                if (ConfigHolder.instance == null) {
                    ConfigHolder.instance =
                        ConfigHolder(15)
                }
            }
        }
        ConfigHolder.instance!!

        // The daily limit comes from the DAILY_FREE_FULLSCREENS remote-config key and is refreshed
        // on every call.
        ConfigHolder.setDailyLimit(
            this,
            FirebaseRemoteConfig.getInstance()
                .getLong("DAILY_FREE_FULLSCREENS"),
        )

        // Without any of the three purchases, the counter label shows FULLSCREEN_MODULE_USES,
        // which defaults to "0".
        if (PrefsHelper.isFullscreenModulePurchased(this).not() &&
            PrefsHelper.isVideoFullscreenPurchased(this).not() &&
            PrefsHelper.isPremiumPurchased(this).not()
        ) {
            val countLabel = fullscreenCountLabel!!

            if (ConfigHolder.instance == null) {
                synchronized(ConfigLock::class.java) {
                    if (ConfigHolder.instance == null) {
                        ConfigHolder.instance =
                            ConfigHolder(15)
                    }
                }
            }
            ConfigHolder.instance!!

            val usesText = PrefsHelper.prefs(this).getLong("FULLSCREEN_MODULE_USES", 0L).toString()
            countLabel.text = usesText
        } else {

            // When any of the three is purchased, the count is hidden, the icon is resized to wrap
            // its content and swapped, and taps on the premium layout get an empty click listener.
            fullscreenCountLabel!!.visibility =
                View.GONE
            val layoutParams = fullscreenButton!!.getLayoutParams()
            layoutParams.height =
                ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width =
                ViewGroup.LayoutParams.WRAP_CONTENT

            fullscreenButton!!.setLayoutParams(layoutParams)
            fullscreenButton!!.setImageResource(R.drawable.ic_fullscreen)
            premiumLayout!!.setOnClickListener(
                EmptyClickListener(),
            )
        }
    }

    fun loadUrlFromField() {
        var url = urlField!!.text.toString()
        if (url.contains("www") ||
            url.contains("http://") ||
            url.contains("https://") ||
            url.contains(".")
        ) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://".plus(url)
            }
        } else {
            // Anything else is appended to the stored search engine URL. The one-argument
            // URLEncoder.encode uses the platform default charset, so "cat videos" becomes
            // "cat+videos".
            url = PrefsHelper.getSearchEngineUrl(
                this,
            ) + URLEncoder.encode(
                url,
            )
        }
        webView!!.loadUrl(
            url,
        )
    }

    fun querySubscriptions(productId: String?) {
        // The product ID is put into a one-element list as given, even when it is null.
        val productIds: MutableList<String?> = ArrayList()
        productIds.add(productId)

        val productList = ArrayList(productIds)

        val billing = billingClient!!

        // The query is a SubscriptionQuery built with 11 and false, with its type set to "subs".
        // Results go to BillingCallback argument 5.
        val queryProductDetailsParams = SubscriptionQuery(11, false)

        queryProductDetailsParams.skuType = "subs"
        queryProductDetailsParams.skuList = productList
        billing.querySkuDetailsAsync(
            queryProductDetailsParams,
            BillingCallback(this, 5),
        )
    }

    fun updateMouseSizeLabel() {
        // Sizes 0 to 4 map to the useragent_mode_0 to useragent_mode_4 strings. Any other value
        // returns early and leaves the label text unchanged.
        val sizeLabel = if (PrefsHelper.getMouseSize(this).toInt() == 0) {
            R.string.useragent_mode_0
        } else if (PrefsHelper.getMouseSize(this).toInt() == 1) {
            R.string.useragent_mode_1
        } else if (PrefsHelper.getMouseSize(this).toInt() == 2) {
            R.string.useragent_mode_2
        } else if (PrefsHelper.getMouseSize(this).toInt() == 3) {
            R.string.useragent_mode_3
        } else {
            if (PrefsHelper.getMouseSize(this).toInt() != 4) {
                return
            }
            R.string.useragent_mode_4
        }

        mouseSizeLabel!!.setText(sizeLabel)
    }

    fun updateMouseSpeedLabel() {
        // Speeds 0 to 4 map to the link_mode_0 to link_mode_4 strings. Out-of-range values return
        // early and leave the label as it was.
        val speedLabel = if (PrefsHelper.getMouseSpeed(this).toInt() == 0) {
            R.string.link_mode_0
        } else if (PrefsHelper.getMouseSpeed(this).toInt() == 1) {
            R.string.link_mode_1
        } else if (PrefsHelper.getMouseSpeed(this).toInt() == 2) {
            R.string.link_mode_2
        } else if (PrefsHelper.getMouseSpeed(this).toInt() == 3) {
            R.string.link_mode_3
        } else {
            if (PrefsHelper.getMouseSpeed(this).toInt() != 4) {
                return
            }
            R.string.link_mode_4
        }

        mouseSpeedLabel!!.setText(speedLabel)
    }

    fun buyWithAds(productId: String?) {
        // commit writes the flag synchronously before billing starts, so it is recorded even if
        // the query fails.
        PrefsHelper.editor(
            this,
        ).putBoolean("BUY_WITH_ADS", true).commit()

        FirebaseAnalytics
            .getInstance(this)
            .setUserProperty("BUY_WITH_ADS", "TRUE")

        // A ready client queries at once. Otherwise the field is replaced by a new client whose
        // connection callback is given the product ID.
        if (billingClient!!.isReady()) {
            querySubscriptions(productId)
        } else {
            billingClient = BillingClient(
                this,
                this,
            )

            val billingClientStateListener = BillingConnectionCallback(
                8,
                this,
                productId,
            )

            billingClient!!.startConnection(billingClientStateListener)
        }
    }
}
