/*
 * View contract that the ECG screen presenter calls back into: one method for each successful
 * request, plus showNoData for a bind list that came back empty.
 */
package com.prilerix.edtpatient.section.detection.ecg;

import com.prilerix.framework_common.bean.common.PostOkModel;
import com.prilerix.framework_common.bean.patient.bind.EcgBindBean;
import com.prilerix.framework_common.bean.patient.family.CareQrcodeBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface EcgScreenView extends BaseView {
    void showSubmitResult(PostOkModel postOkModel);

    void showCareQrcode(CareQrcodeBean careQrcodeList);

    void showEcgBindList(List<EcgBindBean> phoneBindList);

    void showNoData();
}
