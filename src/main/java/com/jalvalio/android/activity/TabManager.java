package com.jalvalio.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
			if (group.getChildAt(i).getId() == checkedId) {
				mActivity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.tab_content, mFragments.get(i)).commit();
			}
		}
	}
}
