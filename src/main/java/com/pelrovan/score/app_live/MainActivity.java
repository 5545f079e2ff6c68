/*
 * Hosts the app's home screen: onCreate hides the system bars, starts the Appnext, Audience
 * Network and MoPub SDKs, subscribes to the "Score" messaging topic and binds the views, and
 * initViews later picks between a category grid and a web view from the stored appType. Most
 * settings come from default SharedPreferences keys such as update_link, privacy_policy, api_url
 * and the ad unit ids. loadCategories fetches categories in the background and passes the result
 * to CategoryCallback. The interstitials live in static fields shared across instances, and the
 * many small listener classes receive this activity so they can call back into its methods.
 */
package com.pelrovan.score.app_live;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrovan.score.app_live.adapter.CategoryAdapter;
import com.pelrovan.score.app_live.model.Category;
import com.pelrovan.score.app_live.task.CategoryFetchTask;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.six.score.footliveapk.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ConsentDialogListener {
    SharedPreferences prefs;

    WebView webView;
    WebView privacyWebView;
    LinearLayout loadingView;
    TextView updateTitle;
    TextView updateMessage;
    WebView updateMessageWebView;
    View updateLayout;
    ImageView icon;
    Button okButton;
    Button noButton;

    /**
     * Static, so a loaded interstitial outlives this activity instance and the loaders below can
     * reuse it until they replace it.
     */
    public static MoPubInterstitial moPubInterstitial;
    public static Interstitial interstitialAd;
    SdkConfiguration.Builder sdkConfigBuilder;
    PersonalInfoManager personalInfoManager;
    RecyclerView recyclerView;
    /**
     * Backing list handed to CategoryAdapter in initViews; its size at that moment decides whether
     * the empty placeholder shows.
     */
    ArrayList<Category> items = new ArrayList<>();
    CategoryAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    StaggeredGridLayoutManager staggeredLayoutManager;
    String tag = "TAG";
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            // Sticky immersive mode keeps the navigation and status bars hidden and lets a swipe
            // reveal them only briefly; the surrounding try lets the screen carry on if this setup
            // throws.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                getSupportActionBar().hide();
            }
        } catch (Exception e) {

        }
        // MoPub reports the end of its setup asynchronously to MainSdkInitListener, and
        // loadBannerAd returns early until that setup has finished.
        Appnext.init(this);
        AudienceNetworkAds.initialize(getApplicationContext());
        sdkConfigBuilder = new SdkConfiguration.Builder("");
        SdkConfiguration sdkConfig = sdkConfigBuilder.build();
        MoPub.initializeSdk(this, sdkConfig, createSdkInitListener());
        FirebaseMessaging.getInstance().subscribeToTopic("Score");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("Score");
            } catch (Exception e) {

            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("Score");
            } catch (Exception e) {

            }
        }

        // Every later preference read goes through this field, so it must be set before initViews
        // or the menu handlers run.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        webView = (WebView) findViewById(R.id.wView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        updateLayout = findViewById(R.id.update_layout);
        updateTitle = (TextView) findViewById(R.id.update_title);
        updateMessage = (TextView) findViewById(R.id.update_message);
        updateMessageWebView = (WebView) findViewById(R.id.update_message_web);
        icon = (ImageView) findViewById(com.appnext.core.R.id.icon);
        okButton = (Button) findViewById(R.id.ok);
        noButton = (Button) findViewById(R.id.no);
        okButton.setOnClickListener(new OkClickListener(this));
        noButton.setOnClickListener(new MainBannerCloseListener(this));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue, R.color.red);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                // Html.fromHtml turns each string into styled text and toString drops the styling,
                // which leaves plain text for the share message.
                String textToSend = "Football Live Streaming App";
                Spanned spanned = Html.fromHtml(textToSend);
                textToSend = spanned.toString();
                String txt = "I Would like to share this with you. Here You Can Download This Application from this link";
                Spanned html = Html.fromHtml(txt);
                txt = html.toString();
                String txtToSend = "";

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                // A market link is rewritten as a web store page: for a link ending in
                // "?id=app.pkg", splitting on "=" gives two parts and the second, "app.pkg",
                // becomes the id. Any other link is shared exactly as stored.
                if (prefs.getString("update_link", "").startsWith("market")) {
                    String[] split = prefs.getString("update_link", "").split("=");
                    String packageId = split[1];
                    txtToSend = textToSend + "\n\n" + txt + "\n\n" + "http://play.google.com/store/apps/details?id=" + packageId;
                } else {
                    txtToSend = textToSend + "\n\n" + txt + "\n\n" + prefs.getString("update_link", "");
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, txtToSend);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;
            case R.id.rate:
                final String appPackageName = getPackageName();
                try {

                    // Opens the stored update link; if no app can handle it, the catch falls back
                    // to the store page for this app's own package.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(prefs.getString("update_link", ""))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private SdkInitializationListener createSdkInitListener() {
        return new MainSdkInitListener(this);
    }

    /**
     * Builds the main screen from the current state. It shows or hides the empty placeholder based
     * on items, attaches a two-column grid with a new CategoryAdapter, renders the privacy text
     * and starts the loading timers. Finally it switches between the web view and the list based
     * on appType. It reads swipeRefreshLayout, prefs, loadingView and webView, so onCreate must
     * have run first.
     */
    public void initViews(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                recyclerView = findViewById(R.id.rv);
            } catch (Exception e) {

            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                recyclerView = findViewById(R.id.rv);
            } catch (Exception e) {

            }
        }
        // An empty list shows the "no item" placeholder with an image loaded through Glide; a
        // filled one hides it again.
        if (items.size() == 0) {
            View lyt_no_item = findViewById(R.id.lyt_no_item);
            ImageView image = findViewById(R.id.notfoundgif);
            Glide.with(image).load(R.drawable.notfpund)
                    .placeholder(R.drawable.ic_launcher_background).into(image);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lyt_no_item).setVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
        //recylerView
        recyclerView = findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(context);
        // Two columns, stacked vertically; this grid manager, not the linear one, is the one
        // attached.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // A new adapter is made on each call over the shared items list, and item clicks go to
        // MainCategoryClickListener with this activity.
        adapter = new CategoryAdapter(items, context);
        adapter.setItemClickListener(new MainCategoryClickListener(this));
        recyclerView.setAdapter(adapter);
        // An empty privacy_policy value hides the second web view; any other value is inserted as
        // raw HTML into the styled page built below.
        if (!prefs.getString("privacy_policy", "").equals("")) {
            privacyWebView = (WebView) findViewById(R.id.wView2);
            privacyWebView.setVisibility(View.VISIBLE);
            // Transparent, so the layout behind shows through.
            privacyWebView.setBackgroundColor(Color.TRANSPARENT);
            privacyWebView.setFocusableInTouchMode(false);
            privacyWebView.setFocusable(false);

            privacyWebView.getSettings().setEnableSmoothTransition(true);
            privacyWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            privacyWebView.getSettings().setJavaScriptEnabled(true);
            privacyWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            privacyWebView.getSettings().setSupportMultipleWindows(true);
            privacyWebView.getSettings().setDomStorageEnabled(true);
            privacyWebView.getSettings().setUseWideViewPort(true);
            privacyWebView.getSettings().setLoadWithOverviewMode(true);
            privacyWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                privacyWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            // Wraps the stored text in a centred page that uses a font from the app's assets
            // folder and 20px black text, with a viewport that blocks zooming.
            String summary = "<html><head><style data=\"text/css\">a {\n" +
                    "      color: #000099;\n" +
                    "      }" +
                    "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/righteous_regular.ttf\")}" +
                    "body{" +
                    "align-items: center;" +
                    " justify-content: center; " +
                    "width: 100%; " +
                    "height: 100%; " +
                    "font-family: MyFont;" +

                    "color: #000000;" +
                    "text-align:center;" +
                    "font-size:20px;" +
                    "margin-left:0px;" +
                    "line-height:1.2}" +
                    "</style>" +
                    "    <meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no\">\n" +
                    "</head><body><div class=\"separator\"  style=\"clear: both; text-align: center; width: 100%;\">" + prefs.getString("privacy_policy", "") + "</div></body></html>";
            // The HTML is passed as data with a null base URL, and the encoding is declared both
            // in the MIME type and in the encoding argument.
            privacyWebView.loadDataWithBaseURL(null, summary, "text/html; charset=UTF-8", "utf-8", null);
        } else {
            privacyWebView = (WebView) findViewById(R.id.wView2);
            privacyWebView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setOnRefreshListener(new MainRefreshListener(this));

        // While the loading overlay is still shown, LoadingTimeoutTask runs after 3000 ms and
        // UpdateCheckTask after 6000 ms on this thread's looper; otherwise the system bars and the
        // action bar are brought back right away.
        if (loadingView.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new LoadingTimeoutTask(this), 3000);
            new Handler().postDelayed(new UpdateCheckTask(this), 6000);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                getSupportActionBar().show();
            }
        }

        // Lower-casing makes the match ignore case, so "Score" or "SCORE" also selects web mode,
        // where api_url loads in the main web view in place of the grid.
        if (prefs.getString("appType", "").toLowerCase().equals("score")) {
            recyclerView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setFocusableInTouchMode(false);
            webView.setFocusable(false);

            webView.getSettings().setEnableSmoothTransition(true);
            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            webView.loadUrl(prefs.getString("api_url", ""));
            webView.setWebViewClient(new PrivacyWebViewClient(this));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the refresh spinner, then starts CategoryFetchTask with the application context and a
     * URL made from PanelConfig's base URL, the category endpoint and the device's ANDROID_ID as
     * api_key. CategoryCallback receives the result along with this activity.
     */
    final void loadCategories() {
        swipeRefreshLayout.setRefreshing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                swipeRefreshLayout.setRefreshing(true);
            } catch (Exception e) {

            }
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                swipeRefreshLayout.setRefreshing(true);
            } catch (Exception e) {

            }
        }
        // No separator is inserted, so the base URL must end in a slash: a base of "B/" gives
        // "B/api/get_category_index/?api_key=" followed by the id.
        new CategoryFetchTask(this.getApplicationContext(), PanelConfig.getInstance().getBaseUrl() + "api/get_category_index/?api_key=" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), new CategoryCallback(this)).execute();
    }

    /**
     * Clears the list if an adapter exists, stops the spinner, hides the loading overlay and shows
     * the failure layout, whose retry button goes to MainRetryListener.
     */
    public void showFailedLayout(String message) {
        Button failedRetry = findViewById(R.id.failed_retry);
        failedRetry.setOnClickListener(new MainRetryListener(this));
        if (adapter != null)
            adapter.clear();
        swipeRefreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.GONE);
        // A null message keeps whatever text the layout already has; any non-null message is
        // replaced by a fixed server-down text.
        if (message == null) {
            findViewById(R.id.failed_layout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.failed_layout).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.failed_message);
            txt.setText("Server Down Please Try Again Later...");
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void loadBannerAd() {
        // Nothing loads until MoPub reports that it is initialized, and a banner view that is
        // already visible is treated as showing, so it is not loaded again.
        if (!MoPub.isSdkInitialized()) {
            return;
        }else {
            try {
                MoPubView moPubView = (MoPubView) findViewById(R.id.adView);
                if (moPubView.getVisibility() == View.VISIBLE) return;
                // The ad unit comes from the fanBanner preference, and any exception during setup
                // is swallowed so the screen goes on without a banner.
                moPubView.setAdUnitId(prefs.getString("fanBanner","000000000000"));
                moPubView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                moPubView.setBannerAdListener(new MainBannerListener(this));
                moPubView.loadAd();
            } catch (Exception w) {
            }
        }
    }

    /**
     * Returns early when a ready ad exists and the SDK is initialized. In every other case a new
     * interstitial replaces the static one and starts loading.
     */
    public void loadMoPubInterstitial() {
        if (moPubInterstitial != null && moPubInterstitial.isReady() && MoPub.isSdkInitialized()) {
            return;
        }
        // The ad unit id comes from the fanInterstital preference, and MainInterstitialListener
        // receives this ad's events.
        moPubInterstitial = new MoPubInterstitial(this, prefs.getString("fanInterstital","000000000000"));
        moPubInterstitial.setInterstitialAdListener(new MainInterstitialListener(this));
        moPubInterstitial.load();
    }

    public void loadAppnextInterstitial() {
        // A loaded Appnext ad is kept as it is; a missing or unloaded one is replaced by a new
        // instance built with the appNext preference id.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) return;
        interstitialAd = new Interstitial(this, prefs.getString("appNext", "000000000000"));

        //Optional - set autoPlay to true
        interstitialAd.setAutoPlay(true);
        //Optional - set mute to true
        interstitialAd.setMute(true);
        //Optional - add back button to video by set to true
        interstitialAd.setBackButtonCanClose(true);

        // Each callback is a separate listener class that holds this activity.
        interstitialAd.setOnAdLoadedCallback(new MainAppnextLoadedListener(this));
        interstitialAd.setOnAdOpenedCallback(new MainAppnextOpenedListener(this));
        interstitialAd.setOnAdClickedCallback(new MainAppnextClickedListener(this));
        interstitialAd.setOnAdClosedCallback(new MainAppnextClosedListener(this));
        interstitialAd.setOnAdErrorCallback(new MainAppnextErrorListener(this));

        interstitialAd.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's history, and the two-press exit applies only
        // when that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Example: with the last press at 0, a press at 10000 ms shows the toast and stores
            // 10000. A next press at 11500 is 1500 ms later, within 2000, so the activity
            // finishes. A press at 12500 instead is 2500 ms later, so the toast shows again.
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "Press again to exit app", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }


    @Override
    public void onConsentDialogLoaded() {
        // Show the consent dialog while the consent status is still unknown
        if (this.personalInfoManager != null) {
            // The status is compared by its string form, so only a value whose name is exactly
            // UNKNOWN brings up the dialog.
            boolean could_consent = String.valueOf(this.personalInfoManager.getPersonalInfoConsentStatus()).equals("UNKNOWN");
            if (could_consent) {
                this.personalInfoManager.showConsentDialog();
            }
        }


    }

    @Override
    public void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode) {
        // Only logs the failure; no new attempt to load the dialog is made.
        MoPubLog.i("Consent dialog failed to load.");

    }
}
