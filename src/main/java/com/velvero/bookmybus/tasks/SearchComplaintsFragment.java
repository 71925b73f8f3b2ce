/*
 * Screen for looking up a ticket by number and adding a comment to it. onCreateView inflates the
 * layout, binds the label and value views, applies one asset font to them, hides the details and
 * previous-comments sections, and sends both buttons to onClick. The search button checks the
 * typed number, stores it in ticketNumber and, when a network is connected, starts FetchTicketTask
 * with this fragment. The comment button opens a dialog whose OK handler stores the text in
 * comments and starts UpdateCommentTask the same way. context is set on attach and cleared on
 * detach, so both task starters need the fragment attached.
 */
package com.velvero.bookmybus.tasks;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvero.bookmybus.R;
import com.velvero.bookmybus.util.CommonUtils;

public class SearchComplaintsFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Fields without private, such as this one, the value TextViews and most result strings, can
	 * be read and written by any class in this package, including the task classes that are handed
	 * this fragment.
	 */
	EditText searchEditText;
	private Button searchButton;
	Button addCommentsButton;
	LinearLayout complaintDetailsLayout,previousCommentsLayout;
	TextView noComplaintsText,complaint,status,name,phone,createdOn,productType,complaintSource,closingTime,
						claimedBy,email,ticketDesc,previousComments;
	private TextView complaintDetailsText,complaintText,complaintColon , statusText, statusColon, nameText, nameColon, phoneText, phoneColon,
						createdOnText, createdOnColon, productTypeText, productTypeColon, complaintSourceText, 
						complaintSourceColon, closingTimeText, closingTimeColon, claimedByText, claimedByColon, 
						emailText, emailColon, ticketDescText, ticketDescColon, previousCommentsText, 
						previousCommentsColon;
	Typeface typeface;
	Context context;
	/**
	 * These strings start null; in this file only ticketNumber and comments are ever assigned, in
	 * onClick and the dialog's OK handler.
	 */
	String ticketNumber,complaintId=null,customerName=null;
	private String  customerPhone=null,
					 customerEmail =null, complaintStatus=null, createdDate=null, productTypeValue=null;
	String complaintSourceValue=null;
	private String closingTimeValue=null;
	String claimedByValue=null;
	private String ticketDescription=null,  previousCommentsJson=null, customerId=null, bookingId=null, busNumber=null;
	String routeName=null, comments=null, commentDate=null;
	private String commentAuthor=null, commentText=null,  commentStatus=null,  commentId=null;
	String responseMessage=null, responseCode=null, responseDate=null;
	private String lastUpdated=null;
	String assignedTo=null;
	private String priority=null,  department=null;
	String resolution=null;
	private String remarks=null;
	
	/**
	 * A retained fragment instance survives configuration changes, so ticketNumber and comments
	 * keep their values while onCreateView runs again and rebinds fresh views.
	 */
	public SearchComplaintsFragment() {
		setRetainInstance(true);
	}
	
	
	/**
	 * Called only after the OK handler has stored the trimmed text in comments, so comments is set
	 * before UpdateCommentTask starts; with no network the user sees an alert and nothing is sent.
	 */
	final void submitComment() 
	{
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
		        // The null test comes first, so isAvailable and isConnected are only called when
		        // there is an active network; a network that is present but not connected also
		        // leads to the alert.
		        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) 
		        {
		            new UpdateCommentTask(SearchComplaintsFragment.this).execute();
		        }
		        else 
		        {
		        	CommonUtils.showAlertDialog(context, "No Intenet Connection.");
		        }
		
	}
	
	
	/**
	 * Called from onClick only once ticketNumber holds a non-empty value; the task gets this
	 * fragment rather than the number, so ticketNumber must be assigned before this runs.
	 */
	final void searchComplaint() 
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) 
        {
        	new FetchTicketTask(this).execute();
        }
        else 
        {
        	CommonUtils.showAlertDialog(context, "No Intenet Connection.");
        }
	}
	

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstance) 
	{
		
		
		// Passing false lets the fragment manager attach the view to container; attaching here as
		// well would add it twice.
		View myFragmentView = inflator.inflate(R.layout.fragment_searchcomplaints, container, false);
		// Set again here in addition to onAttach, so context is also available when the view is
		// rebuilt for a retained instance.
		context=getActivity();
		typeface = Typeface.createFromAsset(getActivity().getAssets(), "Euphemia.ttf");
		
		searchEditText=(EditText)myFragmentView.findViewById(R.id.sc_search_edittext);
		searchButton=(Button)myFragmentView.findViewById(R.id.sc_search_button);
		addCommentsButton=(Button)myFragmentView.findViewById(R.id.sc_addmorecomments_button);
		complaintDetailsLayout=(LinearLayout)myFragmentView.findViewById(R.id.sc_complaintdetails_rl);
		previousCommentsLayout=(LinearLayout)myFragmentView.findViewById(R.id.sc_previouscomments_ll);	
		noComplaintsText=(TextView)myFragmentView.findViewById(R.id.sc_nocomplaints_text);
		
		complaintDetailsText=(TextView)myFragmentView.findViewById(R.id.sc_complaintdetails_text);
		complaintText=(TextView)myFragmentView.findViewById(R.id.sc_complaint_text);
		complaintColon=(TextView)myFragmentView.findViewById(R.id.sc_complaint_colon);
		complaint=(TextView)myFragmentView.findViewById(R.id.sc_complaint);
		statusText=(TextView)myFragmentView.findViewById(R.id.sc_status_text);
		statusColon=(TextView)myFragmentView.findViewById(R.id.sc_status_colon);
		status=(TextView)myFragmentView.findViewById(R.id.sc_status);
		nameText=(TextView)myFragmentView.findViewById(R.id.sc_name_text);
		nameColon=(TextView)myFragmentView.findViewById(R.id.sc_name_colon);
		name=(TextView)myFragmentView.findViewById(R.id.sc_name);
		phoneText=(TextView)myFragmentView.findViewById(R.id.sc_phone_text);
		phoneColon=(TextView)myFragmentView.findViewById(R.id.sc_phone_colon);
		phone=(TextView)myFragmentView.findViewById(R.id.sc_phone);
		createdOnText=(TextView)myFragmentView.findViewById(R.id.sc_createdon_text);
		createdOnColon=(TextView)myFragmentView.findViewById(R.id.sc_createdon_colon);
		createdOn=(TextView)myFragmentView.findViewById(R.id.sc_createdon);
		productTypeText=(TextView)myFragmentView.findViewById(R.id.sc_producttype_text);
		productTypeColon=(TextView)myFragmentView.findViewById(R.id.sc_producttype_colon);
		productType=(TextView)myFragmentView.findViewById(R.id.sc_producttype);
		complaintSourceText=(TextView)myFragmentView.findViewById(R.id.sc_complaintsource_text);
		complaintSourceColon=(TextView)myFragmentView.findViewById(R.id.sc_complaintsource_colon);
		complaintSource=(TextView)myFragmentView.findViewById(R.id.sc_complaintsource);
		closingTimeText=(TextView)myFragmentView.findViewById(R.id.sc_closingtime_text);
		closingTimeColon=(TextView)myFragmentView.findViewById(R.id.sc_closingtime_colon);
		closingTime=(TextView)myFragmentView.findViewById(R.id.sc_closingtime);
		claimedByText=(TextView)myFragmentView.findViewById(R.id.sc_claimedby_text);
		claimedByColon=(TextView)myFragmentView.findViewById(R.id.sc_claimedby_colon);
		claimedBy=(TextView)myFragmentView.findViewById(R.id.sc_claimedby);
		emailText=(TextView)myFragmentView.findViewById(R.id.sc_email_text);
		emailColon=(TextView)myFragmentView.findViewById(R.id.sc_email_colon);
		email=(TextView)myFragmentView.findViewById(R.id.sc_email);
		ticketDescText=(TextView)myFragmentView.findViewById(R.id.sc_ticketdesc_text);
		ticketDescColon=(TextView)myFragmentView.findViewById(R.id.sc_ticketdesc_colon);
		ticketDesc=(TextView)myFragmentView.findViewById(R.id.sc_ticketdesc);
		previousCommentsText=(TextView)myFragmentView.findViewById(R.id.sc_previouscomments_text);
		previousCommentsColon=(TextView)myFragmentView.findViewById(R.id.sc_previouscomments_colon);
		previousComments=(TextView)myFragmentView.findViewById(R.id.sc_previouscomments);
		
		searchEditText.setTypeface(typeface);
		searchButton.setTypeface(typeface);
		addCommentsButton.setTypeface(typeface);
		noComplaintsText.setTypeface(typeface);
		
		complaintDetailsText.setTypeface(typeface);
		complaintText.setTypeface(typeface);
		complaintColon.setTypeface(typeface);
		complaint.setTypeface(typeface);
		statusText.setTypeface(typeface);
		statusColon.setTypeface(typeface);
		status.setTypeface(typeface);
		nameText.setTypeface(typeface);
		nameColon.setTypeface(typeface);
		name.setTypeface(typeface);
		phoneText.setTypeface(typeface);
		phoneColon.setTypeface(typeface);
		phone.setTypeface(typeface);
		createdOnText.setTypeface(typeface);
		createdOnColon.setTypeface(typeface);
		createdOn.setTypeface(typeface);
		productTypeText.setTypeface(typeface);
		productTypeColon.setTypeface(typeface);
		productType.setTypeface(typeface);
		complaintSourceText.setTypeface(typeface);
		complaintSourceColon.setTypeface(typeface);
		complaintSource.setTypeface(typeface);
		closingTimeText.setTypeface(typeface);
		closingTimeColon.setTypeface(typeface);
		closingTime.setTypeface(typeface);
		claimedByText.setTypeface(typeface);
		claimedByColon.setTypeface(typeface);
		claimedBy.setTypeface(typeface);
		emailText.setTypeface(typeface);
		emailColon.setTypeface(typeface);
		email.setTypeface(typeface);
		ticketDescText.setTypeface(typeface);
		ticketDescColon.setTypeface(typeface);
		ticketDesc.setTypeface(typeface);
		previousCommentsText.setTypeface(typeface);
		previousCommentsColon.setTypeface(typeface);
		previousComments.setTypeface(typeface);
		
		
		// Both sections start GONE and take no space, so a fresh view shows only the search row
		// until other code changes their visibility.
		complaintDetailsLayout.setVisibility(View.GONE);
		previousCommentsLayout.setVisibility(View.GONE);
		
		// One listener serves both buttons; onClick tells them apart by comparing the view
		// reference.
		searchButton.setOnClickListener(this);
		addCommentsButton.setOnClickListener(this);
		
		
		
		return myFragmentView;
		
		
		
	}
	
	
    /**
     * The Android fragment lifecycle events
     */
    @Override
    public void onAttach(Activity activity) 
    {
    	super.onAttach(activity);
        // Keeps the host activity as the context for alerts and system services until onDetach.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
        
    }

    
    @Override
    public void onDetach() 
    {
    	super.onDetach();
        // Dropping the reference avoids holding a destroyed activity; searchComplaint and
        // submitComment call methods on context, so they fail if run after this.
        context = null;
    }

	@Override
	public void onClick(View v) 
	{
		// The two checks are separate ifs rather than else-if, which works because a view is only
		// ever one of the two buttons.
		if(v==searchButton)
		{
				ticketNumber=searchEditText.getText().toString().trim();
				// getText().toString() never yields null, so in practice this rejects text that is
				// empty after trimming and the literal word null; for example "  AB12 " becomes
				// "AB12" and is searched, while "   " shows the alert.
				if(ticketNumber==null || ticketNumber.length()<=0 || ticketNumber.equals("") || ticketNumber.equals("null"))
				{
					CommonUtils.showAlertDialog(context, "Enter  Customer Ticket Number");
				}
				else
				{
					searchComplaint();
				}
				
		}
		if(v==addCommentsButton)
		{
			
			
			// A new dialog is built on every click, so the comment field always opens empty.
			final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
		
			// Not cancelable, so back and outside taps do nothing and only OK or Cancel closes it.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Reuses the phone-number popup layout; its edit text is turned into a comment field
			// by the hint and input type set below.
			dialog.setContentView(R.layout.popup_phoneno);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			TextView commentsTitle = (TextView) dialog.findViewById(R.id.p_pno_ttile);
			commentsTitle.setTypeface(typeface);
	        
		    Button okButton = (Button) dialog.findViewById(R.id.p_ok_button);
		    okButton.setTypeface(typeface);
		    
		    Button cancelButton = (Button) dialog.findViewById(R.id.p_cancel_button);
			cancelButton.setTypeface(typeface);
			
			final EditText commentEditText = (EditText) dialog.findViewById(R.id.p_change_phoneno);
			commentEditText.setTypeface(typeface);
			commentEditText.setHint("Enter Comments ");
			// TYPE_CLASS_TEXT allows any text, overriding whatever input type the reused layout
			// gives that field.
			commentEditText.setInputType(InputType.TYPE_CLASS_TEXT);
			
			okButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					
					
					// comments is written before validation, so even a rejected empty entry
					// overwrites the previous value.
					comments=commentEditText.getText().toString().trim();
					if(comments==null || comments.length()<=0 || comments.equals("") || comments.equals("null"))
					{
						// On empty text the dialog stays open and the alert appears above it, so
						// the user can keep typing.
						CommonUtils.showAlertDialog(context, "Enter Comments");
					}
					else
					{
						// The dialog closes before the network check, so if there is no connection
						// the user must reopen it and type the comment again.
						dialog.dismiss();
						submitComment();
						
					}
					
					
				}
		    });
			
			cancelButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					
						// Cancel only closes the dialog; comments keeps whatever value it had
						// before.
						dialog.dismiss();	
					
					
				}
		    });
			   
			dialog.show();
			
		}
		
		
	}

}
