/*
 * Feeds a list of EMMessage objects to an Android list view, turning each message into a chat row
 * view chosen by its type and extension attributes. getView delegates to createMessageRow, which
 * picks a voice, image, ECG, card, remote-image or text row. It then wires avatar and
 * resend-status clicks back to listeners set on the adapter. Display settings such as avatar,
 * nickname and bubble drawables live on the adapter, which passes itself to each row. reload and
 * setPatientInfo replace state and refresh the list.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCard;
import com.prilerix.edtpatient.section.chat.EaseChatRowEcg;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRemoteImage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoice;

import java.util.List;
import java.util.Map;

public class EaseAdapter extends BaseAdapter {

	/**
	 * The backing list is held by reference and replaced only by reload; changes made to it
	 * elsewhere appear after notifyDataSetChanged.
	 */
	private List<EMMessage> msgs;
	private onAvatarClickListener mAvatarClickListener;

	private boolean showAvatar;
	private boolean showUserNick;
	private Drawable myBubbleBg;
	private Drawable otherBuddleBg;
	private OnReSendMsgClickListener mReSendMsgClickListener;
	/**
	 * Receives ECG image clicks with that row's resolved message text; while null, ECG clicks do
	 * nothing.
	 */
	private OnEcgClickListener mClickListener;
	/**
	 * These patient fields are passed only to card rows (act "first") and are set together through
	 * setPatientInfo.
	 */
	private String patientName;
	private String patientSex;
	private String patientAge;

	public interface OnEcgClickListener {
		void onEcgClick(View view, String path);
	}

	public EaseAdapter(List<EMMessage> msgs) {
		this.msgs = msgs;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public boolean isShowAvatar() {
		return showAvatar;
	}

	public boolean isShowUserNick() {
		return showUserNick;
	}

	public Drawable getOtherBuddleBg() {
		return otherBuddleBg;
	}

	public Drawable getMyBubbleBg() {
		return myBubbleBg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is not reused. An exception while
		// building, or a null row for an unhandled type, falls back to an empty TextView so the
		// list still gets a view.
		EaseChatRow row = null;
		try {
			EMMessage msg = msgs.get(position);
			row = createMessageRow(parent.getContext(), msg, position);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (row != null) {
			return row;
		} else {
			return new TextView(parent.getContext());
		}
	}

	private EaseChatRow createMessageRow(Context mContext, final EMMessage message, int pos) {
		EMMessage.Type type = message.getType();
		final EaseChatRow msgRow;
		// Once a group message is rendered, showUserNick stays true for the adapter's lifetime,
		// since nothing here sets it back.
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			setShowUserNick(true);
		}

		// Matches on the enum constant's name; any type other than VOICE, IMAGE or TXT yields no
		// row.
		switch (type.name()) {
			case "VOICE": {
				msgRow = new EaseChatRowVoice(mContext, message, pos, this);
				break;
			}
			case "IMAGE": {
				msgRow = new EaseChatRowImage(mContext, message, pos, this);
				break;
			}
			case "TXT": {

				Map<String, Object> ext = message.ext();

				String ecgmsg = ((EMTextMessageBody) message.getBody()).getMessage();

				// act and typeAttribute choose the TXT sub-row. A failing attribute lookup leaves
				// typeAttribute empty, so the message falls through to the later checks.
				String act = ext.get("act") == null ? null : (String) ext.get("act");
				String typeAttribute = "";
				try {

					typeAttribute = message.getStringAttribute("type");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Checks run in order: type "ecg", type "audio", act "first", type "img", then
				// plain text. For example, a message with act "first" and type "img" renders as a
				// card.
				if (!TextUtils.isEmpty(typeAttribute) && TextUtils.equals("ecg", typeAttribute)) {
					EaseChatRowEcg ecgRow;
					try {
						// A body equal to this marker means the real text is carried in the "msg"
						// attribute. A failure here or in the ECG row constructor returns null, so
						// getView shows an empty view.
						if (TextUtils.equals(ecgmsg, "ecggg")) {
							ecgmsg = message.getStringAttribute("msg");
						}
						ecgRow = new EaseChatRowEcg(mContext, message, pos, this, ecgmsg);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
					// Effectively final copy so the anonymous listener can capture the resolved
					// text.
					String clickedEcgMsg = ecgmsg;
					try {
						ecgRow.setOnEcgImageClickListener(new EaseChatRowEcg.OnEcgImageClickListener() {
							@Override
							public void onEcgImageClick(View view) {
								if (mClickListener != null) {
									mClickListener.onEcgClick(view, clickedEcgMsg);
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
					msgRow = ecgRow;
				} //语音消息
				else if (!TextUtils.isEmpty(typeAttribute) && TextUtils.equals("audio", typeAttribute)) {
					msgRow = new EaseChatRowVoice(mContext, message, pos, this, "audio");
				} else if (!TextUtils.isEmpty(act) && TextUtils.equals(act, "first")) {
					msgRow = new EaseChatRowCard(mContext, message, pos, this, this.patientName, this.patientSex, this.patientAge);
				} else if (!TextUtils.isEmpty(typeAttribute) && TextUtils.equals("img", typeAttribute)) {


					// Runs only while "image" is unset. It builds full and thumbnail URLs from
					// chuid, huid and suffix and stores them with image and urlType markers on the
					// message, so later renders skip this step.
					if (TextUtils.isEmpty(((String) message.ext().get("image")))) {

						String chuid = (String) ext.get("chuid");
						String huid = (String) ext.get("huid");
						String suffix = (String) ext.get("suffix");
						String url = "http://files.example/chat/" + chuid + "/" + huid + suffix;
						String url_thumb = "http://files.example/chat/" + chuid + "/" + huid + suffix + "?x-oss-process=style/thumbnail";
						message.setAttribute("image", "image");
						message.setAttribute("urlType", "serve");
						message.setAttribute("url", url);
						message.setAttribute("url_thumb", url_thumb);
					}
					msgRow = new EaseChatRowRemoteImage(mContext, message, pos, this);
				} else {
					msgRow = new EaseChatRowText(mContext, message, pos, this);
				}
				break;
			}
			default: {
				msgRow = null;
				break;
			}

		}
		if (msgRow != null) {
			// Both listeners are attached to every non-null row. They read the adapter's listener
			// fields at click time, so listeners set after rendering still take effect.
			msgRow.setOnAvatarClickListener(new EaseChatRow.OnAvatarClickListener() {

				@Override
				public void onClick() {
					if (mAvatarClickListener != null) {
						mAvatarClickListener.onClick(message.getFrom());
					}
				}
			});


			msgRow.setOnStatusClickListener(new EaseChatRow.OnStatusClickListener() {
				@Override
				public void onClick(EMMessage message, int position) {
					if (mReSendMsgClickListener != null) {
						mReSendMsgClickListener.onReSendMsgClick(message, position);
					}
				}
			});

			return msgRow;
		}


		return null;
	}

	public void setShowAvatar(boolean showAvatar) {
		this.showAvatar = showAvatar;
	}

	public void setShowUserNick(boolean showUserNick) {
		this.showUserNick = showUserNick;
	}

	public void setMyBubbleBg(Drawable myBubbleBg) {
		this.myBubbleBg = myBubbleBg;
	}

	public void setOtherBuddleBg(Drawable otherBuddleBg) {
		this.otherBuddleBg = otherBuddleBg;
	}

	public interface onAvatarClickListener {
		void onClick(String username);
	}

	public void setOnAvatarClickLitener(onAvatarClickListener listener) {
		this.mAvatarClickListener = listener;
	}

	public interface OnReSendMsgClickListener {
		void onReSendMsgClick(EMMessage message, int position);
	}

	public void setOnReSendMsgClickListener(OnReSendMsgClickListener l) {
		this.mReSendMsgClickListener = l;
	}

	public void setOnEcgClickListener(OnEcgClickListener l) {
		this.mClickListener = l;
	}

	/**
	 * Swaps in the given list itself rather than copying it, then redraws.
	 */
	public void reload(List<EMMessage> msg) {
		this.msgs = msg;
		notifyDataSetChanged();
	}

	/**
	 * The redraw lets card rows rebuild with the new patient details.
	 */
	public void setPatientInfo(String name, String sex, String age) {
		this.patientName = name;
		this.patientSex = sex;
		this.patientAge = age;

		notifyDataSetChanged();
	}

}
