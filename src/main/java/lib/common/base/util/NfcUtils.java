package lib.common.base.util;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * 测量前检查 NFC 是否开启（开启时不能测量）。
 */
public class NfcUtils {

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }
}
