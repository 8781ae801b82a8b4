/*
 * Shows a web page described by a JSON intent extra. A preroll ad player sits above the page when
 * the user has none of three product flags (fullscreen video module, video fullscreen, full
 * premium). onCreate parses the page entry, sets up the IMA SDK, builds the ads loader only when
 * ads apply, wires the WebView to its page and chrome clients, and opens a billing connection.
 * onStart and onResume build an ExoPlayer whose one media item pairs a bundled clip with the ad
 * tag, and onStop tears it down. Billing results pass through two handlers that either acknowledge
 * purchases or sync preference flags.
 */
package bravonex.tv.webbrowser.tvapp.activities

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import mediasource.MediaSourceFactorySupplier
import items.TitledItem
import collections.ArrayFixedList
import text.TextMatcher
import ads.AdsConfig
import androidx.media3.exoplayer.ima.ImaAdsLoader
import config.ConfigHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import model.MessengerEntry
import json.JsonConverter
import prefs.PrefsHelper
import provider.ContextProvider
import web.WebClient
import androidx.media3.common.MediaItem.AdsConfiguration
import app.callbacks.AdErrorViewHider
import app.callbacks.AdEventHandler
import app.callbacks.DelayedScriptRunner
import app.callbacks.DownloadStartListener
import app.callbacks.FullscreenStateListener
import app.callbacks.PurchaseHandler
import app.callbacks.VideoFullscreenChromeClient
import androidx.fragment.app.FragmentActivity
import androidx.media3.ui.PlayerView
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import app.callbacks.SubscriptionQuery
import androidx.media3.common.MediaItem.DrmConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.reflect.TypeToken
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.Toast
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import bravonex.tv.webbrowser.tvapp.R
import bravonex.tv.webbrowser.tvapp.utils.APCustom
import bravonex.tv.webbrowser.tvapp.webview.MyWebview
import androidx.media3.common.MediaItem.ClippingProperties
import androidx.media3.common.MediaItem.ClippingConfiguration
import androidx.media3.common.MediaItem.LiveConfiguration
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem.LocalConfiguration
import androidx.media3.common.MediaItem.RequestMetadata
import checks.Preconditions as Checks
import androidx.media3.exoplayer.ExoPlayer

class WebActivityCustom : FragmentActivity(), PurchasesUpdatedListener {
    /**
     * Set when any exception escapes onCreate's setup block. onResume then posts a
     * DelayedScriptRunner to run 2000 ms later on the main looper.
     */
    var initFailed = false
    /**
     * Stays null until onCreate finds it in the layout. Later methods dereference it with !!, so
     * they depend on that setup having reached this point.
     */
    @JvmField var webView: MyWebview? = null
    /**
     * onBackPressed reads its inCustomView flag to decide whether Back leaves a custom fullscreen
     * view or goes on to the double-press logic.
     */
    var fullscreenClient: VideoFullscreenChromeClient? = null
    var webClient: WebClient? = null
    var cursorLayer: APCustom? = null
    @JvmField var billingClient: BillingClient? = null
    /**
     * Parsed from the intent extra. Its url is the start page, the home page that Back returns to,
     * and the JavaScript interface name. Its userAgent replaces the WebView's default.
     */
    var pageConfig: MessengerEntry? = null
    @JvmField var playerView: PlayerView? = null
    /**
     * Null whenever no player exists. onStop releases and clears it, and onResume only builds a
     * new one while it is null.
     */
    var exoPlayer: ExoPlayer? = null
    /**
     * Only assigned when ads apply. initPlayer dereferences it with !!, so every caller of
     * initPlayer must check the same three preference flags as onCreate.
     */
    @JvmField var adsLoader: ImaAdsLoader? = null
    var imaSettings: ImaSdkSettings? = null

    // Dummy content video for the ad tag
    val dummyVideoUrl =
        "asset:///dummy.mp4"

    @JvmField val imaId = "IMA_1337"

