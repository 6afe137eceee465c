/*
 * Supplies the pages of a pager, one per ChannelServiceBean, each showing a package card image
 * looked up by the bean's code. createPageView inflates item_package_card and injects its views
 * into fields on the adapter itself. Those fields therefore always point at the most recently
 * created page.
 */
package com.prilerix.edtpatient.section.equipment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.framework_common.adapter.BasePagerAdapter;
import com.prilerix.framework_common.bean.patient.service.ChannelServiceBean;
import com.prilerix.framework_common.manager.FilePathManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

/**
 * 服务包Adapter
 */
public class PackagePagerAdapter extends BasePagerAdapter<ChannelServiceBean> {
    public PackagePagerAdapter(Context context,String groupName) {
        super(context);
    }


    @InjectView(R.id.iv_package_card)
    ImageView mIvPackageCard;
    @InjectView(R.id.tv_package_date)
    TextView mTvPackageDate;

    @Override
    public void bindPage(int position) {
        // The image goes into whichever view the latest createPageView injected, so a page comes
        // out right only when its own createPageView ran just before this bindPage. The card_small
        // drawable shows while the image loads and if the load fails.
        ChannelServiceBean bean = items.get(position);
        DrawableTypeRequest request = Glide.with(context)
                .load(FilePathManager.getInstance().getPackageImageUrl(bean.getCode()));
        request.error(R.drawable.card_small);
        request.placeholder(R.drawable.card_small);
        request.into(mIvPackageCard);
    }

    @Override
    public View createPageView() {
        View view = View.inflate(context, R.layout.item_package_card, null);
        ButterKnife.inject(this,view);
        return view;
    }
}
