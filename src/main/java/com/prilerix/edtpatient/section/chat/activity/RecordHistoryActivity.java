/*
 * Shows the paid consultations between the signed-in patient and one doctor or team as a list with
 * section headers, and opens a chat when an entry is tapped. onCreate takes the doctor or team id
 * from intent extras or from a serialized "trans" consultation, then loadHistory asks
 * ConsultChatLoader for the matching consultations. HistoryLoadCallback keeps only paid entries,
 * may replace consultModel with the first result for the title, and installs a new HistoryAdapter.
 * The adapter puts a header where the completion state changes between neighbours, so it relies on
 * the loader returning entries grouped by that state. An EventBus IndexHolder event with value 100
 * repeats the load.
 */
package com.prilerix.edtpatient.section.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prilerix.edtpatient.R;
import com.prilerix.edtpatient.core.base.EhcapBaseActivity;
import com.prilerix.edtpatient.holder.IndexHolder;
import com.prilerix.edtpatient.section.chat.consult.ConsultChatLoader;
import com.prilerix.framework_common.bean.common.DoctorBean;
import com.prilerix.framework_common.bean.common.PatientsConsultChatModel;
import com.prilerix.framework_model.patient.bean.enity.PatientsConsultChatModelManage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Conversation history
 */
public class RecordHistoryActivity extends EhcapBaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_ecg_history_title)
    TextView tvEcgHistoryTitle;
    @InjectView(R.id.lv_record_history)
    ListView lvRecordHistory;
    @InjectView(R.id.toolbar_ecg_history)
    Toolbar toolbarEcgHistory;
    @InjectView(R.id.rv_record_history)
    RecyclerView rvRecordHistory;
    /**
     * Only the paid subset of the last load, rebuilt from scratch on every successful load and
     * handed to a new adapter.
     */
    private List<PatientsConsultChatModel> historyList;
    /**
     * Comes from the "trans" extra or from the first entry of a load. It sets the toolbar title
     * and is compared with a tapped entry to decide between going back and opening a new chat.
     */
    private PatientsConsultChatModel consultModel;
    /**
     * Read from the "comeFrom" extra, default 0. The values 10 and 20 make a tap always open a new
     * chat with notRoot false; the value is also forwarded to ChattingActivity.
     */
    private int comeFrom;
    private String doctorName;
    /**
     * Doctor id passed to the loader. After initConsultInfo exactly one of huid and teamHuid is
     * set, and the other is null.
     */
    private String huid;
    private String teamHuid;
    private String chatName;

    /**
     * Clears the toolbar's own title so only tvEcgHistoryTitle shows text. This reads
     * consultModel when it is set; otherwise the fixed history title is shown.
     */
    private void setupToolbar(String doctorName) {
        toolbarEcgHistory.setTitle("");
        // setSupportActionBar must run before getSupportActionBar, or the next line would get no
        // action bar to configure.
        setSupportActionBar(toolbarEcgHistory);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Sends navigation (up) taps to onClick, which handles them as a back press.
        toolbarEcgHistory.setNavigationOnClickListener(this);
        if (consultModel != null && consultModel.getTeam() != null && !TextUtils.isEmpty(consultModel.getTeam().getName())) {
            tvEcgHistoryTitle.setText(consultModel.getTeam().getName());
        } else {
            tvEcgHistoryTitle.setText("历史咨询");
        }
    }

    /**
     * Bind views to actions
     */
    private void setupViews(String username) {
        // Called again after every successful load, so the toolbar, title colour and layout
        // manager are set up again each time; the layout manager must exist before an adapter is
        // attached.
        setupToolbar(username);
        applyTitleStyle();
        initRecyclerView();
    }


    /**
     * Load consultation history
     */
    private void loadHistory() {
        // Each load shows the loading indicator; the success and error callbacks both hide it.
        showLoading();
        ConsultChatLoader consultChatLoader = new ConsultChatLoader();
        consultChatLoader.setListener(new HistoryLoadCallback());
        // Queries by the signed-in user's huid plus the doctor huid or team huid, with results
        // delivered on the main thread to HistoryLoadCallback.
        consultChatLoader.fetchConsultChats(mUser.getBean().getHuid(), huid, teamHuid, AndroidSchedulers.mainThread(), false);
    }

    private void applyTitleStyle() {
        tvEcgHistoryTitle.setTextColor(Color.parseColor("#ffffff"));
    }

    private void initRecyclerView() {
        rvRecordHistory.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Initialize consultation data
     */
    protected void initConsultInfo() {
        // Called only when onCreate has found a non-null "trans" extra, so consultModel is never
        // null on the following lines.
        consultModel = (PatientsConsultChatModel) getIntent().getSerializableExtra("trans");
        DoctorBean bean = consultModel.getDoctor();
        // A named team takes priority: the history is queried by team id and huid is cleared.
        // Otherwise the doctor's huid is used both as the query id and as chatName.
        if (consultModel.getTeam() != null && !TextUtils.isEmpty(consultModel.getTeam().getName())) {
            chatName = consultModel.getTeam().getName();
            huid = null;
            teamHuid = consultModel.getTeam().getHuid();
        } else {
            chatName = bean.getHuid();
            huid = bean.getHuid();
            teamHuid = null;
        }
        // Taken from the doctor even in the team case, so the doctor must be present in every
        // "trans" model.
        doctorName = bean.getName();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the chat opened with request code 2000 are passed on unchanged; the list is
        // not reloaded here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The toolbar navigation is the only view given this listener.
        if (v.getId() == View.NO_ID) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        ButterKnife.inject(this);
        // Registered before any load so onEvent can trigger reloads; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Extras set by callers that pass only ids. In this path consultModel stays null until a
        // successful load sets it from the first entry.
        teamHuid = getIntent().getStringExtra("teamHuid");
        huid = getIntent().getStringExtra("huid");
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        // A non-empty id in either extra is enough to start a load here, before any views are set
        // up.
        if (!TextUtils.isEmpty(teamHuid) || !TextUtils.isEmpty(huid)) {
            loadHistory();
        }

        PatientsConsultChatModel trans = (PatientsConsultChatModel) getIntent().getSerializableExtra("trans");
        if (trans != null) {
            // Runs after the extras were read, so huid and teamHuid from the "trans" model replace
            // whatever the extras held before the second loadHistory call.
            initConsultInfo();
            setupViews(doctorName);
            loadHistory();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(IndexHolder indexHolder) {
        // Only events whose value is 100 cause a reload; other values are ignored.
        if (indexHolder.value == 100) {
            loadHistory();
        }
    }

    class HistoryLoadCallback implements ConsultChatLoader.ConsultChatCallback {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(final List<PatientsConsultChatModel> list) {
            hideLoading();

            // Keeps the server's order and adds only entries that PatientsConsultChatModelManage
            // reports as paid. An empty or entirely unpaid result gives an empty list.
            historyList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                PatientsConsultChatModel model = list.get(i);
                PatientsConsultChatModelManage man = new PatientsConsultChatModelManage(model);
                if (man.isChatHasPaid()) {
                    historyList.add(model);
                }
            }
            // Title and adapter changes are made on the UI thread, because the list replaces the
            // RecyclerView adapter.
            RecordHistoryActivity.this.runOnUiThread(() -> {
                // Both branches read the first entry of the unfiltered list, so they run only when
                // there is at least one result. Otherwise the current consultModel is kept.
                if (!list.isEmpty() && !TextUtils.isEmpty(teamHuid)) {
                    consultModel = list.get(0);
                    doctorName = consultModel.getTeam().getName();
                } else if (!list.isEmpty() && !TextUtils.isEmpty(huid)) {
                    consultModel = list.get(0);
                    doctorName = consultModel.getDoctor().getName();
                }
                // setupToolbar reads consultModel, which was updated just above, so a team
                // consultation shows the team name as the title.
                setupViews(doctorName);
                // A new adapter replaces the previous one on each load, so the rows come only from
                // the latest result.
                rvRecordHistory.setAdapter(new HistoryAdapter(historyList));
            });
        }

        @Override
        public void onError2(String errmsg) {
            hideLoading();
            showToastMessage(errmsg);
            // When consultModel is set, the "trans" path or an earlier load has already set up the
            // views; otherwise this is the first point where the toolbar is configured.
            if (consultModel == null) {
                setupViews(doctorName);
            }
        }
    }

    class HistoryAdapter extends RecyclerView.Adapter<BaseHistoryHolder> {
        /**
         * The type decides which header the row shows; every type uses the same row layout.
         */
        private static final int TYPE_TITLE_UNDONE = 0;// Not finished
        private static final int TYPE_TITLE_DONE = 1;// Done
        private static final int TYPE_ITEM = 2;
        private List<PatientsConsultChatModel> models;

        public HistoryAdapter(List<PatientsConsultChatModel> models) {
            this.models = models;
        }

        @Override
        public int getItemCount() {
            return models.size();
        }

        /**
         * A section title is shown where the completed state changes from the previous item.
         */
        @Override
        public int getItemViewType(int position) {
            // Example with states [not done, not done, done, done]: position 0 gives
            // TYPE_TITLE_UNDONE, position 1 gives TYPE_ITEM, position 2 changes state so it gives
            // TYPE_TITLE_DONE, and position 3 gives TYPE_ITEM.
            PatientsConsultChatModel previousEntity = position > 0 ? models.get(position - 1) : null;
            PatientsConsultChatModel entity = models.get(position);
            PatientsConsultChatModelManage man = new PatientsConsultChatModelManage(entity);

            if (position == 0) {
                if (man.isCompletedHistory()) {
                    return TYPE_TITLE_DONE;
                } else {
                    return TYPE_TITLE_UNDONE;
                }
            } else {
                if (previousEntity != null) {
                    boolean previousDone = new PatientsConsultChatModelManage(previousEntity).isCompletedHistory();
                    boolean currentDone = man.isCompletedHistory();
                    return previousDone == currentDone ? TYPE_ITEM : man.isCompletedHistory() ? TYPE_TITLE_DONE : TYPE_TITLE_UNDONE;
                } else {
                    return man.isCompletedHistory() ? TYPE_TITLE_DONE : TYPE_TITLE_UNDONE;
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseHistoryHolder holder, int position) {
            PatientsConsultChatModel model = models.get(position);
            PatientsConsultChatModelManage man = new PatientsConsultChatModelManage(model);
            // onCreateViewHolder creates only HistoryItemHolder, so this cast holds for every view
            // type.
            HistoryItemHolder itemHolder = (HistoryItemHolder) holder;
            // Each case sets both header layouts because holders are recycled. Without the GONE
            // settings, a header from an earlier binding would stay visible.
            switch (getItemViewType(position)) {
                case TYPE_TITLE_UNDONE:
                    itemHolder.undoneLayout.setVisibility(View.VISIBLE);
                    itemHolder.doneLayout.setVisibility(View.GONE);
                    break;
                case TYPE_TITLE_DONE:
                    itemHolder.doneLayout.setVisibility(View.VISIBLE);
                    itemHolder.undoneLayout.setVisibility(View.GONE);
                    break;
                case TYPE_ITEM:
                    itemHolder.undoneLayout.setVisibility(View.GONE);
                    itemHolder.doneLayout.setVisibility(View.GONE);
                    break;
            }
            // Each model must have a last_flow entry; its subject and creation time fill the
            // preview and date columns.
            itemHolder.lastMessageView.setText(model.getLast_flow().getSubject());
            itemHolder.dateView.setText(model.getLast_flow().getCreate_time());
            itemHolder.statusView.setText(man.getCurrentStateText());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openChat();
                }

                /**
                 * Open Chat
                 */
                private void openChat() {

                    Intent intent = new Intent();
                    // Tapping the consultation this screen was opened for returns to the chat
                    // underneath with a back press, unless comeFrom is 10 or 20. Any other entry,
                    // or any tap in those two cases, opens a new chat.
                    if (TextUtils.equals(model.getHuid(), consultModel.getHuid()) && comeFrom != 10 && comeFrom != 20) {
                        RecordHistoryActivity.this.onBackPressed();
                    } else {
                        // notRoot is false only when comeFrom is 10 or 20.
                        boolean notRoot = comeFrom != 10 && comeFrom != 20;
                        startChatActivity(model, intent, notRoot);
                    }
                }
            });
        }

        @Override
        public BaseHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type inflates the same consult row, and getItemViewType only switches its
            // header views.
            return new HistoryItemHolder(LayoutInflater.from(RecordHistoryActivity.this).inflate(R.layout.item_patient_consults, parent, false));
        }

        private void startChatActivity(PatientsConsultChatModel model, Intent intent, boolean notRoot) {
            // Sends the tapped model as "trans" together with this screen's comeFrom, so
            // ChattingActivity gets the same extras this activity reads.
            intent.putExtra("notRoot", notRoot);
            intent.putExtra("trans", model);
            intent.putExtra("comeFrom", comeFrom);
            intent.setClass(RecordHistoryActivity.this, ChattingActivity.class);
            RecordHistoryActivity.this.startActivityForResult(intent, 2000);
        }
    }

    public class BaseHistoryHolder extends RecyclerView.ViewHolder {

        public BaseHistoryHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Consultation list item holder
     */
    public class HistoryItemHolder extends BaseHistoryHolder {

        /**
         * Looked up once per holder, so binding does no view searches.
         */
        private final RelativeLayout undoneLayout;
        private final RelativeLayout doneLayout;
        private final TextView dateView;
        private final TextView lastMessageView;
        private final TextView statusView;

        public HistoryItemHolder(View itemView) {
            super(itemView);
            undoneLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_title_undone);
            doneLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item_title_done);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_pc_date);
            lastMessageView = (TextView) itemView.findViewById(R.id.tv_item_pc_lastmessage);
            statusView = (TextView) itemView.findViewById(R.id.tv_item_pc_status);

            // The colours are applied once when the holder is created and are kept as the holder
            // is reused.
            statusView.setTextColor(Color.parseColor("#888888"));
            itemView.findViewById(R.id.tv_linee1).setBackgroundColor(Color.parseColor("#dfdfdf"));
            itemView.findViewById(R.id.tv_linee2).setBackgroundColor(Color.parseColor("#dfdfdf"));
            itemView.findViewById(R.id.tv_line).setBackgroundColor(Color.parseColor("#dfdfdf"));
            lastMessageView.setTextColor(Color.parseColor("#333333"));
            dateView.setTextColor(Color.parseColor("#888888"));
        }
    }

}
