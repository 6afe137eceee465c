/*
 * Pager adapter for the three consult tabs: page count and titles come from setTitles, and
 * createItem maps position 0 to NormalConsultFragment, 1 to VipConsultFragment2 and any other
 * position to TeamConsultFragment.
 */
package com.prilerix.edtpatient.section.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.prilerix.edtpatient.core.widget.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConsultPagerAdapter extends FragmentStateAdapter {

	private int code;
	private List<String> titles = new ArrayList<>();

	public ConsultPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setTitles(List<String> titles) {
		// A null or empty list is ignored, keeping the previous titles and page count.
		if (titles != null && titles.size() > 0) {
			this.titles = titles;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	@Override
	public Fragment createItem(ViewGroup container, int position) {
		Fragment fragment = null;
		if (position == 0) {
			fragment = new NormalConsultFragment();
		} else if (position == 1) {
			fragment = new VipConsultFragment2();
		} else {
			fragment = new TeamConsultFragment();
		}
		// Each new page gets the adapter's code under the "code" argument.
		Bundle data = new Bundle();
		data.putInt("code", code);
		fragment.setArguments(data);
		return fragment;
	}

}
