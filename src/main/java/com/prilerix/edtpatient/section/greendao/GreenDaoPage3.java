/*
 * Fills an order summary page from the stored order and visitor records, each looked up by id "1",
 * and from the images gathered by GreenDaoPage2. initData runs once the activity is created. It
 * clears the image flow, binds the activity's shared file list, and fills the area, hospital,
 * department, expert, time, price and patient fields. It then adds one image tag per file. The
 * whole fill sits in one try block, so an exception at any step leaves the later fields unset and
 * adds no images.
 */
package com.prilerix.edtpatient.section.greendao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.BaseFragment;
import com.prilerix.framework_common.bean.UserDataBean;
import com.prilerix.framework_common.database.DbUtils;
import com.prilerix.framework_model.common.tag.ImageTagFileView;
import com.prilerix.framework_model.patient.bean.RealmGreenDaoOrderModel;
import com.prilerix.framework_model.patient.bean.visit.VisitorModel;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GreenDaoPage3 extends BaseFragment {


    @InjectView(R.id.tv_greendao_final_area)
    TextView mTvGreendaoFinalArea;
    @InjectView(R.id.tv_greendao_final_hosp)
    TextView mTvGreendaoFinalHosp;
    @InjectView(R.id.tv_greendao_final_section)
    TextView mTvGreendaoFinalSection;
    @InjectView(R.id.tv_greendao_final_expert)
    TextView mTvGreendaoFinalExpert;
    @InjectView(R.id.tv_greendao_final_time)
    TextView mTvGreendaoFinalTime;
    @InjectView(R.id.tv_greendao_final_name)
    TextView mTvGreendaoFinalName;
    @InjectView(R.id.tv_greendao_final_sex)
    TextView mTvGreendaoFinalSex;
    @InjectView(R.id.tv_greendao_final_idnumber)
    TextView mTvGreendaoFinalIdnumber;
    @InjectView(R.id.tv_greendao_final_phonenumber)
    TextView mTvGreendaoFinalPhonenumber;
    @InjectView(R.id.tv_greendao_final_birthday)
    TextView mTvGreendaoFinalBirthday;
    @InjectView(R.id.tv_greendao_final_demand)
    TextView mTvGreendaoFinalDemand;
    @InjectView(R.id.tv_greendao_final_price)
    TextView tvGreendaoFinalPrice;
    @InjectView(R.id.tv_greendao_final_history)
    TextView tvGreendaoFinalHistory;
    @InjectView(R.id.flow)
    FlowLayout mFlow;
    /**
     * Same list object as OrderActivity.selectedFiles, so it holds whatever GreenDaoPage2 has
     * added or removed by the time initData runs.
     */
    private ArrayList<File> photoFiles;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.greendao_page_4, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
    /**
     * Each file is decoded again and shown as an image tag. Unlike GreenDaoPage2, no add or delete
     * button follows the images.
     */
    private void addPhotoViews() {
        if (photoFiles != null && !photoFiles.isEmpty()) {
            for (File photoFile : photoFiles) {

                    Bitmap srcBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                    UserDataBean userDataBean = new UserDataBean();
                    userDataBean.mFile = photoFile;
                    // huid is the current time in milliseconds, so tags built in the same
                    // millisecond share a value.
                    userDataBean.huid =  System.currentTimeMillis()+"";
                    //动态添加到列表中
                    View imageView = new ImageTagFileView(mContext,  userDataBean, srcBitmap);
                    mFlow.addView(imageView);
            }
        }
    }

    /**
     * Public, and it clears the flow first, so calling it again rebuilds the images instead of
     * appending a second set.
     */
    public void initData() {
        try {
            //清除图片
            mFlow.removeAllViews();
            //把 Page2中添加的图片传过来统一添加
            photoFiles = ((OrderActivity) mContext).selectedFiles;


            // A missing record leaves model null, so the next line throws and the catch below ends
            // the fill.
            RealmGreenDaoOrderModel model = DbUtils.findFirstByField(RealmGreenDaoOrderModel.class, "id", "1");

            //地区
            mTvGreendaoFinalArea.setText(model.getArea());
            //医院
            mTvGreendaoFinalHosp.setText(model.getHoapital());
            //科目
            mTvGreendaoFinalSection.setText(model.getDepart());
            //专家
            mTvGreendaoFinalExpert.setText(model.getExpert());
            //时间
            mTvGreendaoFinalTime.setText(model.getExpect_time());
            //价格
            String price = model.getPrice();
            if (!TextUtils.isEmpty(price)) {
                // Drops trailing zeros and rounds half-even to two decimals: "120.50" shows as
                // ￥120.5/次 and "99.999" as ￥100/次. A price that is not a number throws and ends
                // the fill.
                DecimalFormat decimalFormat = new DecimalFormat("#######0.##");

                String p = decimalFormat.format(Double.parseDouble(price));//
                //format 返回的是字符串
                tvGreendaoFinalPrice.setText("￥" + p + "/次");

            } else {
                tvGreendaoFinalPrice.setText("与客服沟通后确定");
            }
            //就诊人信息
            VisitorModel visitor = DbUtils.findFirstByField(VisitorModel.class, "id", "1");
            mTvGreendaoFinalName.setText(visitor.getName());
            String sex = visitor.getSex();

            // Only "M" shows as male; any other value, including null, shows as female.
            mTvGreendaoFinalSex.setText(TextUtils.equals(sex, "M") ? "男" : "女");
            String id = visitor.getId_number();
            mTvGreendaoFinalIdnumber.setText(id);
            mTvGreendaoFinalPhonenumber.setText(visitor.getPhone());
            //从身份证号中取出生日期
            String y = id.substring(6, 10);
            String m = id.substring(10, 12);
            String d = id.substring(12, 14);
            // Digits 6 to 13 of the ID number hold the birth date, so "xxxxxx19900102xxxx" gives
            // 1990-01-02. A number shorter than 14 characters throws here, before demand, history
            // and images are filled.
            mTvGreendaoFinalBirthday.setText(y + "-" + m + "-" + d);
            String demand = visitor.getDemand();
            // An empty or missing demand or history shows placeholder text instead of a blank
            // field.
            mTvGreendaoFinalDemand.setText(TextUtils.isEmpty(demand) ? "暂无要求" : demand);
            String history = visitor.getHistoty();
            tvGreendaoFinalHistory.setText(TextUtils.isEmpty(history) ? "暂无病史" : history);

            //添加图片
            addPhotoViews();

        } catch (Exception e) {
            // Exceptions are only logged, so the page stays up with whatever fields were filled
            // before the failure.
            e.printStackTrace();
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs once the host activity exists, because the cast in initData needs it to be the
        // OrderActivity.
        initData();
    }
}
