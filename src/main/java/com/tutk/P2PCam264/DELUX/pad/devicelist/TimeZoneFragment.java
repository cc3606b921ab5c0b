/*
 * Lets the user pick a time zone from the arr_timezone string array and returns the chosen
 * position. The starting index comes from the "timezone" argument. The adapter reads timeZoneNames
 * and selectedIndex from this fragment and marks the selected row with an image. Row clicks go to
 * a TimeZoneItemClickListener. Done finishes with RESULT_OK and the index under "pos".
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

public class TimeZoneFragment extends BaseFragment implements
		View.OnClickListener {
	private Context context;
	public TimeZoneFragment() {

	}

	public TimeZoneFragment(Context context) {
		this.context = context;
	}

	/**
	 * Filled in onCreateView before the adapter is set, because getCount reads its length.
	 */
	String[] timeZoneNames;
	private ListView listView;
	TimeZoneFragment.TimeZoneAdapter adapter;
	/**
	 * Index into timeZoneNames of the marked row; for example, 3 marks the fourth entry.
	 */
	int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_timezone, container,
				false);

		TextView textView = (TextView) view.findViewById(R.id.bar_text);
		textView.setText(getString(R.string.txtTimeZoneSetting));

		Button my_btn_submit = (Button) view.findViewById(R.id.bar_right_btn);
		my_btn_submit
				.setTextColor(getResources().getColor(R.color.black));
		my_btn_submit.setText(getResources().getString(R.string.txt_done));
		my_btn_submit.setVisibility(View.VISIBLE);
		my_btn_submit.setOnClickListener(this);

		// getInt returns 0 when "timezone" is absent, which selects the first entry.
		selectedIndex = getArguments().getInt("timezone");

		timeZoneNames = getResources().getStringArray(R.array.arr_timezone);

		listView = (ListView) view.findViewById(R.id.list);

		adapter = new TimeZoneFragment.TimeZoneAdapter(this, context);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new TimeZoneItemClickListener(this));

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This block has no break, so control falls into default, which only breaks.
		case R.id.bar_right_btn: {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putInt("pos", selectedIndex);
			intent.putExtras(bundle);

			finish(Activity.RESULT_OK, intent);
		}
		default:
			break;
		}
	}

	/**
	 * Results from child screens are logged and otherwise ignored.
	 */
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		Log.i("Zed", "timezone");

	}

/**
 * One row per time zone name; rows are reused, with their child views kept in a ViewHolder stored
 * as the view's tag.
 */
public static class TimeZoneAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    final TimeZoneFragment fragment;

    public TimeZoneAdapter(TimeZoneFragment fragment, Context context)
    {
        super();
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        return fragment.timeZoneNames.length;
    }

    public Object getItem(int position)
    {
        return fragment.timeZoneNames[position];
    }

    /**
     * Every row reports id -1, so ids can't tell rows apart; callers must use the position.
     */
    public long getItemId(int position)
    {
        return -1L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A recycled row reuses the holder from its tag, and a new row is inflated and given a
        // holder. Both paths then reset the name and the mark, so a reused row never keeps a stale
        // mark.
        if(convertView != null)
        {
            holder = (ViewHolder)convertView.getTag();
        } else
        {
            convertView = inflater.inflate(R.layout.item_nickname, null);
            holder = new ViewHolder(this);
            holder.txtName = (TextView)convertView.findViewById(R.id.txtName);
            holder.imgRight = (ImageView)convertView.findViewById(R.id.imgRight);
            convertView.setTag(holder);
        }
        if(holder != null)
        {
            holder.txtName.setText(fragment.timeZoneNames[position]);
            // Example: with selectedIndex 2, only row 2 shows imgRight and every other row hides
            // it with GONE.
            if(fragment.selectedIndex == position)
                holder.imgRight.setVisibility(View.VISIBLE);
            else
                holder.imgRight.setVisibility(View.GONE);
        }
        return convertView;
    }

/**
 * Caches a row's name text and mark image so getView avoids repeated findViewById.
 */
public static class ViewHolder
{

    public TextView txtName;
    public ImageView imgRight;
    final TimeZoneAdapter adapter;

    public ViewHolder(TimeZoneAdapter adapter)
    {
        this.adapter = adapter;
    }
}
}
}