    // Ad tag URL
    val adTagUrl =
        "https://pubads.g.doubleclick.net/gampad/ads?iu=/NETWORK_CODE_PLACEHOLDER/AD_UNIT_PLACEHOLDER&description_url=https%3A%2F%2Fsample-portal.example&tfcd=0&npa=0&sz=400x300%7C640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&correlator=[placeholder]&vpmute=0&vpa=click&url=https%3A%2F%2Fsample-portal.example&vpos=preroll&rdid=[placeholder]&is_lat=[placeholder]&idtype=rida&an=APP_NAME_PLACEHOLDER"

    companion object {
        /**
         * Kept in the companion object, so it is shared by all instances of this activity and
         * survives recreation within the same process.
         */
        var lastBackPressTime: Long = 0
    }

    /**
     * Stores a committed preference flag and an analytics user property first, so both are written
     * even if billing later fails. When the client is connected, subscription details are queried
     * for full_premium_abo. Otherwise a new client replaces the old one and starts connecting,
     * with a SubscriptionQuery as its connection listener.
     */
    fun purchaseAdFree(productId: String) {
        PrefsHelper.editor(this@WebActivityCustom).putBoolean("BUY_WITH_ADS", true).commit()
        FirebaseAnalytics.getInstance(this@WebActivityCustom).setUserProperty("BUY_WITH_ADS", "TRUE")
        // Requires the billingClient that onCreate assigns. If onCreate failed before that point,
        // this throws.
        if (billingClient!!.isReady()) {
            querySubscription("full_premium_abo")
        } else {
            billingClient = BillingClient(this, this)
            billingClient!!.startConnection(SubscriptionQuery(this@WebActivityCustom, 14))
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<com.android.billingclient.api.Purchase>?,
    ) {
        // The same purchase list goes to both handlers. Each one only acts on its own product ids,
        // so in-app and subscription items can arrive together.
        val responseCode = billingResult.responseCode
        // 0: OK
        if (responseCode == 0 && purchases != null) {
            handleInAppPurchases(purchases)
            handleSubscriptionPurchases(purchases)
        // 7: item already owned
        } else if (responseCode == 7) {
            // Both product types are queried again, and each result goes to its own
            // PurchaseHandler, so owned items can be re-synced without a new purchase.
            billingClient!!.queryPurchasesAsync("inapp", PurchaseHandler(this@WebActivityCustom, 1))
            billingClient!!.queryPurchasesAsync("subs", PurchaseHandler(this@WebActivityCustom, 2))
        }
    }

    override fun onBackPressed() {
        if (fullscreenClient!!.inCustomView) {
            fullscreenClient!!.onHideCustomView()
        } else {
            // Back needs two presses within 2000 ms. Example: a press at t=10000 with an old stamp
            // shows the toast and stores 10000. A second press at 11500 passes, because 12000 >
            // 11500. A press at 12100 would only toast again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                val url: URL
                try {
                    url = URL(pageConfig!!.url)
                    val domain = url.host
                    // If the current URL does not contain the configured page's host, the user is
                    // sent back to the configured page. Only on that page does Back fall through
                    // to the default and leave the activity.
                    if (!TextMatcher.contains(webView!!.url!!, domain!!)) {
                        webView!!.loadUrl(pageConfig!!.url!!)
                    } else {
                        super.onBackPressed()
                    }
                } catch (e: MalformedURLException) {
                    // A malformed configured URL loads nothing and does not leave the activity,
                    // but the timestamp below is still updated.
                    e.printStackTrace()
                }
            } else {
                val toast: Toast =
                    Toast.makeText(this, getString(R.string.web_page_alert), Toast.LENGTH_SHORT)
                toast.show()
            }
            // Updated on every press outside a custom view, so a third quick press also counts as
            // the second press of a new pair.
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs outside the try block. Later uses of pageConfig are inside the try, so a null
        // entry sets initFailed instead of crashing.
        pageConfig = JsonConverter(1).fromJson(
            intent.getStringExtra(getString(R.string.custom_tag)),
            TypeToken.get(object : TypeToken<MessengerEntry>() {
            }.type)
        ) as MessengerEntry?

        try {
            setContentView(R.layout.activity_web_custom)

            // Initialize the SDK
            val imaSdkFactory = ImaSdkFactory.getInstance()
            // One settings object is created and reused, both to initialize the SDK and for the
            // ads loader below.
            if (imaSettings == null) {
                imaSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
            }
            imaSdkFactory.initialize(this, imaSettings!!)
            playerView = findViewById<PlayerView?>(R.id.activity_web_custom_player_view)
            // Ads apply only when all three flags are false. onStart and onResume repeat this
            // exact condition before calling initPlayer, and they must stay the same as this one.
            if (!PrefsHelper.hasFullscreenVideoModule(this@WebActivityCustom) && !PrefsHelper.hasVideoFullscreen(
                    this@WebActivityCustom
                ) && !PrefsHelper.hasFullPremium(this@WebActivityCustom)
            ) {
                // Create the loader
                val configHolder = ConfigHolder(2)
                val adEventHandler = AdEventHandler(this, 1)
                val adErrorViewHider = AdErrorViewHider(this, 1)
                if (imaSettings == null) {
                    imaSettings = ImaSdkFactory.getInstance().createImaSdkSettings()
                }
                // The loader gets the shared IMA settings plus the error and event callbacks.
                // initPlayer later attaches it to the player.
                adsLoader = ImaAdsLoader(
                    applicationContext,
                    AdsConfig(
                        10000L,
                        -1,
                        -1,
                        -1,
                        adErrorViewHider,
                        adEventHandler, imaSettings!!,
                    ),
                    configHolder
                )
            } else {
                // When ads do not apply, the player view is hidden and no ads loader exists.
                playerView!!.visibility = View.GONE
            }
            webView = findViewById<View>(R.id.activity_web_custom_webview) as MyWebview
            webView!!.setFocusableInTouchMode(true)
            webView!!.setFocusable(true)
            // This activity is the purchases-updated listener, so purchase results arrive in
            // onPurchasesUpdated. The connection outcome goes to a FullscreenStateListener.
            billingClient = BillingClient(this@WebActivityCustom, this@WebActivityCustom)
            val listener = FullscreenStateListener(this@WebActivityCustom)
            billingClient!!.startConnection(listener)
            val settings = webView!!.getSettings()
            // JavaScript and DOM storage are on. File and content access are allowed, but file
            // URLs may not reach other files or other origins.
            settings.setJavaScriptEnabled(true)
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.domStorageEnabled = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccess = true
            settings.pluginState = WebSettings.PluginState.ON
            settings.userAgentString = pageConfig!!.userAgent
            webClient = WebClient(this)
            val fullscreenNonVideoView = findViewById<View?>(R.id.activity_web_custom_video_frame)
            val videoContentView = findViewById<View>(R.id.activity_web_custom_scroller) as ViewGroup
            // The chrome client needs both views and the WebView to swap in a custom fullscreen
            // view. inCustomView starts false so the first Back press does not try to hide one.
            val chromeClient = VideoFullscreenChromeClient()
            chromeClient.contentView = fullscreenNonVideoView
            chromeClient.contentContainer = videoContentView
            chromeClient.webView = webView
            chromeClient.inCustomView = false
            fullscreenClient = chromeClient
            chromeClient.fullscreenListener = FullscreenStateListener(this)
            // The page URL also serves as the name of the JavaScript interface
            webView!!.addJavascriptInterface(this, pageConfig!!.url!!)
            webView!!.setWebViewClient(webClient!!)
            webView!!.setWebChromeClient(fullscreenClient)
            // Third-party cookies are accepted for this WebView only, on top of the process-wide
            // CookieManager settings.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            // Downloads started by the page go to a DownloadStartListener instead of being handled
            // by the WebView.
            webView!!.setDownloadListener(DownloadStartListener(this, 1))
            cursorLayer =
                findViewById<APCustom?>(R.id.activity_web_custom_player)

            // The first load happens only after the clients are installed, so the first navigation
            // already goes through webClient and fullscreenClient.
            webView!!.loadUrl(pageConfig!!.url!!)
            // The cursor layer must exist in the layout. If it is missing, the null dereference
            // lands in the catch and sets initFailed.
            cursorLayer!!.updateMouseSpeed()
            cursorLayer!!.updateMouseSize()
        } catch (e: Exception) {
            initFailed = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (initFailed) {
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedScriptRunner(this, 0),
                2000
            )
        }
        // Above API 23, onStart has usually built the player already, so exoPlayer is non-null
        // here and nothing happens. On API 23 and below, onStart skips building, so this is where
        // the player gets created.
        if (!PrefsHelper.hasFullscreenVideoModule(this@WebActivityCustom) && !PrefsHelper.hasVideoFullscreen(
                this@WebActivityCustom
            ) && !PrefsHelper.hasFullPremium(this@WebActivityCustom)
        ) {
            if (exoPlayer == null) {
                initPlayer()
                if (playerView != null) {
                    val surfaceView = playerView!!.surfaceView
                    // A GLSurfaceView's render thread has to be resumed explicitly, so this call
                    // is made after the player is attached.
                    if (surfaceView is GLSurfaceView) {
                        surfaceView.onResume()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (!PrefsHelper.hasFullscreenVideoModule(this@WebActivityCustom) && !PrefsHelper.hasVideoFullscreen(
                this@WebActivityCustom
            ) && !PrefsHelper.hasFullPremium(this@WebActivityCustom)
        ) {
            // Builds a player on every start for API levels above 23, after onStop has released
            // the previous one.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
                initPlayer()
                if (playerView != null) {
                    val surfaceView = playerView!!.surfaceView
                    if (surfaceView is GLSurfaceView) {
                        surfaceView.onResume()
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Teardown order: pause the view, detach the ads loader and the view from the player, then
        // release it. Clearing the field lets the next onStart or onResume build a fresh player.
        if (playerView != null) {
            playerView!!.onPause()
        }
        if (adsLoader != null) {
            adsLoader!!.setPlayer(null)
        }
        if (playerView != null) {
            playerView!!.setPlayer(null)
        }
        if (exoPlayer != null) {
            exoPlayer!!.release()
            exoPlayer = null
        }
    }

    /**
     * For each PURCHASED item, an unacknowledged purchase is acknowledged once per matching
     * product id, each with its own listener. An acknowledged purchase sets the matching
     * preference flag. UNSPECIFIED_STATE clears the flags. Items in any other state change
     * nothing.
     */
    fun handleInAppPurchases(
        purchases: MutableList<com.android.billingclient.api.Purchase>,
    ) {
        for (p in purchases) {
            if (p.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                val originalJson = p.originalJson
                val signature = p.signature
                if (!p.isAcknowledged()) {
                    if ((p.getSkus()).contains("fullscreen_video_module")) {
                        // A missing token throws here. It is not caught, so it leaves
                        // onPurchasesUpdated.
                        val token = p.getPurchaseToken() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = TitledItem(3)
                        params.value = token
                        billingClient!!.acknowledgePurchase(
                            params,
                            fullscreenModuleListener
                        )
                    }
                    if (p.getSkus().contains("web_download")) {
                        val token = p.getPurchaseToken() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = TitledItem(3)
                        params.value = token
                        billingClient!!.acknowledgePurchase(
                            params,
                            downloadListener
                        )
                    }
                    if (p.getSkus().contains("video_fullscreen")) {
                        val token = p.getPurchaseToken() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = TitledItem(3)
                        params.value = token
                        billingClient!!.acknowledgePurchase(
                            params,
                            videoFullscreenListener
                        )
                    }
                    if (p.getSkus().contains("web_incognito")) {
                        val token = p.getPurchaseToken() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = TitledItem(3)
                        params.value = token
                        billingClient!!.acknowledgePurchase(
                            params,
                            incognitoListener
                        )
                    }
                } else {
                    // Flags are written only when not already set, so repeated queries don't
                    // rewrite preferences.
                    if (p.getSkus().contains("fullscreen_video_module") && !PrefsHelper.hasFullscreenVideoModule(
                            this@WebActivityCustom
                        )
                    ) {
                        PrefsHelper.setFullscreenVideoModule(this@WebActivityCustom, true)
                    }
                    if (p.getSkus().contains("video_fullscreen") && !PrefsHelper.hasVideoFullscreen(
                            this@WebActivityCustom
                        )
                    ) {
                        PrefsHelper.setVideoFullscreen(this@WebActivityCustom, true)
                    }
                    if (p.getSkus().contains("web_download") && !PrefsHelper.hasWebDownload(this@WebActivityCustom)) {
                        PrefsHelper.setWebDownload(this@WebActivityCustom, true)
                    }
                    if (p.getSkus().contains("web_incognito") && !PrefsHelper.hasWebIncognito(this@WebActivityCustom)) {
                        PrefsHelper.setWebIncognito(this@WebActivityCustom, true)
                    }
                }
            } else if (p.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.UNSPECIFIED_STATE) {
                // In this state each matching flag is turned off, which brings ads back under the
                // checks in onCreate, onStart and onResume.
                if (p.getSkus().contains("fullscreen_video_module")) {
                    PrefsHelper.setFullscreenVideoModule(this@WebActivityCustom, false)
                }
                if (p.getSkus().contains("web_incognito")) {
                    PrefsHelper.setWebIncognito(this@WebActivityCustom, false)
                }
                if (p.getSkus().contains("video_fullscreen")) {
                    PrefsHelper.setVideoFullscreen(this@WebActivityCustom, false)
                }
                if (p.getSkus().contains("web_download")) {
                    PrefsHelper.setWebDownload(this@WebActivityCustom, false)
                }
            }
        }
    }

    /**
     * Follows the same pattern as handleInAppPurchases, but only for full_premium_abo: acknowledge
     * when not acknowledged, set the flag once acknowledged, clear it in UNSPECIFIED_STATE.
     */
    fun handleSubscriptionPurchases(
        purchases: MutableList<com.android.billingclient.api.Purchase>,
    ) {
        for (p in purchases) {
            if (p.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                val originalJson = p.originalJson
                val signature = p.signature
                if (!p.isAcknowledged()) {
                    if (p.getSkus()
                            .contains("full_premium_abo")
                    ) {
                        // As with the in-app items, a missing token throws out of this loop.
                        val token = p.getPurchaseToken() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = TitledItem(3)
                        params.value = token
                        billingClient!!.acknowledgePurchase(
                            params,
                            premiumPurchaseListener
                        )
                    }
                } else {
                    if (p.getSkus()
                            .contains("full_premium_abo") && !PrefsHelper.hasFullPremium(this@WebActivityCustom)
                    ) {
                        PrefsHelper.setFullPremium(this@WebActivityCustom, true)
                    }
                }
            } else if (p.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.UNSPECIFIED_STATE) {
                if (p.getSkus().contains("full_premium_abo")) {
                    PrefsHelper.setFullPremium(this@WebActivityCustom, false)
                }
            }
        }
    }

    /**
     * Media comes through a DefaultMediaSourceFactory over the ContextProvider data source. It is
     * given an ads loader provider and the PlayerView as ad view provider, so ads are inserted
     * where the media source is built.
     */
    private fun initPlayer() {
        val dataSourceFactory = ContextProvider(this@WebActivityCustom, 26)
        val mediaSourceFactory: DefaultMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
        val adsLoaderProvider = PurchaseHandler(this@WebActivityCustom, 0)
        val adView = playerView!!
        mediaSourceFactory.adsLoaderProvider = adsLoaderProvider
        mediaSourceFactory.adViewProvider = adView
        val playerBuilder = ExoPlayer.Builder(this)
        // A builder may only be used once. buildCalled is checked before each change and set to
        // true before the player is built from it.
        Checks.checkState(!playerBuilder.buildCalled)
        playerBuilder.mediaSourceFactorySupplier = MediaSourceFactorySupplier(mediaSourceFactory, 1)
        Checks.checkState(!playerBuilder.buildCalled)
        playerBuilder.buildCalled = true
        exoPlayer = ExoPlayer(playerBuilder)
        // With playWhenReady on, playback (the preroll) starts as soon as prepare finishes. The
        // controller is hidden so no playback controls cover the page.
        exoPlayer!!.setPlayWhenReady(true)
        playerView!!.setPlayer(exoPlayer)
        playerView!!.controller?.hide()
        // Set the Player for the AdsLoader
        adsLoader!!.setPlayer(exoPlayer)

        val dummyUri: Uri? = Uri.parse(dummyVideoUrl)
        val adTagUri = Uri.parse(adTagUrl)

        val clippingConfigurationBuilder = ClippingConfiguration.Builder()
        val drmConfigurationBuilder: DrmConfiguration.Builder = DrmConfiguration.Builder()
        val streamKeys: List<Nothing> = Collections.emptyList()
        val mimeType: String? = null
        val subtitleConfigurations = ArrayFixedList.EMPTY
        val liveConfigurationBuilder = LiveConfiguration.Builder()
        val requestMetadata = RequestMetadata.EMPTY
        // The ad tag URI goes into the media item's ads configuration. That is how the ads loader
        // learns which ads to request.
        val adsConfigurationBuilder = AdsConfiguration.Builder(adTagUri, 14)
        val adsConfiguration = AdsConfiguration(adsConfigurationBuilder)
        // Requires that a license URI has a scheme. This fresh builder has neither, so the check
        // passes and no DRM configuration is created below.
        Checks.checkState(drmConfigurationBuilder.licenseUri == null || drmConfigurationBuilder.scheme != null)
        // Uri.parse of the constant clip path gives a non-null Uri, so the local configuration is
        // always built. It carries no MIME type, stream keys or subtitles.
        val localConfiguration: LocalConfiguration? = if (dummyUri != null) {
            LocalConfiguration(
                dummyUri,
                mimeType,
                if (drmConfigurationBuilder.scheme != null) DrmConfiguration(drmConfigurationBuilder) else null,
                adsConfiguration,
                streamKeys,
                null,
                subtitleConfigurations,
                null,
                -9223372036854775807L
            )
        } else {
            null
        }

        // Setup our ExoPlayer's source
        exoPlayer!!.setMediaItem(
            MediaItem("", ClippingProperties(clippingConfigurationBuilder), localConfiguration, LiveConfiguration(liveConfigurationBuilder), MediaMetadata.EMPTY, requestMetadata)
        )

        // Start everything by preparing the player
        exoPlayer!!.prepare()

    }

    /**
     * The product id is wrapped in a one-item list and a copy is passed as the request's product
     * list with type subs. The results go to a PurchaseHandler.
     */
    fun querySubscription(productId: String) {
        val skuList: MutableList<String> = ArrayList<String>()
        skuList.add(productId)
        val skuListCopy = ArrayList<String>(skuList)
        val params = SubscriptionQuery(11, false)
        params.skuType = "subs"
        params.skuList = skuListCopy
        billingClient!!.querySkuDetailsAsync(
            params,
            PurchaseHandler(this@WebActivityCustom, 3)
        )
    }

    /**
     * Only the ads loader is released here, because onStop has already released the player.
     */
    override fun onDestroy() {
        if (adsLoader != null) {
            adsLoader!!.release()
        }
        super.onDestroy()
    }

    public override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        // A long press on Back is consumed, so only short presses reach the double-press logic in
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Don't allow this Action by long-keypress "Back"
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * These listener properties are initialized when the activity is constructed. Each is passed
     * to acknowledgePurchase for one product id, so its callback can tell which product was
     * acknowledged.
     */
    val premiumPurchaseListener: PurchaseHandler =
        PurchaseHandler(this@WebActivityCustom, 4)

    /**
     * Passed when a fullscreen_video_module purchase is acknowledged.
     */
    val fullscreenModuleListener: PurchaseHandler =
        PurchaseHandler(this@WebActivityCustom, 5)

    /**
     * Passed when a web_incognito purchase is acknowledged.
     */
    val incognitoListener: PurchaseHandler =
        PurchaseHandler(this@WebActivityCustom, 6)

    /**
     * Passed when a web_download purchase is acknowledged.
     */
    val downloadListener: PurchaseHandler =
        PurchaseHandler(this@WebActivityCustom, 7)
    /**
     * Passed when a video_fullscreen purchase is acknowledged.
     */
    val videoFullscreenListener: PurchaseHandler =
        PurchaseHandler(this@WebActivityCustom, 8)
}
