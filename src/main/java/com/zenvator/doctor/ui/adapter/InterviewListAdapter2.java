/*
 * Binds a list of InterviewDetail records to list rows, inflating item_patient_interviewlist fresh
 * for each row. getView reads each record's numeric state (1 to 12) and passes the row holder to
 * one binder per state. Each binder colours the state badge, sets the title, time and description
 * texts, and makes visible the parts of the layout that state uses. The binders for
 * interview-sheet states also call bindCommonInfo, which fills the doctor, time, address, remark
 * and patient fields and uses bindTime for the appointment time. Only states 1 and 4 attach a row
 * click handler, and that handler starts an activity from the package-level context field.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 面诊单列表适配器
 */
public class InterviewListAdapter2 extends BaseAdapter {

    /**
     * Package-private so the click listener classes in this package can start activities from it;
     * every string, colour and drawable lookup in the adapter also goes through it.
     */
    Context context;

    private LayoutInflater inflater;

    /**
     * Raw list whose elements getView casts to InterviewDetail, so an element of another type
     * throws ClassCastException when its row is drawn; setItems replaces it as a whole.
     */
    private List items = new ArrayList();

    /**
     * Universal Image Loader display settings, built once in the constructor.
     */
    private DisplayImageOptions imageOptions;

    private UserPreferencesSource helper = null;

