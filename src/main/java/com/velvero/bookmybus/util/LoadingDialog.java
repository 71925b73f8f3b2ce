/*
 * Modal, non-cancelable dialog on a transparent theme that shows a spinning image. The constructor
 * builds the layout in code from the given drawable id. show() displays the dialog and then starts
 * an endless rotation on the image.
 */
package com.velvero.bookmybus.util;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;

public class LoadingDialog extends Dialog 
{
	private ImageView spinnerImage;
	private TextView messageText;
	
	/**
	 * spinnerSrc is a drawable resource id; the layout is padded 120 px on each side.
	 */
	public LoadingDialog(Context context, int spinnerSrc)
	{
		super(context, R.style.TransparentProgressDialog);
		WindowManager.LayoutParams wlmp = getWindow().getAttributes();
		
		getWindow().setAttributes(wlmp);
		setTitle(null);
		setCancelable(false);
		
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setPadding(120, 10, 120, 10);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);	
		
		spinnerImage = new ImageView(context);
		// ImageView.setAlpha(int) uses 0–255, so 95 draws the spinner at about 37% opacity.
		spinnerImage.setAlpha(95);
		spinnerImage.setImageResource(spinnerSrc);		
		messageText = new TextView(context);
		messageText.setTextColor(context.getResources().getColor(R.color.textcolor_gray));
		messageText.setText("Processing... Please Wait");
		
		// Only the image is added to the layout; messageText is created and styled but not placed
		// in any view here.
		linearLayout.addView(spinnerImage, params);		
		this.addContentView(linearLayout, params);		
	}
	
	@Override
	public void show()
	{
		try 
		{
			// The animation starts only after the window is shown. Any exception from showing is
			// caught and printed, so callers never see a failure and the dialog may simply not
			// appear.
			super.show();

			// The pivot is 0.5 of the view's own size on both axes, so the image turns about its
			// center instead of its corner.
			RotateAnimation rotateCircle = new RotateAnimation(
					0, 
					360,
					Animation.RELATIVE_TO_SELF, 
					0.5f,
					Animation.RELATIVE_TO_SELF, 
					0.5f);

			LinearInterpolator lin = new LinearInterpolator();
			rotateCircle.setInterpolator(lin);
			// The linear interpolator and infinite repeat give one full turn every 800 ms at
			// constant speed until the dialog is dismissed.
			rotateCircle.setRepeatCount(Animation.INFINITE);
			rotateCircle.setDuration(800L);

			spinnerImage.setAnimation(rotateCircle);
			spinnerImage.startAnimation(rotateCircle);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
