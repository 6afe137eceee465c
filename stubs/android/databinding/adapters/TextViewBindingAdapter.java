// Stand-in for the data-binding adapters (com.android.databinding:adapters, not served): sets
// android:text, leaving the view alone when the text is unchanged (so the cursor stays put).
package android.databinding.adapters;

import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        boolean unchanged = text == null ? oldText.length() == 0
                : !(text instanceof Spanned) && TextUtils.equals(text, oldText);
        if (!unchanged) {
            view.setText(text);
        }
    }
}
