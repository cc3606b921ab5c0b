/*
 * Lets the user pick how many video panes a layout shows, one of 2, 4, 6, 8, 9 or 16, and sends
 * the choice back. onCreateView wires the six pane buttons, reads "type", "name" and an optional
 * "mode" string from the arguments, and highlights the current count. Each pane button sets
 * viewCount and redraws the highlight. Done stores the count as "index" in the "channelinfo pref"
 * preferences and finishes with RESULT_OK.
 */
package com.tutk.P2PCam264.DELUX.pad.favorites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tutk.P2PCam264.receiver.BaseFragment;
import com.wwm.nightowlx.pad.R;

public class ChooseViewFragment extends BaseFragment implements View.OnClickListener {
	private Context context;
	private String deviceName;
	/**
	 * Only the six pane values are ever assigned here, and 2 is kept when no mode argument
	 * matches.
	 */
	private int viewCount = 2;
	/**
	 * 0 finishes with an empty Intent; any other value returns the argument bundle with "index"
	 * added, which is what ChooseChannelFragment reads after passing type 1.
	 */
	private int targetType = 0;
	/**
	 * Kept so Done can return the caller's own arguments; null when the fragment was given none.
	 */
	private Bundle bundle;

	private ImageButton view2Button;
	private ImageButton view4Button;
	private ImageButton view6Button;
	private ImageButton view8Button;
	private ImageButton view9Button;
	private ImageButton view16Button;

	public ChooseViewFragment() {
	}

	public ChooseViewFragment(Context context) {
		this.context = context;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_chooseview, container,
				false);

		TextView title = (TextView) view.findViewById(R.id.bar_text);
		title.setText(getText(R.string.txt_chooseview));
		title.setTextColor(getResources().getColor(R.color.black));

		Button leftBtn = (Button) view.findViewById(R.id.bar_left_btn);
		leftBtn.setText(getText(R.string.cancel));
		leftBtn.setTextColor(getResources().getColor(R.color.black));
		leftBtn.setVisibility(View.GONE);
		leftBtn.setOnClickListener(this);

		Button rightBtn = (Button) view.findViewById(R.id.bar_right_btn);
		rightBtn.setText(getText(R.string.txt_done));
		rightBtn.setTextColor(getResources().getColor(R.color.black));
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		view2Button = (ImageButton) view.findViewById(R.id.btn_2);
		view2Button.setOnClickListener(this);
		view4Button = (ImageButton) view.findViewById(R.id.btn_4);
		view4Button.setOnClickListener(this);
		view6Button = (ImageButton) view.findViewById(R.id.btn_6);
		view6Button.setOnClickListener(this);
		view8Button = (ImageButton) view.findViewById(R.id.btn_8);
		view8Button.setOnClickListener(this);
		view9Button = (ImageButton) view.findViewById(R.id.btn_9);
		view9Button.setOnClickListener(this);
		view16Button = (ImageButton) view.findViewById(R.id.btn_16);
		view16Button.setOnClickListener(this);

		String mode = null;
		bundle = getArguments();
		if (bundle != null) {
			targetType = bundle.getInt("type");
			deviceName = bundle.getString("name");
			mode = bundle.getString("mode");
		}

		if (mode != null) {
			// The mode is applied before updateViewButtons, so a passed "VIEW_8" opens with the
			// 8-pane button already highlighted.
			applyViewMode(mode);
		}

		updateViewButtons();

		return view;
	}

	/**
	 * A string that matches none of the six leaves viewCount as it was, e.g. "VIEW_3" keeps 2.
	 */
	private void applyViewMode(String mode)
	{
		if ("VIEW_2".equals(mode)) {
			viewCount = 2;
		} else if ("VIEW_4".equals(mode)) {
			viewCount = 4;
		} else if ("VIEW_6".equals(mode)) {
			viewCount = 6;
		} else if ("VIEW_8".equals(mode)) {
			viewCount = 8;
		} else if ("VIEW_9".equals(mode)) {
			viewCount = 9;
		} else if ("VIEW_16".equals(mode)) {
			viewCount = 16;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.bar_left_btn:

			return;
		case R.id.bar_right_btn:
			// save viewcount to favorite
			SharedPreferences mSharedPreferences = context.getSharedPreferences(
					"channelinfo pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			// The count is saved to preferences on both branches below, even though only the
			// non-zero type also returns it in the Intent.
			editor.putInt("index", viewCount);
			editor.apply();
			if (this.targetType == 0) {
				finish(getActivity().RESULT_OK, new Intent());
			} else {
				Intent intent = new Intent();
				// This writes into the arguments bundle itself, so the returned extras also carry
				// "type", "name" and "mode" next to "index".
				bundle.putInt("index", viewCount);
				intent.putExtras(bundle);
				finish(getActivity().RESULT_OK, intent);
			}
			return;
		case R.id.btn_2:
			viewCount = 2;
			break;
		case R.id.btn_4:
			viewCount = 4;
			break;
		case R.id.btn_6:
			viewCount = 6;
			break;
		case R.id.btn_9:
			viewCount = 9;
			break;
		case R.id.btn_8:
			viewCount = 8;
			break;
		case R.id.btn_16:
			viewCount = 16;
			break;
		}

		// Only pane buttons and unknown ids reach this redraw, because both bar-button cases
		// return first.
		updateViewButtons();
	}

	/**
	 * Every button is reset to its normal drawable before one is set active, so exactly one of the
	 * six is highlighted for any pane value and none for any other.
	 */
	private void updateViewButtons() {
		view2Button.setBackgroundResource(R.drawable.col_n_2);
		view4Button.setBackgroundResource(R.drawable.col_n_4);
		view6Button.setBackgroundResource(R.drawable.col_n_6);
		view8Button.setBackgroundResource(R.drawable.col_n_8);
		view9Button.setBackgroundResource(R.drawable.col_n_9);
		view16Button.setBackgroundResource(R.drawable.col_n_16);
		
		
		switch (viewCount) {
		default:
			break;
		case 2:
			view2Button.setBackgroundResource(R.drawable.col_2_active);
			break;
		case 4:
			view4Button.setBackgroundResource(R.drawable.col_4_active);
			break;
		case 6:
			view6Button.setBackgroundResource(R.drawable.col_6_active);
			break;
		case 8:
			view8Button.setBackgroundResource(R.drawable.col_8_active);
			break;
		case 9:
			view9Button.setBackgroundResource(R.drawable.col_9_active);
			break;
		case 16:
			view16Button.setBackgroundResource(R.drawable.col_16_active);
			break;
		}

	}

	@Override
	public void finish(int resultCode, Intent data) {
		super.finish(resultCode, data);
	}
}
