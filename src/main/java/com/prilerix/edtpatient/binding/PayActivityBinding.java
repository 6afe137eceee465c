package com.prilerix.edtpatient.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.prilerix.edtpatient.PaymentViewModel;

/**
 * Base for the pay layout binding: the amount text views and the payment view model; the
 * subclass does the binding.
 */
public abstract class PayActivityBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvPayTotalPrice;
    @NonNull
    public final TextView tvPayCouponsType;
    @NonNull
    public final TextView tvPayCoupons;
    @NonNull
    public final TextView tvPayBalance;
    @NonNull
    public final TextView tvPayRealPrice;

    protected PayActivityBinding(Object bindings, View root, int localFieldCount, TextView tvPayTotalPrice,
                                 TextView tvPayCouponsType, TextView tvPayCoupons, TextView tvPayBalance,
                                 TextView tvPayRealPrice) {
        super(bindings, root, localFieldCount);
        this.tvPayTotalPrice = tvPayTotalPrice;
        this.tvPayCouponsType = tvPayCouponsType;
        this.tvPayCoupons = tvPayCoupons;
        this.tvPayBalance = tvPayBalance;
        this.tvPayRealPrice = tvPayRealPrice;
    }

    protected PaymentViewModel viewModel;

    public abstract void setViewModel(@Nullable PaymentViewModel viewModel);
}
