package com.jalvalio.android.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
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

	public TabManager(List<Fragment> fragments, FragmentActivity activity) {
		mFragments = fragments;
		mActivity = activity;
		mGroup = (RadioGroup) activity.findViewById(R.id.tab_group);
		mGroup.setOnCheckedChangeListener(this);
		mGroup.check(R.id.tab_one);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// the fragments stay alive between visits (detached, not destroyed): they keep their views and timers
		FragmentManager fm = mActivity.getSupportFragmentManager();
		fm.executePendingTransactions();
		FragmentTransaction t = fm.beginTransaction();
		for (int i = 0; i < group.getChildCount(); i++) {
			Fragment f = mFragments.get(i);
			if (group.getChildAt(i).getId() != checkedId) {
				if (f.isAdded()) t.detach(f);
			} else if (f.isDetached()) {
				t.attach(f);
			} else if (!f.isAdded()) {
				t.add(R.id.tab_content, f);
			}
		}
		t.commit();
	}
}