    public InterviewListAdapter2(Context mContext) {
        this.context = mContext;
        this.inflater = LayoutInflater.from(this.context);

        helper = new UserPreferencesSource(this.context);

        // The same default patient icon is used for an empty URI, while loading and after a failed
        // decode. Images are cached in memory and on disk, scaled to the exact target size and
        // decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888 and has no
        // alpha; resetViewBeforeLoading(false) keeps the previous image shown until the new one is
        // ready.
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.icon_default_patient)
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.icon_default_patient)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.icon_default_patient)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                        // 设置图片的解码类型
                .resetViewBeforeLoading(false)
                .build();

    }

    /**
     * 填充活动时间
     *
     * @param view
     * @param mIsHour "0" 填充上下半天，"1" 填充具体时刻
     */
    private void bindTime(TextView view, String mIsHour, String activeTime) {

        // A null or empty time, or the literal text "null", skips the method entirely, so the view
        // keeps the text it already has, which for a freshly inflated row is the layout's default.
        if (!TextUtils.isEmpty(activeTime) && !"null".equals(activeTime)) {

            // The date part always comes first, followed by a space; an mIsHour other than "0" or
            // "1" leaves only the date and that trailing space.
            String mTime = DateUtils.formatDayOfTimestamp(activeTime) + " ";

            if ("0".equals(mIsHour)) {

                Date mDate = DateUtils.parseTimestamp(activeTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(mDate);
                // Hour of day from 0 to 23 in the default time zone that Calendar.getInstance
                // uses.
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                // Part-of-day buckets: hours 0 to 11 give morning, 12 to 16 afternoon, 17 to 23
                // night. Example: hour 14 fails this test and passes the next, so the text becomes
                // the date, a space and the afternoon string. The three conditions cover every
                // hour, so exactly one suffix is appended.
                if (mHour < 12) {
                    mTime += context.getResources().getString(R.string.morning);
                } else if (mHour >= 12 && mHour < 17) {
                    mTime += context.getResources().getString(R.string.afternoon);
                } else if (mHour >= 17) {
                    mTime += context.getResources().getString(R.string.night);
                }

            } else if ("1".equals(mIsHour)) {

                // Appends the clock time formatted by DateUtils instead of a part-of-day word.
                mTime += DateUtils.formatTimeOfTimestamp(activeTime);
            }

            view.setText(mTime);
        }
    }

    /**
     * 绑定面诊申请状态
     *
     * @param holder
     * @param detail
     */
    private void bindApplyPending(ViewHolder2 holder, final InterviewDetail detail) {

        // Application rows (states 1, 7, 8 and 11) show the message in descUpText. They never
        // reveal sheetLayout or call bindCommonInfo, so the sheet fields stay as the layout
        // defines them.
        holder.descUpText.setVisibility(View.VISIBLE);

        // Yellow badge, shared with state 4; both are the not-yet-handled states.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_yellow);
        // 处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));
        // 面诊申请
        holder.titleText.setText(context.getString(R.string.interview_title_apply));
        // 未处理
        holder.stateText.setText(context.getString(R.string.interview_state_wait_1));

        holder.descUpText.setText(detail.getMsgDesc());

        // sheetNextText is shown only for states 1 and 4, which are also the only states given a
        // click handler.
        holder.sheetNextText.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetNextText.setTextColor(context.getResources().getColor(R.color.black));

        // 处理面诊申请
        holder.mainLayout.setOnClickListener(new ApplyInterviewClickListener(this, detail));
    }

    /**
     * 待面诊状态
     *
     * @param holder
     * @param detail
     */
    private void bindWaitState(ViewHolder2 holder, InterviewDetail detail) {

        // Produces exactly the same row as bindPendingConfirm for state 10: green badge, sheet
        // title, waiting state text and the message description.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_green1);

        // Sheet states reveal sheetLayout and fill it through bindCommonInfo. The binders only
        // switch views on or grey them and never switch them back, which works because getView
        // inflates a new row on every call.
        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);

        // 处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        // 等待面诊
        holder.stateText.setText(context.getString(R.string.interview_state_wait));

        // States 2, 3, 5, 6 and 10 show the record's own message here; states 7, 8, 9, 11 and 12
        // put fixed resource strings in sheetDescText instead.
        holder.sheetDescText.setText(detail.getMsgDesc());

        // 公共信息填充
        bindCommonInfo(holder, detail);
    }

    /**
     * 面诊成功
     *
     * @param holder
     * @param detail
     */
    private void bindSuccessState(ViewHolder2 holder, InterviewDetail detail) {

        // The blue badge is used by this state alone.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_blue);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // bindCommonInfo writes only the doctor, sheet time, address, remark and patient fields,
        // so calling it before or after these header texts gives the same row.
        holder.titleText.setText(context.getString(R.string.activity_applysheet_title_sure));

        holder.stateText.setText(context.getString(R.string.interview_state_success));

        holder.sheetDescText.setText(detail.getMsgDesc());

    }

    /**
     * 面诊未处理
     *
     * @param holder
     * @param detail
     */
    private void bindReasonPending(ViewHolder2 holder, final InterviewDetail detail) {

        // State 4 shows the reason block and a prompt that names the patient, but never makes
        // sheetDescText visible or sets its text.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_yellow);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.reasonLayout.setVisibility(View.VISIBLE);
        holder.descReasonText.setVisibility(View.VISIBLE);

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        // 未处理
        holder.stateText.setText(context.getString(R.string.interview_state_wait_1));

        holder.reasonText.setText(detail.getReason());
        // The template receives the patient name as its format argument; String.format renders a
        // null name as "null".
        holder.descReasonText.setText(String.format(context.getString(R.string.interview_doctor_desc_state_11), detail.getPatientName()));

        holder.sheetNextText.setVisibility(View.VISIBLE);
        holder.sheetNextText.setTextColor(context.getResources().getColor(R.color.black));

        // A tap opens the diagnosis-editing screen with this detail; among the sheet states, only
        // state 4 gets a click handler.
        holder.mainLayout.setOnClickListener(new ModifyInfoMzClickListener(this, detail));

    }

    /**
     * 面诊未成功
     *
     * @param holder
     * @param detail
     */
    private void bindUnsuccessState(ViewHolder2 holder, InterviewDetail detail) {

        // Red badge, shared with the rejected application in state 7.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_red);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);
        // Unlike state 4, this state shows the reason block and sheetDescText together.
        holder.reasonLayout.setVisibility(View.VISIBLE);
        holder.descReasonText.setVisibility(View.VISIBLE);

        holder.descReasonText.setText(String.format(context.getString(R.string.interview_doctor_desc_state_11), detail.getPatientName()));

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        holder.stateText.setText(context.getString(R.string.interview_state_unsuccess));

        holder.reasonText.setText(detail.getReason());

        holder.sheetDescText.setText(detail.getMsgDesc());
    }

    /**
     * 面诊过期
     *
     * @param holder
     * @param detail
     */
    private void bindOutOfTimeState(ViewHolder2 holder, InterviewDetail detail) {

        // For an expired sheet, every sheet label and value, the title and the description are
        // turned grey. The badge uses the grey drawable, while the badge text and the time keep
        // the layout's colours.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_grey);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);

        holder.patientNameLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.patientNameText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.doctorNameLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.doctorNameText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.sheetTimeLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.sheetTimeText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.addressLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.addressText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.remarkLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.remarkText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.titleText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.sheetDescText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        holder.stateText.setText(context.getString(R.string.interview_state_outtime));

        holder.sheetDescText.setText(detail.getMsgDesc());

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));
    }

    /**
     * 申请遭到拒绝
     *
     * @param holder
     * @param detail
     */
    private void bindApplyRejected(ViewHolder2 holder, final InterviewDetail detail) {

        // Application row with a red badge; the record's message goes to descUpText, and
        // sheetDescText gets a fixed explanation string.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_red);

        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);
        holder.descUpText.setVisibility(View.VISIBLE);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊申请
        holder.titleText.setText(context.getString(R.string.interview_title_apply));

        holder.stateText.setText(context.getString(R.string.interview_state_unsuccess));

        holder.descUpText.setText(detail.getMsgDesc());

        holder.sheetDescText.setText(context.getString(R.string.interview_doctor_desc_state_7));

    }

    /**
     * 面诊申请过期
     *
     * @param holder
     * @param detail
     */
    private void bindApplyExpired(ViewHolder2 holder, final InterviewDetail detail) {

        // Only descUpText, sheetDescText and the title are greyed, because application rows show
        // no sheet fields to grey.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_grey);

        holder.sheetDescText.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.descUpText.setVisibility(View.VISIBLE);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊申请
        holder.titleText.setText(context.getString(R.string.interview_title_apply));

        holder.stateText.setText(context.getString(R.string.interview_state_outtime));

        holder.descUpText.setText(detail.getMsgDesc());

        holder.sheetDescText.setText(context.getString(R.string.interview_doctor_desc_state_8));

        holder.descUpText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));// 消息描述
        holder.sheetDescText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));// 消息内容
        holder.titleText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));// 标题

    }

    /**
     * 面诊理由过期
     *
     * @param holder
     * @param detail
     */
    private void bindReasonExpired(ViewHolder2 holder, final InterviewDetail detail) {

        // Uses state 5's layout (reason block, prompt and description) with state 6's greying. The
        // reason label, the reason value and the prompt are greyed as well.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_grey);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);
        holder.reasonLayout.setVisibility(View.VISIBLE);
        holder.descReasonText.setVisibility(View.VISIBLE);

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        holder.stateText.setText(context.getString(R.string.interview_state_outtime));

        holder.reasonText.setText(detail.getReason());

        // A fixed explanation string replaces the record's message, as in states 7 and 8.
        holder.sheetDescText.setText(context.getString(R.string.interview_doctor_desc_state_9));

        // 变灰色
        holder.descReasonText.setText(String.format(context.getString(R.string.interview_doctor_desc_state_11), detail.getPatientName()));
        holder.descReasonText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.patientNameLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.patientNameText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.doctorNameLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.doctorNameText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.sheetTimeLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.sheetTimeText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.addressLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.addressText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.remarkLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.remarkText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

        holder.titleText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.sheetDescText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.reasonText.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));
        holder.reasonLabel.setTextColor(context.getResources().getColor(R.color.sheet_outtime_grey));

    }

    /**
     * 等待患者确认
     *
     * @param holder
     * @param detail
     */
    private void bindPendingConfirm(ViewHolder2 holder, InterviewDetail detail) {

        // Same output as bindWaitState for state 2.
        holder.stateText.setBackgroundResource(R.drawable.interview_sheet_item_state_green1);

        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        // 等待面诊
        holder.stateText.setText(context.getString(R.string.interview_state_wait));

        holder.sheetDescText.setText(detail.getMsgDesc());

    }

    /**
     * 面诊申请已处理状态
     *
     * @param holder
     * @param detail
     */
    private void bindProcessedApply(ViewHolder2 holder, InterviewDetail detail) {

        // Hiding stateText removes the badge entirely, so the state text set below never shows on
        // screen.
        holder.stateText.setVisibility(View.GONE);

        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);
        holder.descUpText.setVisibility(View.VISIBLE);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊申请
        holder.titleText.setText(context.getString(R.string.interview_title_apply));

        holder.stateText.setText(context.getString(R.string.interview_state_unsuccess));

        holder.descUpText.setText(detail.getMsgDesc());

        // States 11 and 12 both show this fixed processed-reminder string in place of any
        // per-record description.
        holder.sheetDescText.setText(context.getString(R.string.msg_processed_remind_content));

    }

    /**
     * 面诊理由已处理状态
     *
     * @param holder
     * @param detail
     */
    private void bindProcessedReason(ViewHolder2 holder, InterviewDetail detail) {

        // Laid out like state 5 but with no badge and with the processed reminder in place of the
        // message; unlike the pending state 4, no click handler is attached.
        holder.stateText.setVisibility(View.GONE);
        holder.sheetLayout.setVisibility(View.VISIBLE);
        holder.lineView.setVisibility(View.VISIBLE);
        holder.sheetDescText.setVisibility(View.VISIBLE);
        holder.reasonLayout.setVisibility(View.VISIBLE);
        holder.descReasonText.setVisibility(View.VISIBLE);

        holder.descReasonText.setText(String.format(context.getString(R.string.interview_doctor_desc_state_11), detail.getPatientName()));

        // 公共信息填充
        bindCommonInfo(holder, detail);

        // 申请的处理时间
        holder.timeText.setText(DateUtils.formatRelativeTo(new Date(System.currentTimeMillis()), detail.getHandleTime(), false));

        // 面诊单
        holder.titleText.setText(context.getString(R.string.order_doctor_listview_item_mzd));

        holder.reasonText.setText(detail.getReason());

        holder.sheetDescText.setText(context.getString(R.string.msg_processed_remind_content));

    }

    /**
     * 绑定公共信息 (就诊医生、面诊时间、面诊地点、主诉、患者)
     *
     * @param holder
     * @param detail
     */
    private void bindCommonInfo(ViewHolder2 holder, InterviewDetail detail) {
        // 就诊医生
        holder.doctorNameText.setText(detail.getDoctorName());

        // 面诊时间
        bindTime(holder.sheetTimeText, detail.getIsHour(), detail.getFaceTime());

        //面诊地址
        holder.addressText.setText(detail.getAddress());

        // 主诉
        if (!android.text.TextUtils.isEmpty(detail.getRemark())) {

            // Android's TextUtils.isEmpty treats null and "" alike; both fall through to the
            // R.string.wu placeholder below.
            holder.remarkText.setText(detail.getRemark());
        } else {

            holder.remarkText.setText(context.getResources().getString(R.string.wu));
        }

        // 患者
        if ("0".equals(detail.getBookType())) {// 本人

            // bookType "0" shows the patient name alone; the "" + concatenation turns a null name
            // into the text "null" rather than throwing.
            UserPreferencesSource mPreferencesHelper = new UserPreferencesSource(context);
            holder.patientNameText.setText("" + detail.getPatientName());

        } else {// 代办

            // Any other bookType, including null, takes this branch. It shows the friend name
            // followed by the patient name and a suffix string in parentheses; for example, friend
            // "A" and patient "B" give A(B followed by the suffix and a closing bracket.
            UserPreferencesSource mPreferencesHelper = new UserPreferencesSource(context);
            holder.patientNameText.setText(detail.getFriendName() + "(" + detail.getPatientName() + context.getResources().getString(R.string.consultation_record_adapter_of_friend) + ")");
        }

    }

    /**
     * Stores the caller's list by reference and notifies no observers, so callers must call
     * notifyDataSetChanged afterwards for the list to redraw; a null list makes getCount throw.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the record; getView reads the record from
        // items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is filled and used only within this call; it is never stored on the row as a
        // tag.
        ViewHolder2 holder = new ViewHolder2(this);

        // The recycled convertView is ignored and a new row is inflated every time, so each binder
        // starts from the layout's default visibility and colours and has nothing to reset.
        convertView = inflater.inflate(R.layout.item_patient_interviewlist, null);

        holder.reasonLabel = (TextView) convertView.findViewById(R.id.tv_sheet_reason_lable);// 原因标题
        holder.reasonText = (TextView) convertView.findViewById(R.id.tv_sheet_reason_content);// 原因内容
        holder.reasonLayout = (LinearLayout) convertView.findViewById(R.id.llayout_reason);// 原因layout
        holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);// 标题
        holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);// 时间
        holder.stateText = (TextView) convertView.findViewById(R.id.tv_state);// 状态
        holder.sheetLayout = (LinearLayout) convertView.findViewById(R.id.llayout_sheet);// 面诊单信息
        holder.patientNameLabel = (TextView) convertView.findViewById(R.id.tv_sheet_patientname_lable);// 患者
        holder.patientNameText = (TextView) convertView.findViewById(R.id.tv_sheet_patientname_content);
        holder.doctorNameLabel = (TextView) convertView.findViewById(R.id.tv_sheet_doctorname_lable);// 就诊医生
        holder.doctorNameText = (TextView) convertView.findViewById(R.id.tv_sheet_doctorname_content);// 就诊医生
        holder.sheetTimeLabel = (TextView) convertView.findViewById(R.id.tv_sheet_time_lable);// 就诊时间
        holder.sheetTimeText = (TextView) convertView.findViewById(R.id.tv_sheet_time_content);
        holder.addressLabel = (TextView) convertView.findViewById(R.id.tv_sheet_address_lable);// 面诊地点
        holder.addressText = (TextView) convertView.findViewById(R.id.tv_sheet_address_content);// 面诊地点
        holder.remarkLabel = (TextView) convertView.findViewById(R.id.tv_sheet_remark_lable);// 主诉
        holder.remarkText = (TextView) convertView.findViewById(R.id.tv_sheet_remark_content);
        // Plain View divider, made visible by every binder.
        holder.lineView = convertView.findViewById(R.id.v_line);// 分割布局
        holder.sheetDescText = (TextView) convertView.findViewById(R.id.tv_sheet_desc);// 面诊单描述
        holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.descUpText = (TextView) convertView.findViewById(R.id.tv_desc_up);// 消息描述
        holder.sheetNextText = (TextView) convertView.findViewById(R.id.tv_sheet_next);
        holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.llayout_main);// 整个条目
        // Prompt text that names the patient; only states 4, 5, 9 and 12 make it visible.
        holder.descReasonText = (TextView) convertView.findViewById(R.id.tv_desc_reason);  //医生完善信息的提示

        // Position indexes the same list that getCount measures; the cast requires every element
        // to be an InterviewDetail.
        InterviewDetail detail = (InterviewDetail) items.get(position);

        // The state is unboxed, so a null state throws NullPointerException; its value picks one
        // of the twelve binders below.
        switch (Integer.valueOf(detail.getState().intValue())) {


            // 1、面诊申请未处理 (待办消息，可跳转到申请详情页进行处理)
            case 1:
                bindApplyPending(holder, detail);
                break;

            // 2、面诊申请 -待面诊
            case 2:
                bindWaitState(holder, detail);
                break;

            // 3、面诊成功
            case 3:
                bindSuccessState(holder, detail);
                break;
            // 4、面诊理由 --- 完善医嘱
            case 4:
                bindReasonPending(holder, detail);
                break;

            // 5、面诊未成功
            case 5:
                bindUnsuccessState(holder, detail);
                break;
            // 6、面诊已过期
            case 6:
                bindOutOfTimeState(holder, detail);
                break;

            // 7、申请遭到拒绝
            case 7:
                bindApplyRejected(holder, detail);
                break;

            // 8、面诊申请过期
            case 8:
                bindApplyExpired(holder, detail);
                break;

            // 9、面诊理由过期
            case 9:
                bindReasonExpired(holder, detail);
                break;

            // 10、面诊申请成功，等待患者确认
            case 10:
                bindPendingConfirm(holder, detail);
                break;

            // 11、申请面诊(已处理状态)
            case 11:
                bindProcessedApply(holder, detail);
                break;

            // 12、面诊理由(已处理状态)
            case 12:
                bindProcessedReason(holder, detail);
                break;

            // A state outside 1 to 12 leaves the row at its layout defaults, with no texts set and
            // no click handler.
            default:
                break;
        }

        return convertView;
    }
}
