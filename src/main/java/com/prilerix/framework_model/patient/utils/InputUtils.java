/*
 * Checks that a phone string is exactly eleven digits. It also wires an EditText so that tapping
 * its right-hand drawable switches between hidden and plain text, swapping the icon to match.
 */
package com.prilerix.framework_model.patient.utils;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.regex.Pattern;

public class InputUtils {
    public static String checkPhoneFormat(String phone) {
        // matches() must cover the whole string, so "12345678901" passes and "1234" fails. Valid
        // input returns an empty string, and a null phone throws.
        Pattern pattern = Pattern.compile("[0-9]{11}$");
        if (!pattern.matcher(phone).matches()) {
            return "手机号码格式不正确";
        }
        return "";
    }

    public static void bindPasswordToggle(EditText editText, Drawable pwdDrawable,
                                          Drawable pwdCloseDrawable, Drawable leftDrawable) {
        // Passes null top and bottom drawables, so the first toggle clears any existing ones.
        bindPasswordToggle(editText, pwdDrawable, pwdCloseDrawable, leftDrawable, null, null);
    }

    public static void bindPasswordToggle(EditText editText, Drawable pwdDrawable,
                                          Drawable pwdCloseDrawable, Drawable leftDrawable,
                                          Drawable topDrawable, Drawable bottomDrawable) {
        editText.setOnTouchListener((v, event) -> {
            // Index 2 is the right-hand drawable. A tap counts as a hit when x is past width minus
            // right padding minus icon width, for example beyond 600 − 20 − 40 = 540.
            Drawable drawable = editText.getCompoundDrawables()[2];
            //如果右边没有图片，不再处理
            if (drawable == null) {
                return false;
            }
            //如果不是抬起事件，不再处理
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            //点击落在右侧图片区域内
            if (event.getX() > editText.getWidth()
                    - editText.getPaddingRight()
                    - drawable.getIntrinsicWidth()) {
                //根据输入框当前状态确定如何重新设定drawable
                if (!(editText.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                    //如果当前为可视状态设定为不可见
                    editText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Hiding the text shows pwdCloseDrawable, while the other branch shows
                    // pwdDrawable for visible text.
                    editText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, pwdCloseDrawable, bottomDrawable);
                } else {
                    //如果当前为不可见状态设定为可视
                    editText.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_NORMAL);
                    editText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, topDrawable, pwdDrawable, bottomDrawable);
                }
                //光标移到末尾
                editText.setSelection(editText.getText().toString().length());

                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                // Consumes the icon tap, whereas other touches return false and reach the EditText
                // normally.
                return true;
            }
            return false;
        });
    }

}
