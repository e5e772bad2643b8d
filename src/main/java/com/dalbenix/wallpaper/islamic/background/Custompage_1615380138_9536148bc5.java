/*
 * Shows one WebView page inside the app's activity framework. The page comes from a bundled asset
 * named by an intent extra, from saved WebView state, or from a default URL held in resources.
 * ChromeClient answers storage quota and geolocation prompts; a location permission request parks
 * its callback in geoCallback and geoOrigin until onRequestPermissionsResult answers it.
 * PageClient routes each navigation, sending special schemes to other apps and loading ordinary
 * pages in place, and on a load error it swaps in about:blank and offers a retry. currentUrl,
 * lastUrl, pageLoading and resumed are shared between the clients, the options menu and the
 * lifecycle callbacks.
 */
package com.dalbenix.wallpaper.islamic.background;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalbenix.wallpaper.islamic.background.ads.AdUnits;

import java.lang.reflect.InvocationTargetException;

public class Custompage_1615380138_9536148bc5 extends AndromoActivity {
    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();

    WebView webView;
    MenuItem refreshItem;

    /**
     * A value of -1 means not yet resolved; onCreate fills it once from LayoutSettings.
     */
    int windowColor = -1;
    /**
     * The last URL that started loading, never about:blank; refresh, error filtering and the Retry
     * button all read it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause, so the error dialog is shown only while the activity
     * is in the foreground.
     */
    private boolean resumed;
    private int pendingIndex = -1;
    /**
     * Stays false in this class; when true, the SMS branch is skipped and ordinary links go to an
     * external browser.
     */
    private boolean openExternally = false;

    /**
     * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can show the
     * spinner for a load that began before the menu existed.
     */
    private boolean pageLoading = false;
    private boolean geolocationEnabled = false;
    /**
     * A single switch for pinch zoom, overview mode and wide viewport in onCreate.
     */
    private boolean zoomEnabled = true;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage_1615380138_9536148bc5_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Up navigation to the parent screen is offered only under the material theme.
        return themeChecker.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Handle custom window color settings
        if (windowColor == -1) {
            windowColor = LayoutSettings.resolveColor(this);
        }

        // Activity Title
        setToolbarTitle(R.string.Custompage_1615380138_9536148bc5_activity_title);

        // The sync manager must exist before onPause, onResume and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());

        // With the flag off, ChromeClient also denies every geolocation prompt without asking the
        // user.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The storage path is built from the package name, giving one directory per installed app.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);

        // Mixed content mode and third-party cookies only exist from Lollipop on, so older devices
        // skip both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // The on-screen zoom buttons stay hidden whatever zoomEnabled says; only gestures are
        // affected.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to any app registered for the URL and MIME type, and fall back to opening
        // the URL in a browser when no such app exists.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DeviceUtil.openInBrowser(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so the check below covers both
        // null and the empty default.
        String navigationPage = "";

        Intent intent = getIntent();

        if (intent != null) {
            navigationPage = intent.getStringExtra("com.dalbenix.wallpaper.islamic.background.NAVIGATION_PAGE");
        }

        if (navigationPage != null && !navigationPage.equals("")) {
            String pageUrl = "file:///android_asset/Custompage_1615380138_9536148bc5" + navigationPage;
            webView.loadUrl(pageUrl);
        } else if (savedInstanceState != null) {
            // The previous WebView history is restored only when no specific page was requested.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage_1615380138_9536148bc5_webview_content));
        }

        // Ad Banner
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page client can swap the item's action view between the spinner and the
        // normal icon.
        refreshItem = menu.findItem(R.id.refresh);

