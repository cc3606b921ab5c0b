package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.os.Bundle;
import android.view.View;

import com.tutk.dialog.CustomedAlertDialog;
import com.wwm.nightowlx.pad.R;

/**
 * Click handler for one list row, bound to that row's position and name when it is created.
 */
public class FavoriteFragment$onClick implements android.view.View.OnClickListener {
	
	 final  FavoriteFragment fragment;
	 int position;
	 private String favName;
	 
	 public FavoriteFragment$onClick(FavoriteFragment favorfrag,int pos, String favname) {
	    super();
	    fragment = favorfrag;
	    position = pos;
	    favName = favname;
	 }
	 
	@Override
	public void onClick(View btn) {
		
        switch(btn.getId()) {
	        case R.id.noteLayout:
	        	
	        	// Removing a favorite asks for confirmation first.
	        	String dis = fragment.getString(R.string.txt_remove_favorite);
				CustomedAlertDialog ctAlert = new CustomedAlertDialog(fragment.context, null, dis , fragment.getString(R.string.cancel), fragment.getString(R.string.ok));
				ctAlert.show();
				ctAlert.setOnDialogButtonClickListener(new DeleteFavoriteConfirmListener(this));
	
	    		break;
	        case R.id.btn_next:
	        	
	    		((FavoriteFragment)(fragment)).selectedPosition = position;
	        	Bundle arg = new Bundle();
				arg.putInt("pos", position);
				arg.putString("name", favName);
    		
				RenameFavorFragment renfrg = new RenameFavorFragment(fragment.context);
				fragment.startFragment(renfrg, arg, fragment.REQUESTE_CODE_EDIT_FAVORITE);
	    		
	    		break;
	        default:
	        	break;
	     }
	}
}
