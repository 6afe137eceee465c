/*
 * Supplies the pages for swiping between ECG result views, with the page count taken from the
 * titles list. Pages 0 and 1 get a simple ECG fragment whose arguments carry the huid, the page
 * index as "type" and the file name from the matching reference's ECG. Page 2 gets an image
 * fragment carrying the reference's OSS key. A non-empty reference list is indexed directly by
 * page position, so it needs an entry for each such page.
 */
package com.prilerix.edtpatient.section.ecg_override.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prilerix.edtpatient.section.ecg_override.fragment.EcgImageFragment;
import com.prilerix.edtpatient.section.ecg_override.fragment.EcgSimpleFragment;
import com.prilerix.framework_common.bean.ecg.EcgBean;
import com.prilerix.framework_common.bean.ecg.EcgReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 心电结果左右切换
 */

public class EcgPagerAdapter extends FragmentPagerAdapter {

    private List<EcgReference> ecgReferences;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> ecg_titles;

    public EcgPagerAdapter(FragmentManager fm, List<EcgReference> ecg_sequence, List<String> ecg_titles) {
        super(fm);
        this.ecgReferences = ecg_sequence;
        this.ecg_titles = ecg_titles;
    }

    @Override
    public int getCount() {
        return ecg_titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 2 returns null, so the titles list should not hold more than three
        // entries.
        switch (position) {
            case 0:
            case 1:
                EcgSimpleFragment ecgSimpleFragment = new EcgSimpleFragment();
                if (ecgReferences != null && !ecgReferences.isEmpty()) {
                    EcgBean ecg = ecgReferences.get(position).getEcg();
                    // Without an ECG the fragment is returned with no arguments.
                    if (ecg != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("huid", ecg.getHuid());
                        bundle.putInt("type", position);
                        bundle.putString("file_url", ecg.getFile_name());
                        ecgSimpleFragment.setArguments(bundle);
                    }
                }
                return ecgSimpleFragment;
            case 2:
                EcgImageFragment ecgImageFragment = new EcgImageFragment();
                if (ecgReferences != null && !ecgReferences.isEmpty()) {
                    EcgReference ecgReference = ecgReferences.get(position);
                    if (ecgReference != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("image_key", ecgReference.getOss_key());
                        ecgImageFragment.setArguments(bundle);
                    }
                }
                return ecgImageFragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside the titles list.
        return ecg_titles.get(position % ecg_titles.size());
    }
}
