package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The gateway's page: posts the payment form to it, and takes its answer through the script
 * bridge, which names this screen's next one.
 */
public class PGWebView extends Activity {

	String txnStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page reaches the bridge as "Android". Its methods run off the main thread, so
		// showMessage uses runOnUiThread.
		webView.addJavascriptInterface(new PaymentWebBridge(this, this), "Android");
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.postUrl(getIntent().getStringExtra(ServerConfig.KEY_URL),
				String.valueOf(getIntent().getStringExtra(ServerConfig.KEY_POST_DATA)).getBytes());
	}

	/**
	 * Called from the bridge's thread; OK opens the next screen.
	 */
	void showMessage(final String title, final String message, final Intent next) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable, so the next screen opens only through OK.
				new AlertDialog.Builder(PGWebView.this).setTitle(title).setMessage(message).setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(next);
								finish();
							}
						}).show();
			}
		});
	}
}
