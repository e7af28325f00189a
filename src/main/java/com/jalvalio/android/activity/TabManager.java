package com.jalvalio.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jalvalio.android.R;

import java.util.List;

/**
 * Bottom tab bar of the main screens: the i-th RadioButton of tab_group shows fragment i in tab_content.
 */
public class TabManager implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> mFragments;
	private FragmentActivity mActivity;
	private RadioGroup mGroup;
	private int mCurrent = -1;

	public TabManager(List<Fragment> fragments, FragmentActivity activity) {
		mFragments = fragments;
		mActivity = activity;
		mGroup = (RadioGroup) activity.findViewById(R.id.tab_group);
		mGroup.setOnCheckedChangeListener(this);
		mGroup.check(R.id.tab_one);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < group.getChildCount(); i++) {
			// check() reports the same tab twice
			if (group.getChildAt(i).getId() == checkedId && i != mCurrent) {
				// detach keeps the fragment alive (only its view goes), so the tab comes back as it was
				FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
				if (mCurrent >= 0) {
					ft.detach(mFragments.get(mCurrent));
				}
				Fragment f = mFragments.get(i);
				if (f.isDetached()) {
					ft.attach(f);
				} else {
					ft.add(R.id.tab_content, f);
				}
				ft.commit();
				mCurrent = i;
			}
		}
	}
}
