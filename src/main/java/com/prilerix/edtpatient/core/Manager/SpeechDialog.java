package com.prilerix.edtpatient.core.Manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.HashMap;

/**
 * 语音听写弹窗：显示时开始识别，识别结果写入目标输入框，最后一段结果到达后关闭。
 * “说完了”结束录音，“取消”放弃本次识别。
 */
public class SpeechDialog extends Dialog {

    private final InitListener initListener;
    private SpeechRecognitionListener recognitionListener;
    private TextView textView;
    private HashMap<String, String> resultMap;
    private TextView statusView;
    private SpeechRecognizer recognizer;

    public SpeechDialog(Context context, int themeResId, InitListener initListener) {
        super(context, themeResId);
        this.initListener = initListener;
    }

    public void setRecognitionListener(SpeechRecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setResultMap(HashMap<String, String> resultMap) {
        this.resultMap = resultMap;
    }

    /**
     * 显示到目前为止的识别文本；isLast 为 true 时本次识别结束并关闭弹窗
     */
    public void updateResult(String text, boolean isLast) {
        if (textView != null) {
            textView.setText(text);
            if (textView instanceof EditText) {
                ((EditText) textView).setSelection(text.length());
            }
        }
        if (isLast) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        statusView = new TextView(getContext());
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextSize(16);
        statusView.setTextColor(Color.parseColor("#333333"));
        root.addView(statusView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button done = new Button(getContext());
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recognizer != null) {
                    recognizer.stopListening();
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (resultMap != null) {
            resultMap.clear();
        }
        recognizer = SpeechRecognizer.getRecognizer();
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);
        }
        if (recognizer == null) {
            statusView.setText("语音服务不可用");
            return;
        }
        statusView.setText("请开始说话");
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
                statusView.setText("正在聆听…");
            }

            @Override
            public void onEndOfSpeech() {
                statusView.setText("正在识别…");
                if (recognitionListener != null) {
                    recognitionListener.onEndOfSpeech();
                }
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (recognitionListener != null) {
                    recognitionListener.onResult(results, isLast);
                }
            }

            @Override
            public void onError(SpeechError error) {
                statusView.setText(error.getPlainDescription(true));
                if (recognitionListener != null) {
                    recognitionListener.onError(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    @Override
    protected void onStop() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        super.onStop();
    }
}
