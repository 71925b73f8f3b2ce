/*
 * Watches page loads in the payment web view. It shows the activity's progress dialog when
 * navigation starts and dismisses it when a page finishes. When a finished URL looks like a
 * payment response page, it asks the page's script to pass its HTML to the HTMLOUT interface. It
 * then fetches that same URL again with Jsoup on a background thread and copies named hidden input
 * values into the activity's fields. Back on the UI thread those fields become entries in the
 * activity's booking objects, and a "success" status calls activity.loadData(). The activity's
 * fields are the state shared between the fetch and the result handling.
 */
package com.velvero.bookmybus.activities;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class PaymentWebViewClient extends WebViewClient {
	final SeatPaymentWebview_Activity activity;
	
	PaymentWebViewClient(SeatPaymentWebview_Activity seatpaymentwebview_activity) {
		activity = seatpaymentwebview_activity;
		
	}

	/**
	 * Runs for every finished page: the dialog and button changes apply to all URLs, while the
	 * status fetch runs only for response URLs.
	 */
	public void onPageFinished(WebView view, final String url) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

        // Any URL containing "paymentId" hides mButton; this class only ever hides it.
        if (url.contains("paymentId"))
        activity.mButton.setVisibility(View.GONE);
        
		System.out.println("url is " + url);
		
		// Matching is a plain substring test, so both "/pay/response.php" and
		// ".../newResponse?x=1" qualify.
		if(url.contains("response.php") || url.contains("newResponse")){
		
		// Hand the page's HTML to the HTMLOUT JavaScript interface
		activity.view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		
		
		try {
			// The network fetch can't run on the UI thread, so it happens in doInBackground, and
			// its results are read in onPostExecute, which runs after it.
			new AsyncTask<Void, Void, Void>() {
				
		        // Set only when the fetch throws IOException; onPostExecute then shows a toast and
		        // skips all booking updates.
		        boolean fetchFailed;

		        @Override
		        protected Void doInBackground(Void... arg0) {
		            // Reads the hidden payment fields of the response page
		        	
		               try {
		 				// A second, separate GET of the URL that doesn't read the HTML the WebView
		 				// loaded, so the values come from whatever the server returns to this
		 				// request.
		 				org.jsoup.nodes.Document doc= 
		 				      Jsoup.connect(url).get();
		 				Element body=doc.select("body").first();
		 				// Only hidden inputs inside the first body element are scanned.
		 				Elements input_hidden_elments=body.select("input[type=hidden]");
		 				if(input_hidden_elments!=null)
		 				{
		 					for (Element element : input_hidden_elments) {
		 						System.out.println("element.text is "+element.text());
		 						// Names are compared case-insensitively, so "TXNID" also fills
		 						// txnid; if a name appears more than once, the last value wins.
		 						if(element.attr("name").equalsIgnoreCase("mode"))
		 						{
		 							activity.mode=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("wallet_amount"))
		 						{
		 							activity.wallet_amount=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("additionalCharges"))
		 						{
		 							activity.additionalCharges=element.attr("value");
		 						}if(element.attr("name").equalsIgnoreCase("net_amount_debit"))
		 						{
		 							activity.net_amount_debit=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("status"))
		 						{
		 							activity.status=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("mihpayid"))
		 						{
		 							activity.mihpayid=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("txnid"))
		 						{
		 							activity.txnid=element.attr("value");
		 						}
		 						if(element.attr("name").equalsIgnoreCase("amount"))
		 						{
		 							activity.amount=element.attr("value");
		 						}
		 						
		 					}
		 				}
		 				
		 		   } catch (IOException e) {
		 				e.printStackTrace();
		 				fetchFailed = true;
		 			}
		            return null;
		        }

		        @Override
		        protected void onPostExecute(Void result) {
		            //This method runs in UI thread
		        	super.onPostExecute(result);
		        	if (fetchFailed) {
		        		Toast.makeText(activity, "Unable to confirm payment status. Please check your connection.", Toast.LENGTH_LONG).show();
		        		return;
		        	}
		        	try {
		        		
                        // status counts as present only when it is non-null, non-empty and not the
                        // literal text "null"; the same test guards each field below. Any value
                        // other than exactly "success" (case-sensitive) sets responseCode "1".
                        if(activity.status!=null && activity.status.length()>0 && !activity.status.equals("") && !activity.status.equals("null"))
                        {
                        	if(activity.status.equals("success"))
                        	{
                        	  
                        		activity.seat_booking_jsonobejct.put("responseCode","0");
                        		activity.seat_booking_jsonobejct.put("responseMessage","Transaction Successful");
                        	}else {
                        		activity.seat_booking_jsonobejct.put("responseCode","1");
                        		activity.seat_booking_jsonobejct.put("responseMessage","Transaction Failed");
							}
                        
                        }
                        // txnid is stored as paymentID, and the gateway type is written only
                        // alongside it.
                        if(activity.txnid!=null && activity.txnid.length()>0 && !activity.txnid.equals("") && !activity.txnid.equals("null"))
                        {
                        	activity.seat_booking_jsonobejct.put("paymentID",activity.txnid);
                    		activity.seat_booking_jsonobejct.put("paymentGateWayType","PAYU");
                        }
                        // mihpayid is stored under merchantRefNo.
                        if(activity.mihpayid!=null && activity.mihpayid.length()>0 && !activity.mihpayid.equals("") && !activity.mihpayid.equals("null"))
                        {
                        	activity.seat_booking_jsonobejct.put("merchantRefNo",activity.mihpayid);
                        }
                        if(activity.amount!=null && activity.amount.length()>0 && !activity.amount.equals("") && !activity.amount.equals("null"))
                        {
                        	activity.seat_booking_jsonobejct.put("amount",activity.amount);
                        }
                        if(activity.mode!=null && activity.mode.length()>0 && !activity.mode.equals("null") && !activity.mode.equals("") )
                        {
                      
                        	// Only mode "WALLET" fills the second object. Each of its four entries
                        	// falls back to "0.0" when its field is absent, e.g. amount "250" with
                        	// no wallet_amount gives amount "250" and wallet_amount "0.0".
                        	if(activity.mode.equals("WALLET"))
                        	{
                        		
                        		if(activity.amount!=null && activity.amount.length()>0 && !activity.amount.equals("") && !activity.amount.equals("null"))
                        		{
                        			
                        			activity.seat_booking_jsonobejct11.put("amount",activity.amount);
                        			
                        		}else {
                        			activity.seat_booking_jsonobejct11.put("amount","0.0");
								}
                        		if(activity.wallet_amount!=null && activity.wallet_amount.length()>0 && !activity.wallet_amount.equals("") && !activity.wallet_amount.equals("null"))
                        		{
                        			
                        			activity.seat_booking_jsonobejct11.put("wallet_amount",activity.wallet_amount);
                        			
                        		}else {
                        			activity.seat_booking_jsonobejct11.put("wallet_amount","0.0");
								}
                        		
                        		if(activity.net_amount_debit!=null && activity.net_amount_debit.length()>0 && !activity.net_amount_debit.equals("") && !activity.net_amount_debit.equals("null"))
                        		{
                        			
                        			activity.seat_booking_jsonobejct11.put("net_amount_debit",activity.net_amount_debit);
                        			
                        		}else {
                        			activity.seat_booking_jsonobejct11.put("net_amount_debit","0.0");
								}
                        		if(activity.additionalCharges!=null && activity.additionalCharges.length()>0 && !activity.additionalCharges.equals("") && !activity.additionalCharges.equals("null"))
                        		{
                        			
                        			activity.seat_booking_jsonobejct11.put("additionalCharges",activity.additionalCharges);
                        			
                        		}else {
                        			activity.seat_booking_jsonobejct11.put("additionalCharges","0.0");
								}
							}
                        	
                        }
                
                	}catch (Exception e) {
                		// A failure while filling the objects is only printed; the loadData check
                		// below still runs.
                		e.printStackTrace();
					}
                
                    // loadData runs only when the booking object has at least one entry and status
                    // equals "success"; a failed status never reaches it.
                    if(activity.seat_booking_jsonobejct.toString()!=null && activity.seat_booking_jsonobejct.length()>0 && activity.status!=null && activity.status.length()>0 && !activity.status.equals("") && !activity.status.equals("null"))
                    {
                    	if(activity.status.equals("success"))
                    	{
                    		activity.loadData();
						}
                    
                    }
               
		        }

		        @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		        }
		    }.execute();
		} catch (Exception e) {
		}
		
	}
	}

	/**
	 * Returning false lets the WebView load every URL itself; the dialog shown here is dismissed
	 * again in onPageFinished.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (activity.dialog != null) {
			activity.dialog.show();
		}
		return false;
	}
}
