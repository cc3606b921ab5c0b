/*
 * Fragments stack over one content container, tracked in the shared
 * SlideMenuActivity.mFragmentList, whose last entry is the top fragment. startFragment stores a
 * request code, adds the new fragment to the back stack and hides the caller. finish removes the
 * top entry and sends the result to the fragment below it, using that fragment's stored request
 * code, or ends the activity when at most one entry remains.
 */
package com.tutk.P2PCam264.receiver;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tutk.P2PCam264.DELUX.SlideMenuActivity;
import com.wwm.nightowlx.pad.R;

public class BaseFragment extends Fragment implements OnFragmentResultLinstener {

	public OnFragmentResultLinstener mResultLinstener;
	public FragmentManager fragmentManager;
	/**
	 * Set by finish so that onDestroyView does not remove a second list entry after finish already
	 * removed one.
	 */
	private boolean finishing;
	/**
	 * Stored on the calling fragment, then read back by finish when the result returns to it.
	 */
	public int mRequestCode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getFragmentManager();
		setResultLinstener(this);
		// Appending in onCreate order keeps the list in creation order, so its last entry is the
		// top fragment.
		SlideMenuActivity.mFragmentList.add(this);
		Log.i("Zed", "onCreate	Fragment ==="+ getClass().toString());
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This assumes the destroyed view belongs to the top fragment, the usual case when the
		// back stack pops.
		if (!finishing && SlideMenuActivity.mFragmentList.size() > 0) {
			SlideMenuActivity.mFragmentList.remove(SlideMenuActivity.mFragmentList.size() - 1);
		}
		Log.i("Zed", "onDestroyView	Fragment ==="+ getClass().toString());
	}

	private void setResultLinstener(OnFragmentResultLinstener resultLinstener) {
		mResultLinstener = resultLinstener;
	}

	public void startFragment(Fragment aFragment, Bundle bundle, int requestCode) {
		mRequestCode = requestCode;
		aFragment.setArguments(bundle);
		fragmentManager.beginTransaction().add(R.id.id_fl_content, aFragment).addToBackStack(null).hide(this).commit();
	}

	public void finish(int resultCode, Intent data) {
		BaseFragment preFragment;
		finishing = true;

		// Example: with a list of [A], A.finish sets the activity result, ends the activity and
		// empties the list.
		if (SlideMenuActivity.mFragmentList.size() == 1 || SlideMenuActivity.mFragmentList.size() == 0) {
			getActivity().setResult(resultCode, data);
			getActivity().finish();
			SlideMenuActivity.mFragmentList.clear();

		} else {
			fragmentManager.popBackStack();
			// Example: with [A, B], B.finish takes A at index 0, removes index 1, then calls
			// A.onFragmentResult with A.mRequestCode.
			preFragment = (BaseFragment) SlideMenuActivity.mFragmentList.get(SlideMenuActivity.mFragmentList.size() - 2);
			SlideMenuActivity.mFragmentList.remove((SlideMenuActivity.mFragmentList.size() - 1));
			preFragment.onFragmentResult(preFragment.mRequestCode, resultCode, data);
			fragmentManager.beginTransaction().remove(this).show(preFragment).commit();
			Log.i("Zed", "finish	preFragment ==="+ preFragment.getClass().toString());
		}

	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Default returns false. Subclasses override it to report whether they handled back.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
