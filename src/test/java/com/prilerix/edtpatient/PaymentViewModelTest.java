package com.prilerix.edtpatient;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** What the pay screen asks for after a coupon and the balance (PaymentViewModel). */
public class PaymentViewModelTest {

    @Test
    public void aRateCardKeepsItsShareAndTheBalancePaysPartOfTheRest() {
        PaymentViewModel pay = new PaymentViewModel();
        pay.setTotal(100);
        pay.setUseBalance(false);
        pay.setInputAmount(50);
        // a RATE card of 0.8, as the pay screen applies it
        pay.setBalance(100 * (1 - 0.8));
        assertEquals(80, pay.getRemaining(), 0.001);
        assertEquals("0", pay.getDiscountText());

        pay.setUseBalance(true);
        assertEquals("50", pay.getDiscountText());
        assertEquals("30", pay.getRemainingText());
        pay.setUseBalance(false);
        assertEquals("80", pay.getRemainingText());
    }

    @Test
    public void neitherACouponNorTheBalancePaysMoreThanThePrice() {
        PaymentViewModel coupon = new PaymentViewModel();
        coupon.setTotal(79);
        coupon.setBalance(100);
        assertEquals("79", coupon.getMaxAmountText());
        assertEquals(0, coupon.getRemaining(), 0.001);

        PaymentViewModel balance = new PaymentViewModel();
        balance.setTotal(79);
        balance.setInputAmount(500);
        balance.setUseBalance(true);
        assertEquals("79", balance.getDiscountText());
        assertEquals("0", balance.getRemainingText());
    }
}
