/*
 * Shows short or long toasts, and builds and shows at once an alert dialog with a single button.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ToastAndDialogHelper {
	public static void showShortToast(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();		
	}
	
	public static void showLongToast(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only the exact string FAILURE gives a Try Again button; any other value gets OK, and a null
	 * isSuccess throws. Both buttons only dismiss the dialog.
	 */
	public static void showAlertDialog(Context context, String title, String message, String isSuccess){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(message);
		alert.setTitle(title);
		if(isSuccess.equals("FAILURE")){
			alert.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();				
				}
			});
		}else{
			alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();				
				}
			});
		}
		
		
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		
	}

}
