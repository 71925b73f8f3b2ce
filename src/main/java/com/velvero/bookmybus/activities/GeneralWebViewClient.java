/*
 * Ties the loading spinner of GeneralWebview_Activity to its WebView, showing it when a link
 * navigation starts and dismissing it when a page finishes.
 */
package com.velvero.bookmybus.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GeneralWebViewClient extends WebViewClient
{

	final GeneralWebview_Activity activity;
	
	GeneralWebViewClient(GeneralWebview_Activity activity)
	{
		this.activity = activity;

	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		if (activity.dialog != null)
		{
			activity.dialog.dismiss();
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (activity.dialog != null)
		{
			activity.dialog.show();
		}
		// False lets the WebView load the URL itself.
		return false;

	}
}
