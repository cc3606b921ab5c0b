/*
 * Shows local media files from EventActivity's shared lists in a grid that switches between one
 * column (list) and two columns (tile). The host context must be EventActivity: device choice,
 * channel filtering and the edit panel are all delegated to it. After the view is created,
 * LocalAdapterUpdateTask is posted 200 ms later, and refreshView and notifyDataSetChanged redraw
 * the grid whenever the host changes the data. When a viewer returns RESULT_CODE_LOCAL_PHOTO, the
 * matching file is removed from both shared lists.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.tutk.P2PCam264.object.MediaFile;
import com.tutk.dialog.CustomedProgressDialog;
import com.wwm.nightowlx.pad.R;

import java.util.Calendar;

public class CameraLocalFragment extends Fragment implements View.OnClickListener  {


	private View rootView;
	Context context;
	
	
	private Button btnDev;
	private ImageButton btnTile;
	private ImageButton btnList;
	private Button btnFilter;
	private Button btnSelect;
	
	public LocalRollAdapter mAdapter;
	
	
	/**
	 * True while the host's edit panel is shown; only updateView flips it.
	 */
	public boolean mEdit = false;
	boolean isRefreshDisabled = false;
	
	
	/**
	 * List shows one column and Tile two; the constructor sets the start mode but only onClick
	 * applies a column count.
	 */
	EventActivity.RollViewMode viewMode = EventActivity.RollViewMode.List;
	
	GridView gridRoll;
	
	public CameraLocalFragment(Context context, EventActivity.RollViewMode mode){
		this.context = context;
		viewMode = mode;
	}
	
	public CameraLocalFragment(){}
	
	
	Resources resources;
	String[] months;
	private int year;
	private int month;
	private int day;
	
	

	private Handler handler = new Handler();
	CustomedProgressDialog loadingDialog = null;
	
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    } 


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		
		rootView = inflater.inflate(R.layout.fragment_cameraroll, container, false);
		
		
		// btn dev
	    btnDev = (Button)rootView.findViewById(R.id.btn_dev);
	    btnDev.setOnClickListener(this);

	    
	    btnTile = (ImageButton)rootView.findViewById(R.id.btn_tile);
	    btnTile.setOnClickListener(this);

	    btnList = (ImageButton)rootView.findViewById(R.id.btn_list);
	    btnList.setOnClickListener(this);

	    btnFilter = (Button)rootView.findViewById(R.id.btn_filter);
	    btnFilter.setOnClickListener(this);

	    btnSelect = (Button)rootView.findViewById(R.id.btn_select);
	    btnSelect.setOnClickListener(this);
	    
	    gridRoll = (GridView)rootView.findViewById(R.id.gridview_roll);	
	    
	    mAdapter = new LocalRollAdapter(this);
	    
	    
	    // The adapter update runs on handler 200 ms later rather than inside onCreateView.
	    handler.postDelayed(new LocalAdapterUpdateTask(this), 200);
	    
	    resources = context.getResources();
	    
	    // Calendar.MONTH is zero-based, so month ranges 0-11.
	    final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
	    
		months = resources.getStringArray(R.array.months);
		
	    return rootView;
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	}
	
	
	/**
	 * The null checks allow the host to call this before onCreateView has created the buttons; the
	 * device name comes from the host's mDevice.
	 */
	public void refreshView(boolean refreshDisabled)
	{
		
		Log.i("AAA", "refreshView");
		
		this.isRefreshDisabled = refreshDisabled;
		
		if(refreshDisabled && btnFilter!=null)
		{
			
			btnFilter.setEnabled(false);
		}
		else if(btnFilter!=null)
		{
			
			btnFilter.setEnabled(true);
		}
				
		if(btnDev!=null)
		{
			btnDev.setText(((EventActivity)context).mDevice.NickName);
			Log.i("AAA", "btn_dev");
		}
		
		if(mAdapter!=null)
		{
			mAdapter.notifyDataSetChanged();
			
			Log.i("AAA", "notifyDataSetChanged");
		}
	}
	
	/**
	 * Flips between edit mode, which shows the host's edit view and relabels the button as cancel,
	 * and normal mode; before the view exists it does nothing.
	 */
	public void updateView()
	{
		
		if(rootView!=null)
		{
			if(mEdit)
			{				
				mEdit = false;
				
				btnSelect.setText(getString(R.string.txt_select) );


				((EventActivity)context).hideEditlView();
			}
			else
			{										

				mEdit = true;
				btnSelect.setText(getString(R.string.cancel));
		
				((EventActivity)context).showEditView();
			}
		}
	}
	
	
	public void notifyDataSetChanged()
	{
		if(mAdapter!=null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_dev:
			((EventActivity)context).isLocal = true;
			((EventActivity)context).selectDeviceDialog();
			break;

		case R.id.btn_select:

			// Edit mode toggles only while the shared media list is non-empty.
			if(EventActivity.mMediaFiles.size()!= 0) {

				updateView();
			}
			

			break;

		case R.id.btn_filter:

			((EventActivity)context).selectChannels();

			break;

		case R.id.btn_list:

			// Tapping the already active mode changes nothing but still refreshes the adapter
			// below.
			if(viewMode == EventActivity.RollViewMode.Tile){
				viewMode = EventActivity.RollViewMode.List;
				gridRoll.setNumColumns(1);
				btnTile.setBackgroundResource(R.drawable.events_grid);
				btnList.setBackgroundResource(R.drawable.events_list_active);
			}
			

			break;

		case R.id.btn_tile:

			if(viewMode == EventActivity.RollViewMode.List){
				viewMode = EventActivity.RollViewMode.Tile;
				gridRoll.setNumColumns(2);
				btnTile.setBackgroundResource(R.drawable.events_grid_active);
				btnList.setBackgroundResource(R.drawable.events_list);
			}

			break;

		}

		// Every click, including device and filter, ends with an adapter refresh.
		if(mAdapter!=null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("AAA","Local: onActivityResult");

		if(resultCode == EventActivity.RESULT_CODE_LOCAL_PHOTO)//删除记录
		{
			Bundle bundle = data.getExtras();
			if(bundle!=null)
			{
				String path = bundle.getString("file");
				Log.i("AAA","file="+path);
				if(path!=null)
				{
					// Removes the first file whose path matches, ignoring case, and the selection
					// flag at its index. The immediate return stops iteration right after the list
					// changes.
					for(Object entry : EventActivity.mMediaFiles)
					{
						MediaFile file = (MediaFile)entry;
						if(file.getPath().equalsIgnoreCase(path))
						{							
							// The selection flag is removed by index first, because indexOf finds
							// the file only while it is still in mMediaFiles.
							EventActivity.mSelectList.remove(EventActivity.mMediaFiles.indexOf(file));
							EventActivity.mMediaFiles.remove(file);
							
							if(mAdapter!=null)
							{
								mAdapter.notifyDataSetChanged();
							}
							return;
						}						
					}
				}
			}

		}
	}
	
	/**
	 * Both dialog tasks are posted to handler, whose no-argument constructor tied it to the
	 * creating thread's looper.
	 */
	public void openLoading()
	{
		if(handler!=null)
		{
			handler.post( new ShowProgressTask(this));
		}
		
	}
	public void closeLoading()
	{
		if(handler!=null)
		{
			handler.post( new DismissProgressTask(this));
		}
	}
}
