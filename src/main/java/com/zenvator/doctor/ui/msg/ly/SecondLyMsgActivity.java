/*
 * Lists every ly record for one patient, whose id and name are taken from the msgBean in the
 * launching intent. Rows are read from the local LitePal table in pages of 10, newest leaveTime
 * first, and offset counts how many rows have been read so far. Each refresh or load-more first
 * sends HistoryRequest, and the table is reread once its post-request listener fires. New items
 * come from a broadcast filtered by patient, or from ReplyLyMsgActivity results; both go through
 * addNewLy, which marks the message read, sets RESULT_OK for the caller, and replaces or prepends
 * the row. The header button checks the patient before opening booking.
 */
package com.zenvator.doctor.ui.msg.ly;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.db.LyBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.ui.msg.bookmz.AddBookMzActivity;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.MessageNotifier;
import com.zenvator.utils.NetworkUtils;

import http.HttpRequest;

import config.ActionNames;

import util.ViewUtils;

import java.util.List;

import api.HistoryRequest;

import org.litepal.LitePal;

import dao.MessageManager;

public class SecondLyMsgActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private LyAdapter adapter;
    private TextView bookButton;

    private String patientName;
    private String patientId;
    private MessageManager msgDao;
    private MsgBean msgBean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_second_ly_msg;
    }

    /**
     * freshList picks which refresh indicator loadRecords finishes; waiting is passed to execute;
     * lyId is "" for a full refresh and the last shown row's id for load-more.
     */
    private void fetchHistory(final boolean freshList, boolean waiting, String lyId) {
        HistoryRequest request = new HistoryRequest(this);
        request.setParams(patientId, lyId);
        request.setResultCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onSuccess(String requestFlag, String serviceTag, Void result) {
                // ignore
            }

            @Override
            public void onFailure(String requestFlag, String message, int status) {
                showMessage(message);
            }
        });
        request.setOnPostRequestListener(new HttpRequest.PostRequestListener() {
            @Override
            public void onPostRequest() {
                // The success callback ignores its Void result; the list is always reread from the
                // local table here instead.
                loadRecords(freshList);
            }
        });
        request.execute(waiting);
    }

    /**
     * Number of table rows already shown; it is reset to 0 before a full refresh and grown by each
     * page read.
     */
    private int offset = 0;
    private void loadRecords(boolean freshList) {
        // An offset of 0 means the first page, so the old rows are dropped before new ones are
        // added.
        if (offset == 0) {
            adapter.clear();
        }
        // Selects rows for the current userId and this patient, newest first, 10 at a time from
        // offset; with offset 20 this returns rows 21 to 30.
        List<LyBean> list = LitePal.where("userId=? and patientId=?", config().getString("userId"), patientId).order("leaveTime desc")
                .limit(10).offset(offset).find(LyBean.class);
        adapter.addAll(list);
        // Load-more is enabled only once at least 10 rows are shown, which also guarantees
        // onLoadMore a last item to read.
        refreshLayout.setEnableLoadMore(adapter.getCount() >= 10);
        if (freshList) {
            refreshLayout.finishRefresh();
        } else {
            // A short page, such as 4 rows, means the table is exhausted, so the footer switches
            // to its no-more-data state.
            if (list.size() < 10) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // Advancing by the actual row count makes the next page start right after the last row
        // shown.
        offset += list.size();
    }

    private void addNewLy(LyBean lyBean) {
        if (lyBean == null) {
            return;
        }
        // Marks the message read and sets RESULT_OK carrying it, so FirstLyMsgFragment updates
        // that row when this screen closes.
        msgBean.setNew(false);
        msgDao.markAsRead(msgBean);
        Intent intent = new Intent();
        intent.putExtra("msgBean", msgBean);
        setResult(Activity.RESULT_OK, intent);
        // A row with the same lyId is swapped in place; otherwise the bean is added at the top and
        // the list scrolls to it.
        boolean replaced = adapter.replaceExisting(lyBean);
        if (!replaced) {
            adapter.insert(lyBean, 0);
            listView.setSelection(0);
        }
    }

    @Override
    protected void initData() {
        msgDao = MessageManager.getInstance();
        Intent intent = getIntent();
        msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
        // The message content is cast to LyBean, so only ly messages can open this screen.
        LyBean msgObj = (LyBean) msgBean.getMsgContentObj();
        patientId = msgObj.getPatientId();
        patientName = msgObj.getPatientName();
        setTitle(patientName, true);
        adapter = new LyAdapter(this);
        listView.setAdapter(adapter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ActionNames.actionFor(5));
        registerReceiver(msgReceiver, intentFilter);
        // Shows the stored rows at once; resetting offset afterwards makes the fetch's reload
        // clear the list and start from the first page again, instead of appending after those
        // rows.
        loadRecords(true);
        offset = 0;
        // The first fetch waits with true and sends an empty lyId for the full history.
        fetchHistory(true, true, "");
    }

    @Override
    protected void initListener() {
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking opens only after PatientCheckRequest succeeds; a failure shows the
                // server's message instead.
                api.PatientCheckRequest patientCheckRequest = new api.PatientCheckRequest(v.getContext());
                patientCheckRequest.setParams(patientId);
                patientCheckRequest.setResultCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onSuccess(String requestFlag, String serviceTag, Void result) {
                        Intent intent = new Intent(SecondLyMsgActivity.this, AddBookMzActivity.class);
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("patientName", patientName);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(String requestFlag, String message, int status) {
                        showMessage(message);
                    }
                });
                patientCheckRequest.execute(true);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting offset makes loadRecords clear the list and reread from the newest
                // row.
                offset = 0;
                fetchHistory(true, false, "");
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pages from the last shown row's lyId; load-more is enabled only when at least 10
                // rows exist, so the list is never empty here.
                LyBean bean = adapter.getItem(adapter.getCount() - 1);
                fetchHistory(false, false, bean.getLyId());
            }
        });
    }

    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MsgBean msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
            LyBean bean = (LyBean) msgBean.getMsgContentObj();
            // Broadcasts for other patients are ignored.
            if (patientId.equals(bean.getPatientId())) {
                // The notification of type 5 is cancelled only while the network is connected.
                if (NetworkUtils.isConnected(SecondLyMsgActivity.this)) {
                    MessageNotifier.getInstance().cancel(5);
                }
                // Replacing the field makes the result intent and later reply buttons use the
                // newest message.
                SecondLyMsgActivity.this.msgBean = msgBean;
                addNewLy(bean);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // ReplyLyMsgActivity returns both beans on success and on status 2008.
            this.msgBean = (MsgBean) data.getSerializableExtra("msgBean");
            LyBean bean = (LyBean) data.getSerializableExtra("lyBean");
            addNewLy(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(msgReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the notification of type 5 each time this screen becomes visible.
        MessageNotifier.getInstance().cancel(5);
    }

    @Override
    protected void initView() {
        // The title bar's right text view is reused as the booking button.
        bookButton = (TextView) findViewById(R.id.rightTextView);
        bookButton.setVisibility(View.VISIBLE);
        bookButton.setText(R.string.schedule_book);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listView);
        View emptyLayout = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }

    private class LyAdapter extends ArrayAdapter<LyBean> {

        private LayoutInflater layoutInflater;

        private LyAdapter(@NonNull Context context) {
            super(context, R.layout.cell_second_ly);
            layoutInflater = LayoutInflater.from(context);
        }

        private class ViewHolder {
            ImageView avatar;
            TextView contentView;
            TextView replyContentView;
            TextView timeView;
            TextView replyButton;
        }

        /**
         * Finds the first row whose lyId equals newBean's lyId, removes it, and inserts newBean at
         * the same index, so the row keeps its position; for example, a match at index 3 is
         * replaced at index 3. Returns false for a null bean or when no row matches. newBean's
         * lyId must be non-null, since equals is called on it.
         */
        private boolean replaceExisting(LyBean newBean) {
            if (newBean == null) {
                return false;
            }
            for (int i = 0; i < getCount(); i++) {
                LyBean bean = getItem(i);
                if (newBean.getLyId().equals(bean.getLyId())) {
                    remove(bean);
                    insert(newBean, i);
                    return true;
                }
            }
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its child views are
            // cached in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.cell_second_ly, parent, false);
                holder.avatar = (ImageView) convertView.findViewById(R.id.pictureView);
                holder.contentView = (TextView) convertView.findViewById(R.id.contentView);
                holder.replyContentView = (TextView) convertView.findViewById(R.id.replyContentView);
                holder.timeView = (TextView) convertView.findViewById(R.id.timeTextView);
                holder.replyButton = (TextView) convertView.findViewById(R.id.replyButton);
                convertView.setTag(holder);
                // Layout adjustment runs only once, on first inflate; recycled rows keep it.
                ViewUtils.adjustLayout(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final LyBean bean = getItem(position);
            holder.contentView.setText(bean.getContent());
            String reply = bean.getReplyContent();
            if (TextUtils.isEmpty(reply))  {
                holder.replyContentView.setVisibility(View.GONE);
            } else{
                // Newlines in the reply become spaces, so the reply reads as one line.
                reply = reply.replace("\n", " ");
                holder.replyContentView.setVisibility(View.VISIBLE);
                holder.replyContentView.setText(getString(R.string.ly_patient_label,
                        reply));
            }
            // The time shows the reply time once one exists, and otherwise the leave time.
            String timeStr = TextUtils.isEmpty(bean.getReplyTime()) ? bean.getLeaveTime() : bean.getReplyTime();
            holder.timeView.setText(DateUtils.format(timeStr, false));
            // A record counts as replied when either the reply time or the reply content is set,
            // and the reply button is hidden for it.
            boolean isReply = !TextUtils.isEmpty(bean.getReplyTime())  || !TextUtils.isEmpty(bean.getReplyContent());
            holder.replyButton.setVisibility(isReply ? View.GONE : View.VISIBLE);
            // An expired record keeps a visible but disabled button labelled with the expire text.
            holder.replyButton.setEnabled(!bean.isExpire());
            holder.replyButton.setText(bean.isExpire() ? R.string.action_expire : R.string.reply);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ReplyLyMsgActivity.class);
                    // Passes the activity's current msgBean, which the broadcast may have replaced
                    // since the row was drawn.
                    intent.putExtra("msgBean", msgBean);
                    intent.putExtra("lyBean", bean);
                    // The result returns to this activity's onActivityResult and reaches addNewLy
                    // from there.
                    startActivityForResult(intent, 0);
                }
            });
            // The avatar holder actually shows the leave picture, and is hidden when there is
            // none.
            holder.avatar.setVisibility(TextUtils.isEmpty(bean.getLeavePicture()) ? View.GONE : View.VISIBLE);
            ImageLoader.display(holder.avatar, config().pictureUrl(bean.getLeavePicture()), R.drawable.default_picture);
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(getContext());
                    intent.setPhotoUrl(config().pictureUrl(bean.getLeavePicture()));
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
