package com.torbevo.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.torbevo_latest.R;

/**
 * Shows the page of the "url" extra under the title of the "header" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Callers must supply both the "header" and "url" extras; nothing else sets the title or
        // page.
        setTitle(getIntent().getStringExtra("header"));
        ((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
    }
}
