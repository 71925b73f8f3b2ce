/*
 * Click listener that closes a dialog and then has the owning update task's fragment reload the
 * profile, in that order.
 */
package com.velvero.bookmybus.tasks;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {

    private final Dialog dialog;
    
    final UpdateUserTask owner;

    DismissClickListener(final UpdateUserTask owner, final Dialog dialog) {
    	this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
    	
        dialog.dismiss();
        
        owner.fragment.reloadProfile();
        
    }
    
}
