/*
 * Sets the title from the "title" extra. It loads the "data" address in a WebView, or, when that
 * address is null or empty, renders a fixed HTML snippet built from the app name and a one-line
 * description.
 */
package com.jalvalio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalvalio.android.R;
import com.jalvalio.android.view.CBarView;

/**
 * Shows the page of the extra "data" under the title "title"; an empty address shows the local about text.
 */
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		new CBarView(this, null);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.web_wv);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("data");
		if (TextUtils.isEmpty(url)) {
			// The snippet is passed as inline HTML with no base URL and no history URL.
			webView.loadDataWithBaseURL(null, "<h3>" + getString(R.string.app_name)
					+ "</h3><p>货源发布、找货、找车的物流信息平台。</p>", "text/html", "utf-8", null);
		} else {
			webView.loadUrl(url);
		}
	}
}
