/*
 * The three outcomes of ShopCardListPresenter.loadCards, of which exactly one is called per reply:
 * an error message, a non-empty card list, or the empty state.
 */
package com.prilerix.edtpatient.section.shop.orders;

import com.prilerix.framework_common.bean.patient.shop.ShopCardBean;
import com.prilerix.framework_common.mvp.base.BaseView;

import java.util.List;

public interface ShopCardListView extends BaseView {

    void showError(String error);

    void showCards(List<ShopCardBean> cards);

    void showEmpty();
}
