/*
 * Implements four billing and Firebase callback interfaces for a TVActivity, with the
 * constructor's mode choosing the branch each callback runs. Product detail responses either
 * launch the purchase flow for the first returned product or store its price. Purchase queries
 * hand the list to the activity's in-app or subscription processing, clearing a purchased flag
 * when the list is empty. Acknowledgements set one of five purchased flags and recreate the
 * activity. onComplete copies a successful remote config fetch into preferences, then settles
 * search page, query, user agents and zoom in a fixed order where later steps overwrite earlier
 * ones.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import bravonex.tv.webbrowser.tvapp.activities.TVActivity;
import text.TextMatcher;
import config.ConfigHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import prefs.PrefsHelper;
import app.rating.ConfigLock;
import config.AppConfigProvider;
import checks.Preconditions;

/** Billing, purchase and remote config callbacks of TVActivity; the mode selects the branch. */
public final class BillingStartupListener implements SkuDetailsResponseListener, PurchasesResponseListener,
    OnCompleteListener<Boolean>, AcknowledgePurchaseResponseListener {
  /**
   * Each callback reads this separately: 0 or other in onSkuDetailsResponse, 1, 2, 9 or other in
   * onQueryPurchasesResponse, 4 to 7 or other in onAcknowledgePurchaseResponse; onComplete ignores
   * it.
   */
  public final int mode;
  public final TVActivity activity;

  public BillingStartupListener(TVActivity tvActivity, int mode) {
    this.mode = mode;
    this.activity = tvActivity;
  }

  @Override
  public void onSkuDetailsResponse(BillingResult billingResult, ArrayList skuDetailsList) {
    TVActivity tvActivity = this.activity;
    switch (this.mode) {
      case 0:
        // Launches the purchase flow for the first product

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is the billing OK code; a failed result, a null list or an empty list
        // all skip the purchase flow without any message.
        if (billingResult.responseCode == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
          BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
          // Only the first product is offered; any further entries in the list are ignored.
          SkuDetails skuDetails = (SkuDetails) skuDetailsList.get(0);

          ArrayList selectedSkuDetails = new ArrayList();
          selectedSkuDetails.add(skuDetails);
          builder.skuDetailsList = selectedSkuDetails;

          BillingFlowParams flowParams = builder.build();
          BillingClient billingClient = tvActivity.billingClient;
          Preconditions.checkNotNull(billingClient);
          // The activity's billingClient must already be set; the check fails before the flow
          // starts if it is null.
          billingClient.launchBillingFlow(tvActivity, flowParams);
        }
        return;
      default:
        // Stores the price of the first product
        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
          Preconditions.checkNotNull(skuDetailsList);
          if (!skuDetailsList.isEmpty() && skuDetailsList.get(0) != null
              && ((SkuDetails) skuDetailsList.get(0)).detailsJson.optString("price") != null) {
            // The price text from the first product's JSON is read again here and saved under
            // full_premium_abo_price; commit writes it before the callback returns.
            String price = ((SkuDetails) skuDetailsList.get(0)).detailsJson.optString("price");
            PrefsHelper.editor(tvActivity).putString("full_premium_abo_price", price).commit();
          }
        }
        return;
    }
  }

  @Override
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    TVActivity tvActivity = this.activity;
    switch (this.mode) {
      case 1:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        Preconditions.checkNotNullParameter(list, "list");
        // Unlike mode 9, this forwards the list even when empty, so no purchased flag is ever
        // cleared here.
        tvActivity.processInAppPurchases(list);
        return;
      case 2:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        Preconditions.checkNotNullParameter(list, "list");
        // Unlike the default branch, an empty subscription list is still forwarded and leaves
        // purchased flag 2 untouched.
        tvActivity.processSubscriptionPurchases(list);
        return;
      case 9:
        // Without purchases the first purchase flag is cleared
        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        Preconditions.checkNotNullParameter(list, "list");
        // Example: a query returning no items stores purchased flag 1 as false, so the local flag
        // follows the store's answer; a non-empty list goes through the same processing as mode 1.
        if (list.size() > 0) {
          tvActivity.processInAppPurchases(list);
          return;
        } else {
          PrefsHelper.setPurchased1(tvActivity, false);
          return;
        }
      default:
        // Without purchases the second purchase flag is cleared
        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        Preconditions.checkNotNullParameter(list, "list");
        if (list.size() > 0) {
          tvActivity.processSubscriptionPurchases(list);
        } else {
          PrefsHelper.setPurchased2(tvActivity, false);
        }
        return;
    }
  }

  @Override
  public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    TVActivity tvActivity = this.activity;
    switch (this.mode) {
      case 4:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        // Only a successful acknowledgement sets the flag; recreate() then rebuilds the activity
        // with the flag already stored.
        if (billingResult.responseCode == 0) {
          PrefsHelper.setPurchased1(tvActivity, true);
          tvActivity.recreate();
        }
        return;
      case 5:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
          PrefsHelper.setPurchased2(tvActivity, true);
          tvActivity.recreate();
        }
        return;
      case 6:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
          PrefsHelper.setPurchased3(tvActivity, true);
          tvActivity.recreate();
        }
        return;
      case 7:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
          PrefsHelper.setPurchased4(tvActivity, true);
          tvActivity.recreate();
        }
        return;
      // Any mode outside 4 to 7, including the values the other callbacks use, sets purchased flag
      // 5 here.
      default:

        Preconditions.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
          PrefsHelper.setPurchased5(tvActivity, true);
          tvActivity.recreate();
        }
        return;
    }
  }

  /** Applies the fetched remote config values to the stored preferences. */
  @Override
  public void onComplete(Task<Boolean> task) {
    TVActivity tvActivity = this.activity;

    Preconditions.checkNotNullParameter(task, "task");
    // A failed fetch leaves every stored value as it was.
    if (task.isSuccessful()) {

      // The start, search, top, favorite and emergency kill-switch URLs are handed together with
      // the activity to ConfigLock.initUrls.
      ConfigLock configLock = AppConfigProvider.getConfigLock();
      Preconditions.checkNotNull(configLock);
      configLock.initUrls(FirebaseRemoteConfig.getInstance().getString("URL_START"),
          FirebaseRemoteConfig.getInstance().getString("URL_SEARCH"), FirebaseRemoteConfig.getInstance().getString("URL_TOP"),
          FirebaseRemoteConfig.getInstance().getString("URL_FAVORITE"),
          FirebaseRemoteConfig.getInstance().getString("EMERGENCY_URL_KILLSWITCH"), tvActivity);

      // These base user agents may be replaced further down by the my-search, START_23 or START_24
      // pairs, so the last matching step wins.
      PrefsHelper.setUserAgent(tvActivity, FirebaseRemoteConfig.getInstance().getString("WEB_USERAGENT"));
      PrefsHelper.setUserAgentStandard(tvActivity, FirebaseRemoteConfig.getInstance().getString("WEB_USERAGENT_STANDARD"));

      String startPage = FirebaseRemoteConfig.getInstance().getString("STARTPAGE");
      PrefsHelper.editor(tvActivity).putString("SEARCH_STARTPAGE", startPage).commit();

      long adPageCount = FirebaseRemoteConfig.getInstance().getLong("AD_PAGE_COUNT");
      // The remote long is narrowed by a plain cast, so only its low 32 bits reach AD_PAGE_COUNT.
      PrefsHelper.editor(tvActivity).putInt("AD_PAGE_COUNT", (int) adPageCount).commit();

      String startPageQuery = FirebaseRemoteConfig.getInstance().getString("STARTPAGE_Q");
      PrefsHelper.editor(tvActivity).putString("SEARCH_STARTPAGE_Q", startPageQuery).commit();

      String duckDuckGo = FirebaseRemoteConfig.getInstance().getString("DUCKDUCKGO");
      PrefsHelper.editor(tvActivity).putString("SEARCH_DUCKDUCKGO", duckDuckGo).commit();

      String duckDuckGoQuery = FirebaseRemoteConfig.getInstance().getString("DUCKDUCKGO_Q");
      PrefsHelper.editor(tvActivity).putString("SEARCH_DUCKDUCKGO_Q", duckDuckGoQuery).commit();

      String mySearch = FirebaseRemoteConfig.getInstance().getString("MY_SEARCH");
      PrefsHelper.editor(tvActivity).putString("SEARCH_MY_SEARCH", mySearch).commit();

      String mySearchQuery = FirebaseRemoteConfig.getInstance().getString("MY_SEARCH_Q");
      PrefsHelper.editor(tvActivity).putString("SEARCH_MY_SEARCH_Q", mySearchQuery).commit();

      String shValue = FirebaseRemoteConfig.getInstance().getString("sh_c");
      PrefsHelper.editor(tvActivity).putString("sh", shValue).commit();

      // When the stored current URL contains homepage.example/search/, the my-search page and
      // query just stored become the active search, and the my-search user agents replace the pair
      // set above.
      String currentUrl = PrefsHelper.getCurrentUrl(tvActivity);
      Preconditions.checkNotNull(currentUrl);
      if (TextMatcher.contains(currentUrl, "homepage.example/search/")) {
        String storedSearchPage = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH", "");
        PrefsHelper.setSearchPage(tvActivity, storedSearchPage);

        String storedSearchQuery = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH_Q", "");
        PrefsHelper.setSearchQuery(tvActivity, storedSearchQuery);

        String mySearchUserAgent = FirebaseRemoteConfig.getInstance().getString("MY_SEARCH_WEB_USERAGENT");
        PrefsHelper.setUserAgent(tvActivity, mySearchUserAgent);

        String mySearchUserAgentStandard = FirebaseRemoteConfig.getInstance().getString("MY_SEARCH_WEB_USERAGENT_STANDARD");
        PrefsHelper.setUserAgentStandard(tvActivity, mySearchUserAgentStandard);
      }

      // Creates the shared ConfigHolder once; the second check inside the lock stops two
      // concurrent callers from both creating it.
      if (ConfigHolder.instance == null) {
        synchronized (ConfigLock.class) {
          if (ConfigHolder.instance == null) {
            ConfigHolder.instance = new ConfigHolder(15);
          }
        }
      }
      Preconditions.checkNotNull(ConfigHolder.instance);
      // DAILY_FREE_FULLSCREENS is passed on through ConfigHolder.setDailyFreeFullscreens.
      long dailyFreeFullscreens = FirebaseRemoteConfig.getInstance().getLong("DAILY_FREE_FULLSCREENS");
      ConfigHolder.setDailyFreeFullscreens(tvActivity, dailyFreeFullscreens);

      // With no search start page stored, the my-search page and query are applied only if
      // MY_SEARCH_SEARCH_DIRECT is on; this branch reads the activity's remoteConfig field rather
      // than the singleton.
      String searchStartPage = PrefsHelper.getSearchStartPage(tvActivity);
      Preconditions.checkNotNull(searchStartPage);
      if (searchStartPage.length() == 0) {
        FirebaseRemoteConfig remoteConfig = tvActivity.remoteConfig;
        Preconditions.checkNotNull(remoteConfig);
        if (remoteConfig.getBoolean("MY_SEARCH_SEARCH_DIRECT")) {
          String directSearchPage = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH", "");
          PrefsHelper.setSearchPage(tvActivity, directSearchPage);

          String directSearchQuery = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH_Q", "");
          PrefsHelper.setSearchQuery(tvActivity, directSearchQuery);
        }
      } else {
        String existingStartPage = PrefsHelper.getSearchStartPage(tvActivity);
        Preconditions.checkNotNull(existingStartPage);
        if (existingStartPage.length() != 0) {
          // search_new_new is read directly from the MyPref file, and after the switch to
          // my-search under MY_SEARCH_SEARCH_NEW it is set true through PrefsHelper.
          Boolean searchNewApplied = Boolean.valueOf(tvActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("search_new_new", false));
          if (searchNewApplied.equals(false)) {
            FirebaseRemoteConfig newSearchConfig = tvActivity.remoteConfig;
            Preconditions.checkNotNull(newSearchConfig);
            if (newSearchConfig.getBoolean("MY_SEARCH_SEARCH_NEW")) {
              String newSearchPage = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH", "");
              PrefsHelper.setSearchPage(tvActivity, newSearchPage);

              String newSearchQuery = PrefsHelper.prefs(tvActivity).getString("SEARCH_MY_SEARCH_Q", "");
              PrefsHelper.setSearchQuery(tvActivity, newSearchQuery);

              PrefsHelper.editor(tvActivity).putBoolean("search_new_new", true).commit();
            }
          }
        }
      }

      String urlAfterSearchSetup = PrefsHelper.getCurrentUrl(tvActivity);
      Preconditions.checkNotNull(urlAfterSearchSetup);
      // A current URL containing this domain resets search page and query to the app defaults,
      // overriding any my-search choice made above.
      if (TextMatcher.contains(urlAfterSearchSetup, "google.com")) {
        String defaultSearchPage = PrefsHelper.getDefaultSearchPage(tvActivity);
        PrefsHelper.setSearchPage(tvActivity, defaultSearchPage);

        String defaultSearchQuery = PrefsHelper.getDefaultSearchQuery(tvActivity);
        PrefsHelper.setSearchQuery(tvActivity, defaultSearchQuery);
      }
      Long firstInstallTime = tvActivity.firstInstallTime;
      Preconditions.checkNotNull(firstInstallTime);
      // Installs after this moment get the newer user agents and zoom defaults
      if (firstInstallTime > Long.parseLong("1673253824000")) {
        // For these installs the START_23 user agent pair overrides every user agent chosen
        // earlier in this method.
        String userAgent23 = FirebaseRemoteConfig.getInstance().getString("START_23_WEB_USERAGENT");
        PrefsHelper.setUserAgent(tvActivity, userAgent23);

        String userAgentStandard23 = FirebaseRemoteConfig.getInstance().getString("START_23_WEB_USERAGENT_STANDARD");
        PrefsHelper.setUserAgentStandard(tvActivity, userAgentStandard23);

        // With NEW_USER_2024 stored true, an analytics event is logged and the START_24 values
        // replace the START_23 user agents and set the remote-control feature flag.
        if (
          PrefsHelper.prefs(tvActivity).getBoolean("NEW_USER_2024", false)) {
          FirebaseAnalytics.getInstance(tvActivity).logEvent("NEW_USER_2024", null);
          String userAgent24 = FirebaseRemoteConfig.getInstance().getString("START_24_WEB_USERAGENT");

          PrefsHelper.setUserAgent(tvActivity, userAgent24);
          String userAgentStandard24 = FirebaseRemoteConfig.getInstance().getString("START_24_WEB_USERAGENT_STANDARD");
          PrefsHelper.setUserAgentStandard(tvActivity, userAgentStandard24);

          boolean remoteControlFeature = FirebaseRemoteConfig.getInstance().getBoolean("START_24_REMOTECON_FEA");
          PrefsHelper.editor(tvActivity).putBoolean("REMOTECONTROLL_FEATURE", remoteControlFeature).commit();

          SharedPreferences myPref = tvActivity.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
          // USERMODE_REFRESH_24 defaults to true and is then set false, so the MODE_2021 choice is
          // made on the first pass; START_24_MOBILE_FIRST on stores MODE_2021 false, off stores
          // true.
          if (myPref.getBoolean("USERMODE_REFRESH_24", true)) {
            PrefsHelper.editor(tvActivity).putBoolean("USERMODE_REFRESH_24", false).commit();
            if (FirebaseRemoteConfig.getInstance().getBoolean("START_24_MOBILE_FIRST")) {
              PrefsHelper.editor(tvActivity).putBoolean("MODE_2021", false).commit();
            } else {
              PrefsHelper.editor(tvActivity).putBoolean("MODE_2021", true).commit();
            }
          }
        }
        try {
          Resources resources = tvActivity.getResources();
          DisplayMetrics displayMetrics = resources.getDisplayMetrics();
          // Density below 4.0 takes START_23_1080_ZOOM and anything higher takes
          // START_23_3840_ZOOM; START_ZOOM prevents applying the zoom again once it is set.
          if (displayMetrics.density < 4.0d) {
            SharedPreferences zoomPrefs = PrefsHelper.prefs(tvActivity);
            if (!zoomPrefs.getBoolean("START_ZOOM", false)) {
              long fullHdZoom = FirebaseRemoteConfig.getInstance().getLong("START_23_1080_ZOOM");
              int scale = (int) fullHdZoom;
              // The narrowing is checked: example, a remote value of 3000000000 casts to a
              // different int, throws ArithmeticException and is swallowed below, so neither SCALE
              // nor START_ZOOM is stored.
              if (fullHdZoom != scale) {
                throw new ArithmeticException();
              }
              PrefsHelper.editor(tvActivity).putInt("SCALE", scale).commit();

              SharedPreferences.Editor editor = PrefsHelper.editor(tvActivity);
              editor.putBoolean("START_ZOOM", true).commit();
            }
          } else {
            SharedPreferences largeZoomPrefs = PrefsHelper.prefs(tvActivity);
            if (!largeZoomPrefs.getBoolean("START_ZOOM", false)) {
              long ultraHdZoom = FirebaseRemoteConfig.getInstance().getLong("START_23_3840_ZOOM");
              int ultraHdScale = (int) ultraHdZoom;
              if (ultraHdZoom != ultraHdScale) {
                throw new ArithmeticException();
              }
              PrefsHelper.editor(tvActivity).putInt("SCALE", ultraHdScale).commit();

              SharedPreferences.Editor zoomEditor = PrefsHelper.editor(tvActivity);
              zoomEditor.putBoolean("START_ZOOM", true).commit();
            }
          }
        } catch (Exception ignored) {
        }
      }
      // Last guard: if the search start page is still empty after all the steps above, the default
      // page and query are applied.
      String finalStartPage = PrefsHelper.getSearchStartPage(tvActivity);
      Preconditions.checkNotNull(finalStartPage);
      if (finalStartPage.length() == 0) {
        String fallbackSearchPage = PrefsHelper.getDefaultSearchPage(tvActivity);
        PrefsHelper.setSearchPage(tvActivity, fallbackSearchPage);

        String fallbackSearchQuery = PrefsHelper.getDefaultSearchQuery(tvActivity);
        PrefsHelper.setSearchQuery(tvActivity, fallbackSearchQuery);
      }
    }
  }
}
