/*
 * start passes a URL and a title through the intent, and onCreate shows the title, wires the close
 * icon to finish and loads the URL in the layout's WebView. The plain WebViewClient keeps link
 * navigation inside this WebView instead of handing it to another app.
 */
package com.mirino.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirino.sdk.utils.ResourceUtils;

/**
 * Shows one web page (user agreement, hot event, customer service) with a title and a close button.
 */
public class BSSDKWebViewActivity extends Activity implements View.OnClickListener {

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BSSDKWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "bssdk_activity_webview"));
        ((TextView) findViewById(ResourceUtils.getIdId(this, "tv_title"))).setText(getIntent().getStringExtra("title"));
        findViewById(ResourceUtils.getIdId(this, "iv_close")).setOnClickListener(this);
        WebView webView = findViewById(ResourceUtils.getIdId(this, "wv_bssdk"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener, so any click here ends the
        // activity and returns to the screen that started it.
        finish();
    }
}
