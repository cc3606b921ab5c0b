/*
 * Lists the user's saved favorite channel layouts, keyed by the login email. When the view is
 * created, it clears the static mFavoriteList and refills it from a private file of comma-joined
 * JSON objects. It then starts GetFavoriteListTask for the same email. onDestroyView writes the
 * list back to that file. The create button and the row buttons open NameFavoriteFragment,
 * RenameFavorFragment or a delete confirmation. onFragmentResult reacts to their results by
 * sending a new name through UpdateFavoriteNameTask, reloading the list, or finishing the
 * activity. The naming and renaming fragments read mFavoriteList directly.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvevik.DatabaseManager;

import com.tutk.P2PCam264.DELUX.MainActivity;
import com.tutk.P2PCam264.object.ChannelInfo;
import com.tutk.P2PCam264.object.FavoriteInfo;
import com.tutk.P2PCam264.receiver.BaseFragment;
import com.tutk.dialog.CustomedAlertDialog;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FavoriteFragment extends BaseFragment implements View.OnClickListener{

	private ListView favoriteListView;
	private TextView titleView;
	private Button rightButton;
	private Button createButton;
    /**
     * Holds FavoriteInfo items. Because it is static, NameFavoriteFragment and RenameFavorFragment
     * can read it for duplicate checks and for the row being renamed. It is cleared on every
     * onCreateView, so each new view starts from an empty list.
     */
    public static ArrayList mFavoriteList = new ArrayList();
	/**
	 * The create button stops accepting new favorites once the list holds 10 entries.
	 */
	public final int MAX_FAVORITE = 10;
	FavoriteListAdapter adapter;
	public final int REQUEST_CODE_NAME_FAV = 0;
	public final int REQUESTE_CODE_EDIT_FAVORITE = 10;
	ArrayList pendingFavorites = new ArrayList();
	/**
	 * Set in onCreateView to "FavoriteName_" plus the email, and used as the file name for both
	 * loading and saving. Because it is static, the most recently created view decides the file. A
	 * null email yields "FavoriteName_null".
	 */
	public static String FAVORITE_NAME = "";
	/**
	 * Row being renamed. RowClickListener sets it before RenameFavorFragment starts, and
	 * onFragmentResult reads it back.
	 */
	int selectedPosition;
	int requestIndex;
	String email;
	/**
	 * Holds the stored favorites as comma-separated JSON objects with no brackets. Loading fills
	 * it, and saveAllFavorite rebuilds it from scratch.
	 */
	private String favoriteJson = null;
	boolean editMode = false;
	/**
	 * One-shot flag: refreshViewState shows the title only while this is set, then clears it.
	 */
	boolean showTitleOnRefresh = false;
    public CustomedProgressDialog loading = null;
    public Handler handler = new Handler();
    Context context;
    
    public FavoriteFragment() {
    	
    }

    public FavoriteFragment(Context context) {
    	this.context = context;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        TextView title = (TextView)rootView.findViewById(R.id.bar_text);
        title.setText(getText(R.string.txt_fav));
        title.setTextColor(getResources().getColor(R.color.black));
        Button leftButton = (Button) rootView.findViewById(R.id.bar_left_btn);
        leftButton.setText(getText(R.string.cancel));
        leftButton.setTextColor(getResources().getColor(R.color.black));
        leftButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton = (Button)rootView.findViewById(R.id.bar_right_btn);
        rightButton.setText(getText(R.string.txt_edit));
        rightButton.setTextColor(getResources().getColor(R.color.black));
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.GONE);
        // The list must be cleared before loading; otherwise the static list would keep entries
        // from an earlier view and show them twice.
        mFavoriteList.clear();

        createButton = (Button)rootView.findViewById(R.id.btn_create);
        createButton.setOnClickListener(this);

        titleView = (TextView)rootView.findViewById(R.id.txt_title);
        favoriteListView = (ListView)rootView.findViewById(R.id.list_fav);
        adapter = new FavoriteListAdapter(this, context);
        favoriteListView.setAdapter(adapter);
        favoriteListView.setOnItemClickListener(new FavoriteItemClickListener(this));

        loading = new CustomedProgressDialog(context);

        // The email may be null if none was stored, which still produces a usable file name.
        SharedPreferences pref = context.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
		email = pref.getString("email", null);
		FAVORITE_NAME = "FavoriteName_" + email;
		loadFavoritesFromFile();
        // The local copy is loaded and shown first. The task is then started with the same email.
        new GetFavoriteListTask(this).execute(email);
        return rootView;
    }
    
    /**
     * Reads the whole file in 1 KB chunks into favoriteJson, then parses each object into a
     * FavoriteInfo with its ChannelInfo entries and appends it to mFavoriteList. If the file is
     * missing, the exception is only printed and nothing is added. If a JSONException occurs,
     * parsing stops: favorites already added stay in the list, but refreshViewState and the
     * adapter update are skipped.
     */
    private void loadFavoritesFromFile()  {
		
		byte[] buffer = new byte[1024];
		int length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			FileInputStream fis = context.openFileInput(FAVORITE_NAME);
			while ((length = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, length);
			}
			byte[] bytes = baos.toByteArray();
			favoriteJson = new String(bytes, "UTF-8");

			baos.close();
			fis.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		if (favoriteJson != null) {
			// Stored favorites are comma-separated objects without enclosing brackets
			String jsonString = "[" + favoriteJson + "]";
			try {
				JSONArray jObjList = new JSONArray(jsonString);
				for (int i = 0; i < jObjList.length(); i++) {
					JSONObject jObj = jObjList.getJSONObject(i);
					String name = jObj.getString("favName");
					int index = jObj.getInt("viewMode");

					FavoriteInfo favorite = new FavoriteInfo(name, index);
					JSONArray jsonArrChannelInfo = jObj.getJSONArray("channelInfo");
					for (int j=0; j<jsonArrChannelInfo.length(); j++) {
						JSONObject channelInfo = jsonArrChannelInfo.getJSONObject(j);
						String uid = channelInfo.getString("uid");
						String devName = channelInfo.getString("devName");
						String account = channelInfo.getString("account");
						String password = channelInfo.getString("password");
						int channel = channelInfo.getInt("channel");
						// The display name comes from the zero-based index, so channel 0 becomes
						// "channel 1".
						String channelName = "channel " + String.valueOf(channel + 1);
						int monitorIndex = channelInfo.getInt("monitorIndex");
						
						ChannelInfo chInfo = new ChannelInfo(devName, uid , channel, channelName, monitorIndex);
						chInfo.setPassword(password);
						chInfo.setAccount(account);
						favorite.channelInfo.add(chInfo);
					}
					
					mFavoriteList.add(favorite);
				}

				//Refresh display.
				refreshViewState();
				adapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Resets favoriteJson to "" so that the first append adds no leading comma, then overwrites
     * the file. An empty list writes an empty file, which loads back as "[]" with no favorites.
     */
    public void saveAllFavorite() {
    	favoriteJson = "";
    	for (int i=0; i<mFavoriteList.size(); i++) {
			FavoriteInfo fav = (FavoriteInfo) mFavoriteList.get(i);
    		appendFavoriteJson(fav);
    	}
    	
		try {
			FileOutputStream fos = context.openFileOutput(FAVORITE_NAME, context.MODE_PRIVATE);
			fos.write(favoriteJson.getBytes("UTF-8"));
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Serializes one favorite using the same keys that loadFavoritesFromFile reads back. It then
     * appends the object to favoriteJson, putting a comma before it unless favoriteJson is still
     * empty.
     */
    private void appendFavoriteJson(FavoriteInfo favorite) {
		JSONStringer str = new JSONStringer();
		try {
			str.object()
				.key("favName").value(favorite.favName)
				.key("viewMode").value(favorite.viewMode);
				
				str.key("channelInfo").array();
				for (int i=0; i<favorite.getChannelInfo().size(); i++) {
					ChannelInfo channelinfo = (ChannelInfo) favorite.getChannelInfo().get(i);
					str.object()
					   	.key("uid").value(channelinfo.getUID())
					   	.key("devName").value(channelinfo.NickName)
					   	.key("account").value("admin")
					   	.key("password").value(channelinfo.Password)
					   	.key("channel").value(channelinfo.getChannelIndex())
					   	.key("monitorIndex").value(channelinfo.getMonitorIndex())
					   	.endObject();
				}
				str.endArray();
			
			str.endObject();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (favoriteJson != null && favoriteJson.length() > 0) {
			favoriteJson += "," + str.toString();
		} else {
			favoriteJson = str.toString();
		}
	}
    
    /**
     * Finishes this fragment with the given code and an empty intent.
     */
    void closeWithResult(int resultCode) {
    	finish(resultCode, new Intent());
    }

	/**
	 * Writes the chosen favorite's name, view mode and favId to the "channelinfo pref"
	 * preferences, with "fav" set to true and "first" set to false. It then replaces the stored
	 * channel table with this favorite's channels. The index must be valid for mFavoriteList, or
	 * get throws.
	 */
	final void applyFavoriteToChannels( int index ) {
		FavoriteInfo fav = (FavoriteInfo)(mFavoriteList.get( index ));
		SharedPreferences first_pref = context.getSharedPreferences("channelinfo pref", Context.MODE_PRIVATE);
	    SharedPreferences.Editor edit = first_pref.edit();
	    edit.putBoolean("first", false);
	    edit.putString("name", fav.favName);
	    edit.putBoolean("fav", true);
	    edit.putInt("index", fav.viewMode);
		edit.putInt("favId", fav.favId);
		edit.apply();

	    	DatabaseManager dm = new DatabaseManager(context);
	    	// Emptying the table first ensures that only this favorite's channels remain
	    	// afterwards.
	    	dm.deleteTableChannel();
	    	
	    	for (int i = 0; i < fav.getChannelInfo().size(); i++) {
	    		ChannelInfo cInfo = (ChannelInfo) fav.getChannelInfo().get(i);
				dm.addChannel(cInfo.getUID(), cInfo.getChannelName(), cInfo.getChannelIndex(),cInfo.getMonitorIndex());
	    		Log.i("Orin","### uid="+cInfo.getUID()+" name="+cInfo.getChannelName()+" channel="+cInfo.getChannelIndex()+" monitor="+cInfo.getMonitorIndex());
	    	}
	}
	
	@Override
	public void onDestroyView() {
		 super.onDestroyView();
		//save favorite to local
		saveAllFavorite();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bar_left_btn:
			closeWithResult(Activity.RESULT_CANCELED);
			break;
		case R.id.bar_right_btn:

			// Toggles edit mode: entering it hides the create button and shows the title, and
			// leaving it does the reverse. The adapter is notified so the rows redraw.
			if(editMode) {
				editMode = false;
				rightButton.setText(getText(R.string.txt_edit));
				createButton.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.GONE);
			} else {
				editMode = true;
				rightButton.setText(getText(R.string.txt_done));
				createButton.setVisibility(View.GONE);
				titleView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_create:
			
			if(mFavoriteList.size()<MAX_FAVORITE) {
				Bundle lbundle = new Bundle();
				// Type 1 tells NameFavoriteFragment to continue to ChooseChannelFragment instead
				// of returning the name straight away.
				lbundle.putInt("type", 1);
				startFragment(new NameFavoriteFragment(context), lbundle, REQUEST_CODE_NAME_FAV);
			} else {

				String dis = getString(R.string.txt_fav_max);
				CustomedAlertDialog ctAlert = new CustomedAlertDialog(context, null, dis , getString(R.string.ok));
				ctAlert.show();
				ctAlert.setOnDialogButtonClickListener(new FavoriteDismissListener(this));

			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns early when the fragment is detached or its activity is finishing. A non-empty list
	 * shows the edit button and the select-view text, visible only if showTitleOnRefresh is set.
	 * An empty list shows the no-favorites text and the create button and hides the edit button.
	 */
	final void refreshViewState() {
    	if(getActivity() == null || getActivity().isFinishing())
    		return;
    	
    	if(mFavoriteList.size()>0) {
    		titleView.setText(getString(R.string.txt_selectview));
    		if(showTitleOnRefresh)
    			titleView.setVisibility(View.VISIBLE);
    		else
    			titleView.setVisibility(View.GONE);
    		showTitleOnRefresh = false;
    		rightButton.setVisibility(View.VISIBLE);
    	} else {
			titleView.setText(getString(R.string.txt_no_fav));
    		titleView.setVisibility(View.VISIBLE);
    		rightButton.setVisibility(View.GONE);
    		createButton.setVisibility(View.VISIBLE);
    	}
    }

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		FavoriteInfo fav = null;

		// RenameFavorFragment has already changed the name of the FavoriteInfo at selectedPosition
		// in place. Here only its favId and new name are passed to the task.
		if(requestCode == REQUESTE_CODE_EDIT_FAVORITE && resultCode==getActivity().RESULT_OK) {
			fav = (FavoriteInfo) mFavoriteList.get(selectedPosition);
			new UpdateFavoriteNameTask(this).execute(email, String.valueOf(fav.favId), fav.favName);
			//NO close edit favorite fragment
			return;
		}

		// RESULT_MAIN from the naming flow finishes the activity with RESULT_CODE_CHOOSE. Any
		// other OK reloads the list.
		if(resultCode == NameFavoriteFragment.RESULT_MAIN) {
			getActivity().setResult(MainActivity.RESULT_CODE_CHOOSE);
			getActivity().finish();
		} else if(resultCode == getActivity().RESULT_OK) {
	    	new GetFavoriteListTask(this).execute(email);
		}
	}

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both loading methods post through handler instead of touching the dialog directly, so they
     * can be called from other threads, such as background tasks.
     */
    public void openLoading() {
        if (handler != null) {
            handler.post(new FavoriteShowLoading(this));
        }
    }

    public void closeLoading() {
        if (handler != null)
            handler.post(new FavoriteHideLoading(this));
    }

/**
 * Caches the views of one list row together with the owning fragment.
 */
public static final class ViewHolder {

    public ImageButton btn_next;
    public ImageView delView;
    public ImageView starView;
    public TextView txt_name;
    public TextView txt_note;
    public RelativeLayout noteLayout;
	
	final FavoriteFragment fragment;
	
	public ViewHolder(FavoriteFragment favorfrag) {
		super();
		fragment = favorfrag;
	}
}

/**
 * Created per row and captures that row's position and name. noteLayout asks for delete
 * confirmation through DeleteFavoriteConfirmListener. btn_next opens RenameFavorFragment for that
 * row.
 */
public static class RowClickListener implements android.view.View.OnClickListener {
	
	 final  FavoriteFragment fragment;
	 int position;
	 private String favName;
	 
	 public RowClickListener(FavoriteFragment favorfrag,int pos, String favname) {
	    super();
	    fragment = favorfrag;
	    position = pos;
	    favName = favname;
	 }
	 
	@Override
	public void onClick(View btn) {
		
        switch(btn.getId()) {
	        case R.id.noteLayout:
	        	
	        	String dis = fragment.getString(R.string.txt_remove_favorite);
				CustomedAlertDialog ctAlert = new CustomedAlertDialog(fragment.context, null, dis , fragment.getString(R.string.cancel), fragment.getString(R.string.ok));
				ctAlert.show();
				ctAlert.setOnDialogButtonClickListener(new DeleteFavoriteConfirmListener(this));
	
	    		break;
	        case R.id.btn_next:
	        	
	    		fragment.selectedPosition = position;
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
}
