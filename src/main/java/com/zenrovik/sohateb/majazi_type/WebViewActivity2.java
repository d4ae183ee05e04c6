package com.zenrovik.sohateb.majazi_type;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrovik.sohateb.R;

/**
 * Shows the page of the extra url in a WebView, under the extra title (which may be empty).
 */
public class WebViewActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view2);

        Bundle extras = getIntent().getExtras();
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(extras.getString("title"));

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(extras.getString("url"));
    }
}
