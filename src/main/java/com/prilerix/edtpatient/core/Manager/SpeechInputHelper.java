/*
 * Runs dictation into a TextView. The constructor checks the record-audio permission and, only if
 * it is granted, creates a recognizer and a bottom dialog, applies recognizer settings read from
 * preferences, and shows the dialog. The dialog is given the listener, the target view and the
 * shared result map. Each result comes back through the listener to handleResult, which stores the
 * segment by its "sn" value, joins all stored segments in order and sends the combined text to the
 * dialog. The map is cleared after the last result of a session.
 */
package com.prilerix.edtpatient.core.Manager;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.util.ResultParser;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.framework_common.display.PermissionUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechInputHelper {
    private Activity activity;
    private TextView textView;
    private SpeechRecognizer recognizer;
    /**
     * Passed as the "engine_type" parameter when the recognizer is configured.
     */
    private String engineType = "cloud";//引擎路劲云端
    private SpeechDialog speechDialog;
    private HashMap<String, String> resultMap;//存储识别结果的map

    /**
     * Only onResult does work; the end-of-speech and error callbacks have empty bodies.
     */
    private SpeechRecognitionListener recognizerListener = new SpeechRecognitionListener() {

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            handleResult(recognizerResult, isLast);
        }

        @Override
        public void onError(SpeechError error) {

        }

    };
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // A nonzero code means initialisation failed, and that code is shown in a short toast.
            if (code != 0) {
                Toast.makeText(activity, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 检查录音权限，已授权则开始识别
     * */
    public SpeechInputHelper(Activity activity,TextView view){
        this.activity=activity;
        textView=view;
        // 20 is the request code handed to the permission check; when the permission is not yet
        // granted, the constructor returns without creating the recognizer or the dialog.
        if (hasRecordPermission(20)){
            //动态获得读取权限成功，开始识别
            startRecognition();
        }
    }
    private void setRecognizerParams(){
        if (null == recognizer) {
            // 创建单例失败
            return;

        }
        // 清空参数
        recognizer.setParameter("params", null);
        // 设置听写引擎
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        recognizer.setParameter("result_type", "json");

        String language = PreferenceUtils.getStringWithDefault(activity,"iat_language_preference", "mandarin");
        // Any stored value other than "en_us" is used as a Chinese accent; for example, the
        // default "mandarin" gives language zh_cn with accent mandarin.
        if (language.equals("en_us")) {
            // 设置语言
            recognizer.setParameter("language", "en_us");
            // English takes no accent, so the accent parameter is cleared.
            recognizer.setParameter("accent", null);
        } else {
            // 设置语言
            recognizer.setParameter("language", "zh_cn");
            // 设置语言区域
            recognizer.setParameter("accent", language);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", PreferenceUtils.getStringWithDefault(activity,"iat_vadbos_preference", "4000"));

        // This is the end-point counterpart of vad_bos; the stored value is passed as a string and
        // defaults to "5000".
        recognizer.setParameter("vad_eos", PreferenceUtils.getStringWithDefault(activity,"iat_vadeos_preference", "5000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", PreferenceUtils.getStringWithDefault(activity,"iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        recognizer.setParameter("audio_format","wav");
        recognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }
    /**
     * 开始识别并显示弹窗
     * */
    private void startRecognition(){
        textView.getText().toString().trim();
        textView.requestFocus();//获取焦点
        // A new insertion-ordered map is made for each session, so joined text follows the order
        // in which segments arrived; this same instance is shared with the dialog.
        resultMap = new LinkedHashMap<>();
        // 初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(activity, initListener);
        //创建识别弹窗页面
        speechDialog = new SpeechDialog(activity, R.style.MyBottomDialog, initListener);
        speechDialog.setCanceledOnTouchOutside(false);

        // 设置参数
        setRecognizerParams();
        speechDialog.setRecognitionListener(recognizerListener);//弹窗中设置识别监听
        speechDialog.setTextView(textView);
        speechDialog.setResultMap(resultMap);
        speechDialog.show();

    }

    /**
     * 成功返回的数据
     * */
    private  void handleResult(RecognizerResult recognizerResult, boolean isLast){
        String result = ResultParser.parseResult(recognizerResult.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // If parsing throws, sn stays null and the segment is stored under the null key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A repeated sn replaces the earlier text in its original position; for example, sn 1 "你好"
        // and sn 2 "世界" join to "你好世界".
        resultMap.put(sn, result);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        // The whole joined text is sent each time, not just the newest segment.
        speechDialog.updateResult(resultBuffer.toString(), isLast);
        // isLast marks the last result of a session. Clearing only after the final update lets
        // the next session start from empty text.
        if (isLast) {
            resultMap.clear();
        }

    }
    /**
     * 检查录音权限
     *
     * @param requestCode 权限请求码
     * @return 是否已获得录音权限
     */
    private boolean hasRecordPermission(int requestCode) {
        // Only the RECORD_AUDIO permission is checked.
        final String[] perms = {Manifest.permission.RECORD_AUDIO};
        return PermissionUtils.checkPermissions(this.activity, requestCode, perms);
    }
}
