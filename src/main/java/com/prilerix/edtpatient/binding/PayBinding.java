package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.prilerix.edtpatient.PaymentViewModel;
import com.prilerix.edtpatient.R;

/**
 * Binds a PaymentViewModel to activity_pay: total, discount type, coupon amount, balance used and
 * the amount left to pay. The model is observed, so any change it notifies rebinds all five.
 */
public class PayBinding extends PayActivityBinding {

    /**
     * Slot 0 is the root; the bound text views are found by id in slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_pay_total_price, 1);
        sViewsWithIds.put(R.id.tv_pay_coupons_type, 2);
        sViewsWithIds.put(R.id.tv_pay_coupons, 3);
        sViewsWithIds.put(R.id.tv_pay_balance, 4);
        sViewsWithIds.put(R.id.tv_pay_real_price, 5);
    }

    private boolean dirty = true;

    public PayBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private PayBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4], (TextView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PaymentViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        PaymentViewModel model = viewModel;
        tvPayTotalPrice.setText(model == null ? null : model.getTotalText());
        tvPayCouponsType.setText(model == null ? null : model.getNoteText());
        tvPayCoupons.setText(model == null ? null : model.getMaxAmountText());
        tvPayBalance.setText(model == null ? null : model.getDiscountText());
        tvPayRealPrice.setText(model == null ? null : model.getRemainingText());
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }
}