        // If loading started before inflation, updateRefreshItem found no item then, so the
        // spinner is applied now.
        if (pageLoading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Content Ad Banner
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdUnits.Placement.CONTENT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Only when there is no history left, or no WebView
        // after its renderer is gone, does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Loading currentUrl rather than calling reload brings back the real page after an error
        // has replaced it with about:blank; reload is used only when no page has started yet.
        if (itemId == R.id.refresh) {
            // The WebView is null once onRenderProcessGone has destroyed it, and refresh then does
            // nothing.
            if (webView != null) {
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both permissions are requested together under request code 1, the code
     * onRequestPermissionsResult checks for.
     */
    private static String[] locationPermissions = new String[]{
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Holds a geolocation prompt that is waiting on the permission dialog; both fields are cleared
     * once the result is delivered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public void onPause() {
        super.onPause();
        // WebView's onPause and onResume are looked up by name and invoked on the WebView; if the
        // lookup or the call fails, the step is skipped.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the request code used by ChromeClient for location permissions.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (geoCallback != null && geoOrigin != null) {
                    // Access is granted only if there is at least one result and all of them are
                    // granted; for example [GRANTED, DENIED] gives false, and an empty array from
                    // a cancelled request also gives false.
                    boolean granted = (grantResults.length > 0);

                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }

                    // The final false asks WebView not to remember the decision, so the next
                    // prompt from this origin asks again.
                    geoCallback.invoke(geoOrigin, granted, false);
                    geoCallback = null;
                    geoOrigin = null;
                } else {
                    // No geolocation prompt is waiting, so the result is passed to the base class.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (webView != null) {
            // Writes the WebView back/forward history into the bundle that onCreate later hands to
            // restoreState.
            webView.saveState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    final class ChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // The new quota is twice the estimated size; an estimate of 5 MB yields 10 MB
            // regardless of the current quota.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // When geolocation is off, every origin is denied at once in the else branch.
            if (geolocationEnabled) {
                // Have permission?
                if (ContextCompat.checkSelfPermission(Custompage_1615380138_9536148bc5.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Custompage_1615380138_9536148bc5.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already held, so the origin is allowed right away
                    // without storing the callback.
                    callback.invoke(origin, true, false);
                    return;
                }

                // Stored so that a later permission result or dialog button can answer this
                // origin.
                geoCallback = callback;
                geoOrigin = origin;

                // Display pre-permission rationale?
                if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615380138_9536148bc5.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1615380138_9536148bc5.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // The rationale dialog appears only when the system asks for one; OK goes on
                    // to the permission request, while Cancel or dismissing the dialog denies the
                    // origin.
                    String prompt = getString(R.string.location_permission_request);

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which)
                            {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The answer arrives asynchronously in
                                    // onRequestPermissionsResult under request code 1.
                                    ActivityCompat.requestPermissions(Custompage_1615380138_9536148bc5.this, locationPermissions, 1);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    geoCallback.invoke(geoOrigin, false, false);
                                    break;

                                default:
                                    break;
                            }
                        }
                    };

                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615380138_9536148bc5.this)
                            .setMessage(prompt)
                            .setPositiveButton(android.R.string.ok, listener)
                            .setNegativeButton(android.R.string.cancel, listener);
                    builder.setOnCancelListener(cancelListener);
                    builder.create().show();
                    return;
                }

                // No rationale is needed, so the system permission dialog is shown directly.
                ActivityCompat.requestPermissions(Custompage_1615380138_9536148bc5.this, locationPermissions, 1);
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Returning true from the navigation hooks keeps the WebView from loading a URL; returning
     * false lets it load.
     */
    final class PageClient extends WebViewClient {
        /**
         * The last URL this client handled or handed off; it is replayed when navigation lands on
         * about:blank.
         */
        String lastUrl = "";

        /**
         * Errors for other URLs, such as subresources, are ignored; for the current page the error
         * content is replaced by about:blank, and Retry reloads currentUrl, which onPageStarted
         * never overwrites with about:blank.
         */
        private void showNoInternetDialog(final WebView view, String url) {
            // Only react to errors reported for the current page
            if (currentUrl == null || !currentUrl.equals(url))
                return;

            view.loadUrl("about:blank");

            // A dialog is shown only while the activity is resumed and not finishing; otherwise
            // the blank page is left without a prompt.
            if (resumed && !isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1615380138_9536148bc5.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (currentUrl != null) {
                            view.loadUrl(currentUrl);
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }

        /**
         * lastUrl is recorded before the attempt so an about:blank replay reroutes to the app; the
         * method returns true only if an activity started, and any exception shows a toast and
         * returns false.
         */
        private boolean openWithExternalApp(Uri uri, String scheme) {
            lastUrl = uri.toString();

            try {
                Intent intent = DeviceUtil.createViewIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception intentError) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return false;
        }

        /**
         * The checks run in a fixed order: external-app links, then tel, sms, mailto, geo, market
         * and vnd.youtube, then external-browser mode, and only then the WebView's startup URL and
         * about:blank. Moving a branch changes which rule wins for a URL.
         */
        private boolean handleUrlLoading(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // Links that are handed straight to another app
            if (UriUtils.isHandledExternally(uri)) {
                // A failed launch only shows a toast; the method still returns true, so the
                // WebView never tries to load the link.
                if (!DeviceUtil.launchUri(Custompage_1615380138_9536148bc5.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = uri.toString();
                return true;
            }

            // Make sure call links are opened in the dialer
            if ("tel".equals(scheme)) {
                // The phone URI is normalized and rebuilt before dialing; ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call.
                uri = UriUtils.normalizePhone(uri);
                uri = UriBuilder.copyParts(uri, 5432);
                launchIntentOrToast(Intent.ACTION_DIAL, uri, R.string.dialer_not_available);
                return true;
            }

            // Make sure SMS links are opened with the default messaging app
            if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // This branch applies only when links stay in the app; in external mode SMS links
                // fall through to the browser branch below.
                uri = UriBuilder.copyParts(uri, 5432);
                openWithExternalApp(uri, scheme);
                return true;
            }

            // Make sure emails links are opened in an email client
            if ("mailto".equals(scheme)) {
                // Returns true even when no mail client exists, so the WebView never tries to load
                // a mailto URL.
                launchIntentOrToast(Intent.ACTION_VIEW, UriBuilder.copyParts(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            // Make sure map links are opened in a map app
            if ("geo".equals(scheme)) {
                launchIntentOrToast(Intent.ACTION_VIEW, UriBuilder.copyParts(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            // Make sure market links are opened in Google Play
            if ("market".equals(scheme)) {
                // Market links are rebuilt and sent as a view intent; a failure shows only a
                // toast.
                uri = UriBuilder.copyParts(uri, 5432);
                launchIntentOrToast(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
                return true;
            }

            // Make sure YouTube links are opened in YouTube
            if ("vnd.youtube".equals(scheme)) {
                // Reaching this point means none of the app-specific schemes matched.
                uri = UriBuilder.copyParts(uri, 5383);
                launchIntentOrToast(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
                return true;
            }

            // Open links in external browser?
            if (openExternally) {
                // Declared outside the try so the catch can tell whether conversion to an external
                // URI succeeded.
                Uri newUri = null;
                String newUrl = null;

                try {
                    // Some links are still loaded inside the WebView
                    if (UriUtils.opensInWebView(uri)) {
                        // Even in external mode these links load inside the WebView, and lastUrl
                        // records them.
                        lastUrl = url;
                        return false;
                    }

                    newUri = UriBuilder.toExternalUri(uri);
                    newUrl = newUri.toString();

                    try {
                        // A missing browser only shows a toast; the link still counts as handled.
                        DeviceUtil.openInBrowser(view.getContext(), newUrl);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = newUrl;
                    return true;
                } catch (Exception e) {
                    // On any failure the toast names the original link if it would open in the
                    // WebView, the converted link if conversion succeeded, or otherwise the
                    // original; each case returns true and loads nothing.
                    if (UriUtils.opensInWebView(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.shortenDisplayName(UriUtils.displayName(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    } else if (newUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(newUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = newUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.displayName(uri)), Toast.LENGTH_SHORT).show();
                        lastUrl = url;
                        return true;
                    }
                }
            }

            // Starting up WebView?
            if ("file:///android_asset/webkit/".equals(url)) {
                // The WebView's own startup URL loads normally without changing lastUrl.
                return false;
            }

            // Handle crash URL
            if ("about:blank".equalsIgnoreCase(url)) {
                // Hand the last URL off again if it was an external link, otherwise reload it
                uri = Uri.parse(lastUrl);

                // On about:blank the previous target is replayed: a URL with one of the external
                // schemes goes back through this method, and any other URL reloads in the WebView.
                // about:blank itself is never stored in lastUrl.
                if (uri != null) {
                    scheme = uri.getScheme();
                }

                // The list repeats the schemes handled above, so a mailto target in lastUrl, for
                // example, reopens the mail app instead of loading in the WebView.
                if ("andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
                    handleUrlLoading(view, uri);
                } else {
                    view.loadUrl(lastUrl);
                }

                return true;
            }

            // Ordinary pages are recorded and left for the WebView to load.
            lastUrl = url;
            return false;
        }

        /**
         * Works like openWithExternalApp, but builds the intent from the given action; a
         * toastResource of 0 suppresses the message on failure.
         */
        private boolean launchIntentOrToast(String action, Uri uri, int toastResource) {
            lastUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception intentError) {
                if (toastResource != 0) {
                    Toast.makeText(getApplicationContext(), toastResource, Toast.LENGTH_SHORT).show();
                }
            }

            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the state set in onPageStarted and restores the normal refresh icon.
            pageLoading = false;

            if (refreshItem != null) {
                MenuItemCompat.setActionView(refreshItem, null);
            }

            // Pushes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();

            // Handle crash/redirect URL
            if (url.equals("about:blank")) {
                // Clearing history means canGoBack is false afterwards, so Back in onKeyDown goes
                // to the activity instead of stepping onto the blank page.
                view.clearHistory();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Never remember about:blank as the current page
            if (!url.equals("about:blank")) {
                // Keeps the real page as the refresh and retry target while the error page is
                // blank.
                currentUrl = url;
            }

            pageLoading = true;
            // Shows the spinner if the menu exists; otherwise onCreateOptionsMenu applies it later
            // from pageLoading.
            updateRefreshItem();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback, reporting the failing URL as a string; it takes the same path
            // as the newer one.
            showNoInternetDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            error.getErrorCode();

            // The newer callback also reports subresource errors, which showNoInternetDialog drops
            // unless the URL equals currentUrl.
            showNoInternetDialog(view, request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Returning true tells the system the app handled the renderer loss, so the app keeps
            // running; the WebView is destroyed and nulled, which the back key, refresh and
            // lifecycle code all check for.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based variant used from Android N on; the URI goes straight to
            // handleUrlLoading.
            return handleUrlLoading(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty or null URL is blocked and recorded as lastUrl rather than parsed.
            if (url == null || url.equals("")) {
                lastUrl = url;
                return true;
            }

            Uri uri = Uri.parse(url);

            return handleUrlLoading(view, uri);
        }
    }

    /**
     * Looks up a public no-argument WebView method by name at runtime and invokes it when the
     * WebView exists.
     */
    private void callWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // Method not available or failed; ignore.
            }
        }
    }

    /**
     * Replaces the refresh icon with a progress layout; onPageFinished sets the action view back
     * to null.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }

}
