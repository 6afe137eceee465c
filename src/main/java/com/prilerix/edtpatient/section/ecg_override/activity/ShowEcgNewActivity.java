/*
 * Shows one ECG recording: the PDF trace, the heart-rate result, the user's symptom note and, once
 * read, the doctor's report, with actions for requesting a reading, chatting, sharing and
 * deleting. Setup reads the intent extras, sizes the PDF, hides every state section and asks
 * EcgPresenter for the word table and the detail. The presenter answers through the EcgDetailView
 * callbacks, which pick sections by read state 0, 1 or 2 and fill fields such as note, result,
 * doctorHuid and ecgPath. Click handlers read those fields later, so each action depends on which
 * answers have arrived. EventBus events trigger a reload.
 */
package com.prilerix.edtpatient.section.ecg_override.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.coupon.CouponViewModel;
import com.prilerix.edtpatient.entity.PatientWrapper;
import com.prilerix.edtpatient.util.EcgMeasureFlow;
import com.prilerix.edtpatient.util.PreferenceUtils;
import com.prilerix.edtpatient.core.Manager.SpeechInputHelper;
import com.prilerix.edtpatient.core.base.EhBaseActivity;
import com.prilerix.edtpatient.section.chat.activity.EcgChattingActivity;
import com.prilerix.edtpatient.section.doctor.DoctorInfoActivity;
import com.prilerix.edtpatient.section.doctor.EcgAskActivity;
import com.prilerix.edtpatient.section.ecg_override.AskReadNewActivity;
import com.prilerix.edtpatient.section.ecg_override.ShowBigEcgActivity;
import com.prilerix.edtpatient.section.ecg_override.fragment.GuideEcgUseFragment;
import com.prilerix.edtpatient.section.ecg_override.ui.CouponPresenter;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgDetailView;
import com.prilerix.edtpatient.section.ecg_override.ui.EcgPresenter;
import com.prilerix.edtpatient.section.fragment.monitor.ChannelModel;
import com.prilerix.edtpatient.section.pay.bean.PayOrderInfo;
import com.prilerix.edtpatient.section.pay_override.AbsPayActivity;
import com.prilerix.edtpatient.section.pay_override.PayEcgChatActivity;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.EcgDetailModel;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_common.bean.doctor.ChannelBean;
import com.prilerix.framework_common.bean.ecg.EcgWord;
import com.prilerix.framework_common.bean.ecg.RealmPatientEcgObject;
import com.prilerix.framework_common.bean.equipment.EcgMemberModel;
import com.prilerix.framework_common.bean.equipment.UserMemberModel;
import com.prilerix.framework_common.bean.event.onRefreshEcg;
import com.prilerix.framework_common.callback.ResultCallback2;
import com.prilerix.framework_common.display.ClickUtils;
import com.prilerix.framework_common.display.DateUtil;
import com.prilerix.framework_common.display.DensityUtils;
import com.prilerix.framework_common.display.EcgUtils;
import com.prilerix.framework_common.display.ScreenUtil;
import com.prilerix.framework_common.display.ToolbarUtil;
import com.prilerix.framework_common.display.StatusBarHelper;
import com.prilerix.framework_common.view.BasePopupWindow;
import com.prilerix.framework_common.view.MyPDFView;
import com.prilerix.framework_model.patient.ChatStatusEnum;
import com.prilerix.framework_model.patient.bean.CouponsBean;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;
import com.prilerix.framework_model.patient.enums.ReportType;
import com.prilerix.framework_model.patient.utils.AvatarLoader;
import com.prilerix.framework_common.display.AgeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zx.ecg.activity.DxEcg2ResultActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements EcgDetailView so the presenter can push results back, and serves as the single click
 * and checkbox listener; both listeners switch on view ids.
 */
