// Stand-in for the stock EaseUI module (not served): row of a voice message, played with
// MediaPlayer on a tap (a second tap stops it). A VOICE message plays its body's local file, or
// else its remote copy. In "audio" mode the message is text whose attributes carry the recording:
// "url" (or the chat file path from "chuid", "huid" and "suffix") and "length" in seconds.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class EaseChatRowVoice extends EaseChatRow {
    /** Chat files server of the EaseUI module, as EaseAdapter builds image urls. */
    private static final String CHAT_FILES_URL = "http://files.example/chat/";

    private static MediaPlayer player;
    private static String playingMsgId;

    protected TextView voiceView;
    private String mode;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * @param mode "audio" for a text message carrying the recording in its attributes
     */
    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter, String mode) {
        super(context, message, position, adapter);
        this.mode = mode;
        onSetUpView();
    }

    @Override
    protected void onInflateView() {
        voiceView = new TextView(context);
        voiceView.setTextSize(15);
        voiceView.setTextColor(Color.BLACK);
        buildFrame(voiceView);
    }

    @Override
    protected void onFindViewById() {
    }

    @Override
    protected void onSetUpView() {
        int length = voiceLength();
        boolean playing = message.getMsgId().equals(playingMsgId);
        voiceView.setText((playing ? "播放中 " : "语音 ") + length + "\"");
        // Longer recordings get wider bubbles, as in the stock row.
        float density = getResources().getDisplayMetrics().density;
        voiceView.setMinWidth((int) ((60 + Math.min(length, 60) * 2) * density));
    }

    @Override
    protected void onBubbleClick() {
        boolean wasPlaying = message.getMsgId().equals(playingMsgId);
        stopPlaying();
        if (!wasPlaying) {
            startPlaying(voiceSource());
        }
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        onSetUpView();
    }

    private boolean isAudioMode() {
        return "audio".equals(mode);
    }

    private int voiceLength() {
        if (isAudioMode()) {
            Object length = message.ext().get("length");
            try {
                return length == null ? 0 : (int) Double.parseDouble(String.valueOf(length));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return message.getBody() instanceof EMVoiceMessageBody ? ((EMVoiceMessageBody) message.getBody()).getLength() : 0;
    }

    private String voiceSource() {
        if (isAudioMode()) {
            String url = message.getStringAttribute("url", null);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            String chuid = message.getStringAttribute("chuid", null);
            String huid = message.getStringAttribute("huid", null);
            if (chuid == null || huid == null) {
                return null;
            }
            return CHAT_FILES_URL + chuid + "/" + huid + message.getStringAttribute("suffix", "");
        }
        if (!(message.getBody() instanceof EMVoiceMessageBody)) {
            return null;
        }
        EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
        if (body.getLocalUrl() != null && new File(body.getLocalUrl()).exists()) {
            return body.getLocalUrl();
        }
        return body.getRemoteUrl();
    }

    private void startPlaying(String source) {
        if (TextUtils.isEmpty(source)) {
            Toast.makeText(context, "语音文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        final String msgId = message.getMsgId();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mp == player) {
                    stopPlaying();
                    refresh();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (mp == player) {
                    stopPlaying();
                    refresh();
                }
                return true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
            return;
        }
        player = mediaPlayer;
        playingMsgId = msgId;
        if (message.isUnread()) {
            message.setUnread(false);
        }
    }

    private static void stopPlaying() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                // not yet prepared
            }
            player.release();
            player = null;
        }
        playingMsgId = null;
    }
}
