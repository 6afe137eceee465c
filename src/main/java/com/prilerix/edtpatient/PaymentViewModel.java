/*
 * Holds payment-screen state for data binding: a total, a balance that may be applied, an input
 * amount that yields a discount, and adult and child counts that decide whether anything is
 * selected. setTotal, setBalance and setUseBalance each end in setPayAmount. setPayAmount
 * recomputes the pay amount and remaining, clamps both against the total, and notifies all bound
 * properties.
 */
package com.prilerix.edtpatient;

import android.databinding.BaseObservable;
import com.prilerix.framework_model.patient.utils.NumberFormatUtils;

/**
 * 支付界面的控制参数
 */

public class PaymentViewModel extends BaseObservable {
    private String noteText;
    private boolean noSelection;
    private boolean visible;
      private   double total=0;
    private String totalText;
    private double remaining;
    private String remainingText;
    private double maxAmount;
    private String maxAmountText;

    private String discountText;

    private int adultCount;
    private int childCount;
    private double payAmount;
    private boolean useBalance;
    private double inputAmount;

    /**
     * Example with total 100: with balance off, passing 30 gives remaining 70. With balance on and
     * a discount of 10, passing 30 gives payAmount 40 and remaining 60. With balance on,
     * discountText must already hold a number, which setUseBalance guarantees by calling
     * updateDiscount first.
     */
    public void setPayAmount(double payAmount) {
        if(useBalance){
            this.payAmount=payAmount+Double.valueOf(discountText);
            remaining=total-this.payAmount;
            remainingText=NumberFormatUtils.formatDecimal(remaining);
        }else{
            this.payAmount = payAmount;
            remaining = total-payAmount;
            remainingText=NumberFormatUtils.formatDecimal(total-payAmount);
        }
        // Overpaying is clamped: passing 120 against total 100 gives remaining 0 and payAmount
        // 100.
        if(remaining <0){
            remaining= 0;
            remainingText="0";
            this.payAmount=total;
        }
        if(remaining ==0){
            setChecked(true);
        }
        notifyChange();
    }

    /**
     * Recomputes against the new total. With balance off, remaining becomes the whole total; with
     * it on, the current discount counts as paid.
     */
    public void setTotal(double total) {
        this.total = total;
        this.totalText= NumberFormatUtils.formatDecimal(total);
        notifyPropertyChanged(25);
        setPayAmount(0);
    }

    /**
     * Returns "0" until setBalance has run.
     */
    public String getMaxAmountText() {
        return maxAmountText==null?"0":maxAmountText;
    }

    public double getRemaining() {
        return remaining;
    }

    public String getRemainingText() {
        return remainingText;
    }


    public double getTotal() {
        return total;
    }

    public String getTotalText() {
        return totalText;
    }

    public String getDiscountText() {
        return discountText;
    }

    public boolean isUseBalance() {
        return useBalance;
    }

    public boolean isNoSelection() {
        return noSelection;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * noSelection is true only when neither count is positive. For example, adult 0 and child 1
     * gives false.
     */
    public void updateNoSelection(){
        noSelection= ! (adultCount>0||childCount>0);
        notifyPropertyChanged(10);
    }


    public void setNoteText(String noteText) {
        this.noteText = noteText;
        notifyPropertyChanged(1);
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
        updateNoSelection();
        notifyPropertyChanged(6);
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
        updateNoSelection();
        notifyPropertyChanged(4);
    }

    public void setChecked(boolean checked){
        notifyPropertyChanged(3);
    }
    public void setSubmitting(boolean submitting){
        notifyPropertyChanged(20);
    }
    /**
     * Example with total 100 and maxAmount 80, giving a cap of 20: input 15 gives the formatted
     * 15, and input 30 gives the formatted 20. When the balance covers the whole total the cap is
     * 0, so the discount is "0". This method does not notify; its callers do.
     */
    public void updateDiscount(double inputAmount){
        if(useBalance){
            double discountCap=total-maxAmount;
            if(discountCap>0){
                if(discountCap>=inputAmount){
                    discountText=NumberFormatUtils.formatDecimal(inputAmount);
                }else{
                    discountText=NumberFormatUtils.formatDecimal(discountCap);
                }
            }else{
                discountText="0";
            }
        }else{
            discountText="0";
        }
    }

    /**
     * The stored input lets setUseBalance recompute the discount later. payAmount is not
     * recomputed here.
     */
    public void setInputAmount(double inputAmount) {
        this.inputAmount = inputAmount;
        updateDiscount(inputAmount);
        notifyChange();
    }

    public void setTaxRate(double taxRate) {
        double rate=taxRate*10;
        NumberFormatUtils.formatDecimal(rate);

        notifyChange();
    }

    /**
     * maxAmount is the smaller of balance and total. For example, total 100 and balance 150 give
     * maxAmount 100, and setPayAmount(150) then clamps payAmount to 100 with remaining 0.
     */
    public void setBalance(double balance) {
        this.maxAmount=balance>=total?total:balance;
        this.maxAmountText=balance>=total?NumberFormatUtils.formatDecimal(total):NumberFormatUtils.formatDecimal(balance);
        notifyPropertyChanged(22);
        notifyPropertyChanged(5);
        setPayAmount(balance);
    }


    public double getMaxAmount() {
        return maxAmount;
    }

    /**
     * The discount must be updated before setPayAmount, because with balance on setPayAmount adds
     * discountText to the amount.
     */
    public void setUseBalance(boolean useBalance) {
        this.useBalance = useBalance;
        updateDiscount(inputAmount);
        setPayAmount(maxAmount);
    }


    public double getPayAmount() {
        return payAmount;
    }


    public String getInputAmountText() {
           return  NumberFormatUtils.formatDecimal(inputAmount);

    }

    public String getNoteText() {
        return noteText;
    }



    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyPropertyChanged(18);
    }


}
