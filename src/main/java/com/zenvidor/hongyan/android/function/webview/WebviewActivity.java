package com.zenvidor.hongyan.android.function.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvidor.hongyan.android.activity.IActivity;
import com.zenvidor.hongyan.android.function.account.AccountManager;

/**
 * A web page opened on the URL given as extra "url".
 */
public class WebviewActivity extends IActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The app's web page URL for the signed-in user: the page URL with the user's uid.
     */
    public static String buildUrl(String url) {
        // appendQueryParameter always adds a parameter: page?x=1 becomes page?x=1&uid=42, and a
        // uid already there is kept next to the new one.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("uid", AccountManager.getInstance().getAccountInfo().getUid()).build().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
