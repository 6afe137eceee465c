package com.prilerix.edtpatient.section.doctor;

import android.content.Intent;
import android.widget.ListView;

import app.network.subscriber.ApiSubscriber;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhBase2Activity;
import com.prilerix.edtpatient.section.evaluation.EvaluateDoctorActivity;
import com.prilerix.edtpatient.section.doctor.adapter.DoctorCommentAdapter;
import com.prilerix.framework_common.view.CommonTitleView;
import com.prilerix.framework_model.patient.bean.DoctorCommentModel;

import java.util.List;

import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 医生的全部用户评价（"huid" 为医生）。点一条评价打开那次咨询的评价页。
 */
public class AllCommentActivity extends EhBase2Activity {

    private CommonTitleView titleView;
    private ListView commentList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_comment;
    }

    @Override
    public void initView() {
        super.initView();
        titleView = (CommonTitleView) findViewById(R.id.ctv_title);
        commentList = (ListView) findViewById(R.id.lv_all_comment);
        setTitleBarDark(titleView, "用户评价");
    }

    @Override
    public void initData() {
        super.initData();
        mApiService.comments(getIntent().getStringExtra("huid"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Response<List<DoctorCommentModel>>>(mContext, true, true) {
                    @Override
                    public void onNext(Response<List<DoctorCommentModel>> response) {
                        List<DoctorCommentModel> comments = response.body();
                        titleView.setTitleText("用户评价 (" + (comments == null ? 0 : comments.size()) + ")");
                        commentList.setAdapter(new DoctorCommentAdapter(comments));
                        commentList.setOnItemClickListener((parent, view, position, id) -> {
                            DoctorCommentModel comment = comments.get(position);
                            Intent intent = new Intent(mContext, EvaluateDoctorActivity.class);
                            intent.putExtra("mChuid", comment.getChat().getHuid());
                            intent.putExtra("doctorHuid", comment.getDoctor().getHuid());
                            startActivity(intent);
                        });
                    }
                });
    }
}