@Route(path = "/main/ecg/show")
public class ShowEcgNewActivity extends EhBaseActivity implements EcgDetailView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Note text built from the checkboxes and the typed text by buildNoteFromChecks. It is sent on
     * save and handed to AskReadNewActivity.
     */
    protected String description;
    /**
     * Id of the shown ECG, read from the huid extra. Every presenter request and every outgoing
     * intent uses it.
     */
    protected String ecgHuid;
    /**
     * Set only in showEcg. While it is null, the menu items stay hidden, and bindDescription and
     * the chat button do nothing.
     */
    protected RealmPatientEcgObject ecgObject;
    /**
     * Note as stored with the detail, taken from showEcgDetail. bindDescription parses it back
     * into checks and text.
     */
    protected String note;
    private ArrayList<CheckBox> checkBoxes;
    /**
     * Price text for the doctor chat, handed to the ECHAT payment flow.
     */
    private String chatPrice = "0";
    /**
     * Detail from the presenter. buildPayParams, startAskDoctor, showDescription and bindReport
     * all read it and assume it has arrived.
     */
    private EcgDetailModel ecgDetail;
    @InjectView(R.id.flow_showecg)
    FlowLayout mFlowShowecg;
    @InjectView(R.id.tv_showecg_time)
    TextView mTvShowecgTime;
    @InjectView(R.id.tv_showecg_describe)
    TextView mTvShowecgDescribe;
    @InjectView(R.id.sv_parent)
    NestedScrollView mSvParent;
    @InjectView(R.id.tv_apartment)
    TextView mTvApartment;
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital;
    @InjectView(R.id.btn_measure_again)
    Button mBtnMeasureAgain;
    @InjectView(R.id.btn_unread_button)
    Button mBtnUnreadButton;
    @InjectView(R.id.cb_ecg_normal)
    CheckBox mCbEcgNormal;
    @InjectView(R.id.cb_ecg_tightness)
    CheckBox mCbEcgTightness;
    @InjectView(R.id.cb_ecg_stethalgia)
    CheckBox mCbEcgStethalgia;
    @InjectView(R.id.cb_ecg_nervous)
    CheckBox mCbEcgNervous;
    @InjectView(R.id.ll_ecg_detail_unread)
    LinearLayout mLlEcgDetailUnread;
    @InjectView(R.id.ll_ecg_detail_read)
    LinearLayout mLlEcgDetailRead;
    @InjectView(R.id.ll_ecg_detail_button_unread)
    LinearLayout mLlEcgDetailButtonUnread;
    @InjectView(R.id.ll_ecg_detail_button_reading)
    LinearLayout mLlEcgDetailButtonReading;
    @InjectView(R.id.tv_ecg_ask)
    Button mTvEcgAsk;
    @InjectView(R.id.ll_ecg_detail_button_read)
    LinearLayout mLlEcgDetailButtonRead;
    @InjectView(R.id.iv_ecg_detail_chat)
    ImageView mIvEcgDetailChat;
    @InjectView(R.id.tv_ecg_detail_bpm)
    TextView mTvEcgDetailBpm;
    @InjectView(R.id.riv_icon)
    RoundedImageView mRivIcon;
    @InjectView(R.id.tv_doctor_name)
    TextView mTvDoctorName;
    @InjectView(R.id.toolbar_ecg_detail)
    Toolbar mToolbarEcgDetail;
    @InjectView(R.id.ll_ecg_describe_result)
    LinearLayout mLlEcgDescribeResult;
    @InjectView(R.id.pdfview)
    MyPDFView mPdfview;
    @InjectView(R.id.pb_pdf)
    ProgressBar mPbPdf;
    @InjectView(R.id.tv_ecg_detail_read_bpm)
    TextView mTvEcgDetailReadBpm;
    @InjectView(R.id.tv_ecg_detail_result)
    TextView mTvEcgDetailResult;
    @InjectView(R.id.iv_ecg_detail_icon)
    ImageView mIvEcgDetailIcon;
    @InjectView(R.id.rl_pdf)
    RelativeLayout mRlPdf;
    @InjectView(R.id.tv_ecg_detail_hint)
    TextView mTvEcgDetailHint;
    @InjectView(R.id.tv_ecg_detail_read_type)
    TextView mTvEcgDetailReadType;
    @InjectView(R.id.ll_ecg_describe_un_input)
    LinearLayout mLlEcgDescribeUnInput;
    @InjectView(R.id.tv_un_input_describe)
    TextView mTvUnInputDescribe;
    @InjectView(R.id.tv_un_input_speech)
    TextView mTvUnInputSpeech;
    @InjectView(R.id.ll_ecg_describe_inputting)
    LinearLayout mLlEcgDescribeInputting;
    @InjectView(R.id.tv_showect_des)
    EditText mTvShowectDes;
    @InjectView(R.id.ll_ecg_describe_input)
    LinearLayout mLlEcgDescribeInput;
    @InjectView(R.id.tv_input_describe)
    TextView mTvInputDescribe;
    @InjectView(R.id.tv_ecg_detail_measure_time)
    TextView mTvEcgDetailMeasureTime;
    @InjectView(R.id.tv_input_ecg_des_date)
    TextView mTvInputEcgDesDate;
    @InjectView(R.id.tv_no_ecg_des)
    TextView mTvNoEcgDes;
    @InjectView(R.id.tv_inputting_speech)
    TextView mTvInputtingSpeech;
    @InjectView(R.id.rl_ecg_describe)
    RelativeLayout mRlEcgDescribe;
    @InjectView(R.id.ll_ecg_list)
    LinearLayout mLlEcgList;

    /**
     * Recreated on every initData call, including the one from onNewIntent.
     */
    private EcgPresenter ecgPresenter;
    /**
     * Table used to turn report word ids into names and briefs. It is null until showEcgWords
     * runs.
     */
    private List<EcgWord> ecgWords;
    /**
     * Set by the first callback of loadConsultInfo and kept afterwards. startPay writes the ECG id
     * into it as the hint.
     */
    private ReportType consultType;
    /**
     * Known only after showDoctor, which is requested only for read ECGs in state 2. Otherwise it
     * is empty, and the chat and profile actions stop early.
     */
    private String doctorHuid;
    /**
     * Raw type extra. A non-empty value shows the measure-again button, and onEvent passes it to
     * MEMBER_TYPE.valueOf, so it must then be a constant's exact name.
     */
    private String userType;
    /**
     * Created by showGuideLayer. The first-layout listener moves its step to line up with the
     * result area.
     */
    private GuideEcgUseFragment guideFragment;
    /**
     * Absolute path of the loaded PDF, set in showEcgFile. It goes to the big-view screen, the ask
     * screen and the pay parameters.
     */
    private String ecgPath;
    private boolean isFirst;
    /**
     * When true, the action buttons and the chat icon are hidden after the state sections are
     * chosen.
     */
    private boolean fromChat;

    /**
     * Comma-joined report word names plus the opinion, built by bindReport. Example: names A and B
     * with opinion C give "A,B,C".
     */
    private String result;
    /**
     * Result type from the detail. The value AUTO_INVALID blocks the big ECG view.
     */
    private String resultType;

    /**
     * Puts only the ECG id under "huid". The type, fromChat and isFirst extras then read as null
     * and false, so the guide layer and the measure-again button stay hidden.
     */
    public static void start(Context parent, String ecgHuid) {
        Intent intent = new Intent(parent, ShowEcgNewActivity.class);
        intent.putExtra("huid", ecgHuid);
        parent.startActivity(intent);
    }

    /**
     * Used only before a NORMAL reading request. Outside the range given to
     * DateUtil.isInHourRange, the user must confirm a dialog before payment opens.
     */
    private boolean isServiceHours() {
        return DateUtil.isInHourRange(8, 17);
    }

    private void showGuideLayer() {
        // Both conditions are needed: the preference flag, set right after the first show, limits
        // the guide to one showing, and the isFirst extra limits it to launches that ask for it.
        if (!PreferenceUtils.getBoolean2(mContext, "is_show_guide_layer") && isFirst) {
            guideFragment = new GuideEcgUseFragment();
            guideFragment.show(getSupportFragmentManager(), "ecg_guide_layer");
            PreferenceUtils.setBoolean(mContext, "is_show_guide_layer", true);
        }
    }

    private void startDoctorChat() {
        // The coupon lookup for ECHAT continues in showCoupons, which opens payment for a doctor
        // chat. Without a doctor id, which is known only for read ECGs, a toast is shown instead.
        if (!TextUtils.isEmpty(doctorHuid)) {
            ecgPresenter.loadCouponsForEcg("ECHAT", doctorHuid);
        } else {
            showToastMessage("未获取到医生信息！");
        }
    }

    /**
     * Packs into PayOrderInfo the same values that startAskDoctor puts into its intent: doctor id,
     * ECG id, result, measure time, note, PDF path and member age, sex and name. ecgDetail and
     * ecgObject must both be loaded. With no member, only the logged-in user's age is filled.
     */
    private PayOrderInfo buildPayParams() {
        final PayOrderInfo orderInfo = new PayOrderInfo();
        orderInfo.setOrderId(doctorHuid);
        orderInfo.setOrderName(ecgHuid);
        orderInfo.setPayTime(result);
        orderInfo.setPrice(ecgDetail.getMeasure_time());
        orderInfo.setStatus(note);
        orderInfo.setOrderTime(ecgPath);
        final EcgMemberModel member = ecgObject.getMember();
        if (member != null) {
            orderInfo.setDoctorName(AgeUtils.getAge(member.getBirthday()));
            orderInfo.setHospital(member.getSex());
            orderInfo.setRemark(member.getName());
        } else if (mUser != null && mUser.getBean() != null) {
            orderInfo.setDoctorName(AgeUtils.getAge(mUser.getBean().getBirthday()));
        }
        return orderInfo;
    }

    /**
     * Runs after the state method in showEcg because it overrides the buttons those methods make
     * visible. INVISIBLE on the chat icon keeps its space in the layout.
     */
    private void hideButtonsIfFromChat() {
        if (fromChat) {
            mLlEcgDetailButtonRead.setVisibility(View.GONE);
            mLlEcgDetailButtonReading.setVisibility(View.GONE);
            mLlEcgDetailButtonUnread.setVisibility(View.GONE);
            mIvEcgDetailChat.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This order (normal, tightness, stethalgia, nervous) is the order in which labels are joined
     * in buildNoteFromChecks. The list is rebuilt on every onNewIntent.
     */
    private void initCheckBoxes() {
        checkBoxes = new ArrayList<>();
        checkBoxes.add(mCbEcgNormal);
        checkBoxes.add(mCbEcgTightness);
        checkBoxes.add(mCbEcgStethalgia);
        checkBoxes.add(mCbEcgNervous);
    }

    private void adjustScrollOnLayout() {
        // The listener is removed after its first scroll, so later layout passes keep the
        // user's position. Example at 3px per dp: screen 1920, PDF 1528, result 600 and padding
        // 120 give dy = 1528+600+120-1920 = 328.
        // The guide margin is then 1528+150-328 = 1350. That 50dp equals the top margin set in
        // adjustPdfLayout, so the margin is the result area's top minus the scroll.
        mLlEcgDescribeResult.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int screenHeight = ScreenUtil.getScreenInfo(mContext).getHeight();
                final int pdfHeight = mPdfview.getHeight();
                int resultHeight = mLlEcgDescribeResult.getHeight();

                // Content that fits on screen needs no scroll. The listener is not removed on this
                // path, so the check repeats on later layouts until the content grows taller, for
                // example once the result area is filled.
                if (pdfHeight + resultHeight < screenHeight)
                    return;

                int padding = DensityUtils.dp2px(mContext, 40);
                int dy = pdfHeight + resultHeight + padding - screenHeight;
                if (resultHeight > screenHeight)
                    dy = pdfHeight; //taller than the screen: scroll to the top of the result area
                mSvParent.scrollTo(0, dy);
                mLlEcgDescribeResult.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (guideFragment != null) {
                    guideFragment.setStepTopMargin(pdfHeight + DensityUtils.dp2px(mContext, 50) - dy);
                }
            }
        });
    }

    private void adjustPdfLayout() { //keep the A4 page aspect ratio
        final ViewGroup.LayoutParams layoutParams = mPdfview.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenInfo(mContext).getWidth();
        // Integer division truncates: a 1080px width gives 1080*842/595 = 1528px.
        layoutParams.height = layoutParams.width * 842 / 595;
        RelativeLayout.LayoutParams descLayoutParams = (RelativeLayout.LayoutParams) mLlEcgDescribeResult.getLayoutParams();
        // At 3px per dp the top margin is 1528 + 150 = 1678px, so the result area starts below the
        // PDF instead of over it.
        descLayoutParams.setMargins(0, layoutParams.height + DensityUtils.dp2px(mContext, 50), 0, 0);
    }

    /**
     * State 2: the description is shown read-only, and the doctor's reading section and the read
     * buttons become visible.
     */
    private void showReadResult() {
        // Clearing first leaves exactly this state's sections visible, whatever a previous bind
        // had shown.
        hideAllSections();
        mLlEcgDescribeInput.setVisibility(View.VISIBLE);
        mLlEcgDetailRead.setVisibility(View.VISIBLE);
        mLlEcgDetailButtonRead.setVisibility(View.VISIBLE);
        adjustSpacing(DensityUtils.dp2px(mContext, 20));
        adjustPadding(DensityUtils.dp2px(mContext, 380));
        mTvEcgDetailReadType.setText("人工读图");
    }

    /**
     * State 1: the description is read-only, and the unread panel shows with its hint swapped for
     * the reading message, alongside the reading buttons.
     */
    private void showReading() {
        hideAllSections();
        mLlEcgDescribeInput.setVisibility(View.VISIBLE);
        mLlEcgDetailUnread.setVisibility(View.VISIBLE);
        mLlEcgDetailButtonReading.setVisibility(View.VISIBLE);
        adjustSpacing(0);
        adjustPadding(DensityUtils.dp2px(mContext, 400));
        mTvEcgDetailHint.setText(getResources().getString(R.string.ecg_detail_reading_hint));
        mTvEcgDetailReadType.setText("读图中");
    }

    /**
     * Hides all eight state sections. Setup and onNewIntent call it too, so an unknown read state
     * leaves nothing shown.
     */
    private void hideAllSections() {
        mLlEcgDescribeUnInput.setVisibility(View.GONE);
        mLlEcgDescribeInputting.setVisibility(View.GONE);
        mLlEcgDescribeInput.setVisibility(View.GONE);
        mLlEcgDetailUnread.setVisibility(View.GONE);
        mLlEcgDetailRead.setVisibility(View.GONE);
        mLlEcgDetailButtonUnread.setVisibility(View.GONE);
        mLlEcgDetailButtonReading.setVisibility(View.GONE);
        mLlEcgDetailButtonRead.setVisibility(View.GONE);
    }

    /**
     * State 0: the editable description prompt, the unread panel and the unread buttons.
     */
    private void showUnread() {
        hideAllSections();
        mLlEcgDescribeUnInput.setVisibility(View.VISIBLE);
        mLlEcgDetailUnread.setVisibility(View.VISIBLE);
        mLlEcgDetailButtonUnread.setVisibility(View.VISIBLE);
        // Hidden first and shown again only when the type extra is non-empty, so launches through
        // start never show it.
        mBtnMeasureAgain.setVisibility(View.GONE);
        adjustSpacing(0);
        adjustPadding(DensityUtils.dp2px(mContext, 400));

        if (!TextUtils.isEmpty(userType)) {
            mBtnMeasureAgain.setVisibility(View.VISIBLE);
        }
        mTvEcgDetailHint.setText(getResources().getString(R.string.ecg_detail_unread_hint));
        mTvEcgDetailReadType.setText("待读图");
    }

    /**
     * The same heart rate goes to two views, one in the unread panel and one in the read panel, so
     * whichever state is visible shows it.
     */
    private void bindResultViews() {
        EcgUtils.setBpmText(mContext, R.color.blue_dark, ecgDetail.getBpm(), mTvEcgDetailBpm);
        EcgUtils.setBpmText(mContext, R.color.blue_dark, ecgDetail.getBpm(), mTvEcgDetailReadBpm);
        showResultType(mContext, ecgDetail.getResult_type(), mTvEcgDetailResult, mIvEcgDetailIcon);
    }

    /**
     * Writes the ECG id into the consult type as its hint before payment. With a null coupon,
     * nothing opens.
     */
    private void startPay(CouponsBean couponsBean) {
        consultType.setHint(ecgHuid);
        if (couponsBean != null) {
            final CouponViewModel model = new CouponViewModel(couponsBean);
            AbsPayActivity.startPayWithCoupon(mContext, consultType, model);
        }
    }

    /**
     * Opens the ask screen directly; this is used when a chat order is paid but not yet asked. It
     * needs ecgObject and ecgDetail. Without a member, only age is sent, taken from the logged-in
     * user.
     */
    private void startAskDoctor() {
        final EcgMemberModel member = ecgObject.getMember();
        Intent intent = new Intent(mContext, EcgAskActivity.class);
        intent.putExtra("huid", doctorHuid);
        intent.putExtra("ecg_huid", ecgHuid);
        intent.putExtra("result", result);
        intent.putExtra("measure_time", ecgDetail.getMeasure_time());
        intent.putExtra("note", note);
        intent.putExtra("ecg_path", ecgPath);
        if (member != null) {
            intent.putExtra("age", AgeUtils.getAge(member.getBirthday()));
            intent.putExtra("sex", member.getSex());
            intent.putExtra("name", member.getName());
        } else if (mUser != null && mUser.getBean() != null) {
            intent.putExtra("age", AgeUtils.getAge(mUser.getBean().getBirthday()));
        }
        startActivity(intent);
    }

    /**
     * Before showEcgDetail runs, resultType is null and the check passes. The click that leads
     * here is wired only in showEcgFile, so ecgPath is set by then.
     */
    private void openBigEcg() {
        if (TextUtils.equals(resultType, "AUTO_INVALID")) {
            showToastMessage("该心电图无效，不能作为读图标准！");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mContext, ShowBigEcgActivity.class);
        intent.putExtra("path", ecgPath);
        intent.putExtra("huid", ecgHuid);
        intent.putExtra("result_type", resultType);
        startActivity(intent);
    }

    /**
     * If formatting the date fails, the date view stays visible with whatever text it had before.
     */
    protected void showDescription(String description) {
        mTvInputDescribe.setText(description);
        mTvInputEcgDesDate.setVisibility(View.VISIBLE);
        try {
            mTvInputEcgDesDate.setText("检测时间: " + DateUtil.formatChatDateTime(ecgDetail.getMeasure_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void requestDelete() {
        ecgPresenter.checkEcgReference(ecgHuid);
    }

    /**
     * Example with labels L1 (tightness) and L2 (nervous) checked and typed text x: the note is
     * "L1,L2\nx". Nothing checked and no text yields "\n", which is reset to empty. Only text x
     * yields "\nx". Checks without text end with a newline. Empty labels are skipped.
     */
    protected void buildNoteFromChecks() {
        description = "";
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                String label = checkBoxes.get(i).getText().toString().trim();
                if (!TextUtils.isEmpty(label)) {
                    if (TextUtils.isEmpty(description))
                        description = label;
                    else
                        description += "," + label;
                }
            }
        }
        // The newline is added even when no box is checked; bindDescription splits the note on it.
        description += "\n" + mTvShowectDes.getText().toString().trim();
        if (TextUtils.equals(description, "\n"))
            description = "";
    }

    /**
     * Reverses buildNoteFromChecks for unread ECGs and shows the note as plain text for the other
     * states. It needs ecgObject, so it does nothing if showEcgDetail arrives before showEcg.
     */
    protected void bindDescription() {
        if (ecgObject == null)
            return;
        if (ecgObject.getReadState() == 0) { //待读图
            // With no note, the prompt layout shows; with a note, the input layout opens
            // prefilled.
            if (TextUtils.isEmpty(note)) {
                toggleInputState(View.GONE);
            } else {
                toggleInputState(View.VISIBLE);
                if (note.contains("\n")) {
                    // String.split drops trailing empty parts. "L1\n" splits into one element, so
                    // noteSplit[1] throws; the catch swallows it and the checks set above stay.
                    // "\nx" gives an empty first part, so the checks stay untouched and x is
                    // filled in.
                    String[] noteSplit = note.split("\n");
                    try {
                        if (!TextUtils.isEmpty(noteSplit[0])) {
                            // All boxes are cleared first so checks from an earlier bind do not
                            // remain. A first part containing the first word checks only the
                            // normal box, mirroring the exclusive rule in onCheckedChanged.
                            setAllChecks(false);
                            if (noteSplit[0].contains("正常")) {
                                mCbEcgNormal.setChecked(true);
                            } else {
                                if (noteSplit[0].contains("心慌")) {
                                    mCbEcgNervous.setChecked(true);
                                }
                                if (noteSplit[0].contains("胸闷")) {
                                    mCbEcgTightness.setChecked(true);
                                }
                                if (noteSplit[0].contains("胸痛")) {
                                    mCbEcgStethalgia.setChecked(true);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(noteSplit[1]))
                            mTvShowectDes.setText(noteSplit[1]); //fill user text desc
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(note)) {
                    mTvShowectDes.setText(this.note); //fallback
                }
            }
        } else { //reading or read: show the description as read-only text
            if (TextUtils.isEmpty(note)) {
                mTvInputDescribe.setText("暂无身体症状描述");
                mTvInputEcgDesDate.setVisibility(View.GONE);
            } else { //fill user text desc
                showDescription(note);
            }
        }
    }

    /**
     * Uses two callbacks: the first stores the report type, and the second acts on the coupon
     * using that type. If consultType is still null when the coupon result comes, nothing happens.
     * No coupon data opens the plain ask screen with the current note instead.
     */
    protected void loadConsultInfo() {
        new CouponPresenter(mContext).attach().loadCoupons(new ResultCallback2<ReportType>() {
            @Override
            public void onSuccess(ReportType result) {
                consultType = result;
            }
        }, new ResultCallback2<CouponsBean>() {
            @Override
            public void onSuccess(final CouponsBean couponsBean) {
                if (consultType != null) {
                    // NORMAL goes to payment at once inside service hours, and outside them only
                    // after the dialog's confirm. QUICK and URGENT always go straight to payment.
                    // Any other type does nothing.
                    if (consultType == ReportType.NORMAL) {
                        if (isServiceHours()) {
                            startPay(couponsBean);
                        } else {
                            new AlertDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setMessage(R.string.read_ecg_normal)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startPay(couponsBean);
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    } else if (consultType == ReportType.QUICK || consultType == ReportType.URGENT) {
                        startPay(couponsBean);
                    }
                }
            }

            @Override
            public void onSuccessNoData() {
                Intent intent = new Intent();
                intent.putExtra("huid", ecgHuid);
                // submitDescription rebuilt description just before this chain started, so it
                // holds the current checks and text.
                intent.putExtra("note", description);
                intent.setClass(mContext, AskReadNewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The asked flag passed here is what makes showCloseIceResult continue into loadConsultInfo
     * and payment.
     */
    protected void onReadButtonClick() {
        submitDescription(true);
    }

    /**
     * Only hides the spinner; the PDF area stays empty and no message appears.
     */
    @Override
    public void showFileError(String msg) {
        mPbPdf.setVisibility(View.GONE);
    }

    /**
     * Words are requested before the detail because bindReport needs the word table. If the detail
     * still arrives first, its word tags are skipped. onNewIntent calls this again, which creates
     * a new presenter.
     */
    @Override
    public void initData() {
        super.initData();
        ecgPresenter = new EcgPresenter(mContext);
        ecgPresenter.attachView(mContext);
        ecgPresenter.loadEcgWords();
        ecgPresenter.loadEcgDetail(ecgHuid);
    }

    @Override
    public void initIntent() {
        super.initIntent();
        readIntentExtras(getIntent());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Parallax: the PDF container is moved down by half the scroll. At scrollY 400 it shifts
        // 200px, so it appears to scroll at half speed.
        mSvParent.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mRlPdf.setTranslationY(scrollY / 2.0F);
            }
        });
        // The PDF view is not registered here; showEcgFile adds its click listener once a file has
        // loaded.
        mCbEcgNormal.setOnCheckedChangeListener(this);
        mCbEcgNervous.setOnCheckedChangeListener(this);
        mCbEcgStethalgia.setOnCheckedChangeListener(this);
        mCbEcgTightness.setOnCheckedChangeListener(this);
        mBtnUnreadButton.setOnClickListener(this);
        mTvUnInputDescribe.setOnClickListener(this);
        mTvUnInputSpeech.setOnClickListener(this);
        mTvInputtingSpeech.setOnClickListener(this);
        mIvEcgDetailChat.setOnClickListener(this);
        mTvEcgAsk.setOnClickListener(this);
        mRivIcon.setOnClickListener(this);
        mBtnMeasureAgain.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        setFitSystemForTheme(false, "#01f9faff");
        StatusBarHelper.setLightStatusBar(mContext, true);
        ToolbarUtil.setupActivityToolbarBasic(mContext, mToolbarEcgDetail);
        ToolbarUtil.setToolbarBackgroundColor(mToolbarEcgDetail, R.color.transparent);
        registerEventBus();
        // The order matters. Sizing comes before the layout listener, whose scroll maths reads the
        // PDF height and the margin set here. The checkbox list exists before any note is built.
        // The guide is created before the listener positions it.
        adjustPdfLayout();
        hideAllSections();
        initCheckBoxes();
        adjustScrollOnLayout();
        showGuideLayer();
    }

    @Override
    public void onBackPressed() {
        // Leaving an unread ECG saves the current checks and text without requesting a reading.
        // The back press continues immediately, without waiting for the save.
        if (ecgObject != null && ecgObject.getReadState() == 0) { //待读图
            submitDescription(false);
        }
        super.onBackPressed();
    }

    /**
     * Java gives && priority over ||, so checking or unchecking tightness or stethalgia always
     * clears normal, while nervous clears it only when being checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_ecg_normal && isChecked) {
            // setAllChecks also clears the normal box and fires this listener for every box it
            // changes, so normal has to be checked again afterwards.
            setAllChecks(false);
            mCbEcgNormal.setChecked(true);
        } else if (buttonView.getId() == R.id.cb_ecg_tightness
                || buttonView.getId() == R.id.cb_ecg_stethalgia
                || buttonView.getId() == R.id.cb_ecg_nervous && isChecked) {
            mCbEcgNormal.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch drops repeated taps through ClickUtils.isFastClick.
        switch (v.getId()) {
            case R.id.btn_measure_again:
                if (ClickUtils.isFastClick())
                    return;
                EcgMeasureFlow.startEcgMeasure(mContext);
                break;
            case R.id.btn_unread_button:
                if (ClickUtils.isFastClick())
                    return;
                onReadButtonClick();
                break;
            case R.id.pdfview:
                if (ClickUtils.isFastClick())
                    return;
                openBigEcg();
                break;
            case R.id.tv_ecg_ask:
            // Both the ask button and the chat icon look up existing consult chats.
            // showConsultChats then decides whether to open a chat, ask or pay.
            case R.id.iv_ecg_detail_chat:
                if (ClickUtils.isFastClick())
                    return;
                if (ecgObject != null) {
                    ecgPresenter.loadConsultChats(null, doctorHuid, ecgHuid);
                }
                break;
            case R.id.riv_icon:
                if (ClickUtils.isFastClick())
                    return;
                if (!TextUtils.isEmpty(doctorHuid)) {
                    Intent intent = new Intent(mContext, DoctorInfoActivity.class);
                    intent.putExtra("huid", doctorHuid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_un_input_speech:
                if (ClickUtils.isFastClick())
                    return;
                toggleInputState(View.VISIBLE);
                // The input layout is opened first so that the edit text handed to
                // SpeechInputHelper is visible.
                new SpeechInputHelper(mContext, mTvShowectDes);
                break;
            case R.id.tv_inputting_speech:
                if (ClickUtils.isFastClick())
                    return;
                new SpeechInputHelper(mContext, mTvShowectDes);
                break;
            case R.id.tv_un_input_describe:
                if (ClickUtils.isFastClick())
                    return;
                toggleInputState(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reference, menu);
        return true;
    }

    @Override
    public void onDestroyRecycleResource() {
        super.onDestroyRecycleResource();
        // Frees the PDF view's document. The null check covers teardown before the views are
        // bound.
        if (mPdfview != null) {
            mPdfview.recycle();
        }
    }

    /**
     * EventBus delivers on the posting thread by default, so the work moves to the UI thread. The
     * detail reloads, then a dialog shows the type's apply message. For GUEST users the message
     * gets an extra hint and the dialog gains a negative button.
     */
    @Subscribe
    public void onEvent(PatientWrapper patientWrapper) {
        runOnUiThread(() -> {
            ecgPresenter.reloadEcgDetail(ecgHuid);
            ReportType type = patientWrapper.patient;
            String message = "";
            if (type != null)
                message = type.getApplyMessage(type);
            // valueOf throws IllegalArgumentException when userType is not an exact MEMBER_TYPE
            // name. The isEmpty check guards only against null and empty values.
            if (!TextUtils.isEmpty(userType) && UserMemberModel.MEMBER_TYPE.valueOf(userType) == UserMemberModel.MEMBER_TYPE.GUEST) {
                message += "\n" + getResources().getString(R.string.ecg_visitor_share_hint);

                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("分享", new SharePreviewClickListener(this))
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new NoOpClickListener(this))
                        .show();
            }
        });
    }

    /**
     * A new launch reuses this activity: the extras are read again, the sections reset and the
     * data reloaded. The guide layer and the scroll listener are not set up again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        hideAllSections();
        initCheckBoxes();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item uses ecgObject. onPrepareOptionsMenu hides them while it is null, and showEcg
        // invalidates the menu once it arrives.
        switch (item.getItemId()) {
            case R.id.action_share:
                EcgSharePreviewActivity.launch(mContext, ecgObject);
                break;
            case R.id.action_ecg_delete:
                requestDelete();
                break;
            case R.id.action_ecg_auto:
                DxEcg2ResultActivity.Companion.actionStart(mContext, ecgObject.getSymp_info());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Share is hidden for local ECGs. The automatic analysis item appears only when
        // getSymp_info is non-empty.
        menu.findItem(R.id.action_share).setVisible(ecgObject != null && !ecgObject.isLocal());
        menu.findItem(R.id.action_ecg_delete).setVisible(ecgObject != null);
        menu.findItem(R.id.action_ecg_auto).setVisible(ecgObject != null && !TextUtils.isEmpty(ecgObject.getSymp_info()));
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void showEcgWords(List<EcgWord> data) {
        // Stored for bindReport and for word tag clicks. Tags already bound are not rebuilt when
        // this arrives after the detail.
        this.ecgWords = data;
    }

    @Override
    public void showPrice(String price) {
        this.chatPrice = price;
    }

    /**
     * Only the first consult is checked. Started or completed chats open unless dropped or closed.
     * A paid but unasked order opens the ask screen. Cancelled orders, dropped or closed chats,
     * and no chats at all start a new paid chat. Any other state opens the chat.
     */
    @Override
    public void showConsultChats(List<PatientsConsultChatModel> models) {
        if (models == null || models.isEmpty()) {
            startDoctorChat(); //not chatted, to chat
        } else {
            PatientsConsultChatModel model = models.get(0);
            PatientsConsultChatModelManage manage = new PatientsConsultChatModelManage(model);
            if (manage.isChatStarted() || manage.isChatCompleted()) {
                if (manage.getStatusEnum() != ChatStatusEnum.DROPPED
                        && manage.getStatusEnum() != ChatStatusEnum.CLOSED) {
                    openChat(model);
                } else {
                    startDoctorChat(); //dropped or closed, to chat
                }
            } else if (manage.isOnPaidStep()) {
                startAskDoctor(); //paid not asked
            } else if (manage.isCancelOrder()) {
                startDoctorChat(); //cancel to chat
            } else {
                openChat(model);
            }
        }
    }

    @Override
    public void showDataError(String msg) {
        showToastMessage(msg);
    }

    @Override
    public void showSaveSuccess() {
        // Follows a delete: listeners are told to refresh through onRefreshEcg, then this screen
        // closes.
        EventBus.getDefault().post(new onRefreshEcg());
        showToastMessage("删除成功！");
        finish();
    }

    /**
     * Fills the report section (opinion, read time and one tag per matched word id) and builds
     * result for the ask and pay flows. Example: ids 3 and 7 named A and B with opinion C give
     * tags A and B and result "A,B,C". With no matched words and opinion C, result is ",C".
     */
    private void bindReport(EcgDetailModel detail) {
        EcgDetailModel.ReportBean report = detail.getReport();
        if (report == null)
            return;
        List<String> words = report.getWords();
        String opinion = report.getOpinion();
        // With neither words nor opinion there is no report to show, and result keeps its earlier
        // value.
        if ((words == null || words.isEmpty()) && TextUtils.isEmpty(opinion))
            return;

        if (!TextUtils.isEmpty(opinion)) {
            mTvShowecgDescribe.setText(opinion);
        }
        try {
            mTvShowecgTime.setText("读图时间： " + DateUtil.formatChatDateTime(ecgDetail.getReport().getUpdate_time()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Clears the tags from an earlier bind so that a reload does not duplicate them.
        mFlowShowecg.removeAllViewsInLayout();
        result = "";
        if (words != null && !words.isEmpty()) {
            for (int i = 0; i < words.size(); i++) {
                String myId = words.get(i);
                // Without the word table the method stops here, before the opinion is appended,
                // leaving result empty.
                if (ecgWords == null)
                    return;
                for (int j = 0; j < ecgWords.size(); j++) {
                    // Ids are compared as strings, so myId is turned into text first. A word id
                    // matching several table entries adds a tag for each.
                    if (TextUtils.equals("" + ecgWords.get(j).getMyId(), myId)) {
                        String name = ecgWords.get(j).getName();
                        if (!TextUtils.isEmpty(name)) {
                            if (TextUtils.isEmpty(result))
                                result = name;
                            else
                                result = result + "," + name;
                            addWordTag(j, name);
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(opinion))
            result = result + "," + opinion;
    }

    /**
     * An empty measure time leaves the text as it was; a parse failure shows the no-data text
     * instead.
     */
    private void bindMeasureTime(RealmPatientEcgObject ecgObject) {
        if (!TextUtils.isEmpty(ecgObject.getMeasure_time())) {
            String dateStr = null;
            try {
                dateStr = DateUtil.formatChatDateTime(ecgObject.getMeasure_time());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTvEcgDetailMeasureTime.setText(TextUtils.isEmpty(dateStr) ? "测量时间：暂无" : "测量时间：" + dateStr);
        }
    }

    /**
     * Skipped when the presenter does not exist yet. The loaded file is shown by showEcgFile.
     */
    protected void requestPdf(RealmPatientEcgObject ecgObject) {
        if (ecgPresenter != null) {
            ecgPresenter.loadEcgFile(ecgObject.getFile_name());
        }
    }

    @Subscribe
    public void onEvent(onRefreshEcg event) {
        runOnUiThread(() -> ecgPresenter.reloadEcgDetail(ecgHuid));
    }

    /**
     * Rebuilds description from the current checks and text before sending. asked tells
     * showCloseIceResult whether to continue into the consult flow.
     */
    protected void submitDescription(boolean asked) {
        buildNoteFromChecks();
        if (ecgPresenter != null) {
            ecgPresenter.closeIce(ecgHuid, description, asked);
        }
    }

    /**
     * Each change fires onCheckedChanged for that box; normal is cleared last.
     */
    private void setAllChecks(boolean isChecked) {
        mCbEcgNervous.setChecked(isChecked);
        mCbEcgTightness.setChecked(isChecked);
        mCbEcgStethalgia.setChecked(isChecked);
        mCbEcgNormal.setChecked(isChecked);
    }

    /**
     * Shared by initIntent and onNewIntent. Missing boolean extras default to false and missing
     * strings to null.
     */
    private void readIntentExtras(Intent intent) {
        ecgHuid = intent.getStringExtra("huid");
        userType = intent.getStringExtra("type");
        fromChat = intent.getBooleanExtra("fromChat", false);
        isFirst = intent.getBooleanExtra("isFirst", false);
    }

    /**
     * The menu is refreshed first so its items match the new ecgObject. Only read ECGs fetch the
     * doctor. States other than 0, 1 and 2 leave whatever sections were set before, normally none.
     */
    @Override
    public void showEcg(RealmPatientEcgObject ecg) {
        ecgObject = ecg;
        invalidateOptionsMenu();
        requestPdf(ecg);
        int status = ecg.getReadState();
        if (status == 0) { //待读图
            showUnread();
        } else if (status == 1) { //读图中
            showReading();
        } else if (status == 2) { //已读图
            showReadResult();
            ecgPresenter.loadDoctor(ecgHuid);
        }
        hideButtonsIfFromChat();

        bindMeasureTime(ecg);
    }

    @Override
    public void showEcgDetail(EcgDetailModel detail) {
        // ecgDetail and note must be stored before the binds, which read them. bindDescription
        // also needs ecgObject from showEcg.
        ecgDetail = detail;
        resultType = detail.getResult_type();
        note = ecgDetail.getNote();
        bindResultViews();
        bindReport(detail);
        bindDescription();
    }

    private void toggleInputState(int visibility) {
        mLlEcgDescribeUnInput.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE); //VISIBLE shows the input layout, anything else the prompt layout
        mLlEcgDescribeInputting.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * index is the position of the matched entry in ecgWords. A click shows a popup for every
     * entry sharing that entry's id.
     */
    private void addWordTag(final int index, String content) {
        View view = View.inflate(mContext, R.layout.item_ecg_des, null);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_item_ecgdes_content);
        tvContent.setText(content);
        mFlowShowecg.addView(view);
        mFlowShowecg.invalidate();

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EcgWord ecgWord : ecgWords) {
                    if (ecgWord.getMyId() == ecgWords.get(index).getMyId()) {
                        showWordPopup(ecgWord);
                    }
                }
            }
        });
    }

    @Override
    public void showCloseIceResult(boolean asked) {
        // The note is saved. Only the read button (asked) goes on, into loadConsultInfo; back
        // navigation stops here.
        if (asked)
            loadConsultInfo();
    }

    @Override
    public void showCoupons(CouponsBean couponsBean) {
        // ReportType.ECHAT is a single shared enum constant, so setHint and setPriceText change it
        // for every later user in the process. chatPrice stays "0" until showPrice has run. A
        // coupon with an empty huid leads to payment without a coupon.
        PayOrderInfo payParams = buildPayParams();
        ReportType.ECHAT.setHint(doctorHuid);
        ReportType.ECHAT.setPriceText(chatPrice);
        if (!TextUtils.isEmpty(couponsBean.getHuid()))
            PayEcgChatActivity.launchPayWithCoupon(mContext, ReportType.ECHAT, new CouponViewModel(couponsBean), payParams);
        else
            PayEcgChatActivity.launchPay(mContext, ReportType.ECHAT, payParams);
    }

    /**
     * Shows the brief when present, otherwise the name. Tapping anywhere on the full-screen
     * content dismisses it. The anchor is a freshly inflated copy of this screen's layout.
     */
    private void showWordPopup(EcgWord ecgword) {
        final BasePopupWindow popupWindow = new BasePopupWindow(mContext);
        View v = View.inflate(mContext, R.layout.layout_popuwindow, null);
        TextView tcontent = (TextView) v.findViewById(com.hyphenate.easeui.R.id.tv_content);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

        String content = TextUtils.isEmpty(ecgword.getBrief()) ? ecgword.getName() : ecgword.getBrief();
        tv_name.setText(ecgword.getName());
        tcontent.setText(content);

        popupWindow.setContentView(v);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundAlpha(0.3f);
        View parent = View.inflate(mContext, R.layout.activity_show_new_ecg, null);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only the message differs. standard is passed on to deleteEcg and from there to
     * updateEcgFlag.
     */
    private void showDeleteDialog(final String huid, final boolean standard) {
        if (standard) {
            showDeleteAlert(huid, standard, R.string.ecg_delete_standard_message);
        } else {
            showDeleteAlert(huid, standard, R.string.ecg_delete_message);
        }
    }

    /**
     * Any previous document is recycled before loading. ecgPath is set and the click listener
     * added even when loading throws, so a tap still opens the big view.
     */
    @Override
    public void showEcgFile(File file) {
        mPbPdf.setVisibility(View.GONE);
        if (!mPdfview.isRecycled()) {
            mPdfview.recycle();
        }
        try {
            mPdfview.fromFile(file).load();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ecgPath = file.getAbsolutePath();
        mPdfview.setOnClickListener(this);
    }

    /**
     * Sets doctorHuid, which enables chat and the profile tap. The channel lookup can then replace
     * the department and hospital texts with the channel name and phone, but only for channels
     * with the screen flag and a phone. It needs the logged-in user's bean.
     */
    @Override
    public void showDoctor(DoctorBean doctor) {
        doctorHuid = doctor.getHuid();
        AvatarLoader.loadDoctorAvatarCompat(doctor, mContext, mRivIcon);
        mTvDoctorName.setText(doctor.getName());

        if (!TextUtils.isEmpty(doctor.getTitle_t())) {
            mTvApartment.setText(doctor.getTitle_t());
        }
        if (!TextUtils.isEmpty(doctor.getHosp_name())) {
            mTvHospital.setText(doctor.getHosp_name());
        }

        //查询是否为渠道用户
        ChannelModel channelModel = new ChannelModel(mContext);
        channelModel.getChannel(mUser.getBean().getChannel(), new ResultCallback2<ChannelBean>() {
            @Override
            public void onSuccess(ChannelBean channel) {
                if (channel.isIs_screen() && !TextUtils.isEmpty(channel.getPhone())) {
                    if (!TextUtils.isEmpty(channel.getName())) {
                        mTvApartment.setText(channel.getName());
                    }
                    if (!TextUtils.isEmpty(channel.getPhone())) {
                        mTvHospital.setText("咨询电话：" + channel.getPhone());
                    }
                }
            }
        });
    }

    @Override
    public void showReferenceExists(boolean exists) {
        // Reached from the delete menu item through checkEcgReference. A referenced (standard)
        // ECG gets the standard message in the delete dialog.
        showDeleteDialog(ecgHuid, exists);
    }

    /**
     * Finishes this screen after starting the chat, so back returns past it.
     */
    private void openChat(PatientsConsultChatModel model) {
        Intent intent = new Intent();
        intent.putExtra("trans", model);
        intent.setClass(mContext, EcgChattingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Deletion runs only from the positive button, after the fast-click check. The negative button
     * just closes the dialog.
     */
    private void showDeleteAlert(final String huid, final boolean standard, int msgId) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage(msgId)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickUtils.isFastClick())
                            return;
                        deleteEcg(huid, standard);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }

    private void deleteEcg(String huid, boolean standard) {
        ecgPresenter.updateEcgFlag(huid, standard);
    }

    /**
     * Text is cleared first, so an unknown or null type shows no text while the color and icon
     * keep their previous values. Each manual type and its AUTO_ twin share color and icon and
     * differ at most in text.
     */
    public void showResultType(Context pContext, String pType, TextView pValueView, ImageView pImageView) {
        pValueView.setText("");
        if (TextUtils.equals(pType, "NORMAL")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.color_button_defult));
            pImageView.setImageResource(R.drawable.wecaht_happy);
            pValueView.setText("正常");
        } else if (TextUtils.equals(pType, "AUTO_NORMAL")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.color_button_defult));
            pImageView.setImageResource(R.drawable.wecaht_happy);
            pValueView.setText("未见房颤");
        } else if (TextUtils.equals(pType, "ABNORMAL")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.pink));
            pImageView.setImageResource(R.drawable.wechat_sad);
            pValueView.setText("异常");
        } else if (TextUtils.equals(pType, "AUTO_ABNORMAL")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.pink));
            pImageView.setImageResource(R.drawable.wechat_sad);
            pValueView.setText("异常");
        } else if (TextUtils.equals(pType, "SERIOUS")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.pink));
            pImageView.setImageResource(R.drawable.wechat_sad);
            pValueView.setText("需就诊");
        } else if (TextUtils.equals(pType, "AUTO_SERIOUS")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.pink));
            pImageView.setImageResource(R.drawable.wechat_sad);
            pValueView.setText("疑似房颤");
        } else if (TextUtils.equals(pType, "INVALID")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.gray_dark));
            pImageView.setImageResource(R.drawable.wechat_not);
            pValueView.setText("无效");
        } else if (TextUtils.equals(pType, "AUTO_INVALID")) {
            pValueView.setTextColor(pContext.getResources().getColor(R.color.gray_dark));
            pImageView.setImageResource(R.drawable.wechat_not);
            pValueView.setText("无效");
        }
    }

    private void adjustSpacing(int dp) {
    }

    private void adjustPadding(int dp) {
    }

    /**
     * showWordPopup also inflates this layout as the popup's anchor.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_show_new_ecg;
    }
}
