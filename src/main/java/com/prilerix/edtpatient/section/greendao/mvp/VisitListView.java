/*
 * Callbacks for the paged visit list: replace or append rows, mark an empty list or the end of
 * paging, and show a load or paging error.
 */
package com.prilerix.edtpatient.section.greendao.mvp;

import com.prilerix.framework_common.bean.common.VisitModel;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface VisitListView extends BaseView{
    void showError(String msg);
    void showVisits(List<VisitModel> visits);
    void showNoMoreVisits();
    void appendVisits(List<VisitModel> visits);
    void showEmptyVisits();
    void  showLoadError(String msg);
}
