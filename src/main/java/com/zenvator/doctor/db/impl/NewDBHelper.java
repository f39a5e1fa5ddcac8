/*
 * Persists message-center data (interviews, referrals, network consultations, member services,
 * system messages, online consultations and patient leave messages) into greenDAO tables scoped to
 * the current user. It also keeps a one-row-per-business-type summary in the home-message content
 * provider. Push JSON enters through saveInterviewAndPatient, saveReferralAndDoctor and
 * saveConsultMessageWithJSONObject, which build beans and hand them to savers. The savers stamp
 * the user code, look up an existing row, update or insert it, then call updateHomeMessage and/or
 * send a change broadcast. All callers share one lazily created instance whose cached usercode
 * filters every greenDAO query; clearNewDBHelper drops that instance so the next getInstance
 * rebuilds it.
 */
package com.zenvator.doctor.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.altara.phone.api.SipMessage;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.prefs.UserPreferencesSource;
import com.zenvator.doctor.db.bean.ConsultMessage;
import com.zenvator.doctor.db.bean.HomeLeaveMessage;
import com.zenvator.doctor.db.bean.HomeMessage;
import com.zenvator.doctor.db.bean.HzConsultMessage;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.bean.MemberService;
import com.zenvator.doctor.db.bean.ReferralDetail;
import com.zenvator.doctor.db.bean.SystemMessage;
import com.zenvator.doctor.db.dao.ConsultMessageDao;
import com.zenvator.doctor.db.dao.DaoSession;
import com.zenvator.doctor.db.dao.HomeLeaveMessageDao;
import com.zenvator.doctor.db.dao.HzConsultMessageDao;
import com.zenvator.doctor.db.dao.InterviewDetailDao;
import com.zenvator.doctor.db.dao.InterviewPaitentDao;
import com.zenvator.doctor.db.dao.MemberServiceDao;
import com.zenvator.doctor.db.dao.ReferralDetailDao;
import com.zenvator.doctor.db.dao.SystemMessageDao;
import com.zenvator.doctor.utils.Logger;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：消息中心模块查询放这里
 */
public class NewDBHelper {
	
    public static String DATABASE_NAME = "new_zenvator_doctor.db";
    
	/**
	 * Shared instance handed out by getInstance and reset to null by clearNewDBHelper.
	 */
	private static NewDBHelper instance;
	/**
	 * Static context kept from the first construction only. Methods that take no context parameter
	 * use it for resources, broadcasts and the content resolver.
	 */
	private static Context mContext;
	/**
	 * DAO handles are taken once from the application's DaoSession in the constructor and reused
	 * by every query and save below.
	 */
	private InterviewPaitentDao interviewPaitentDao;
    private InterviewDetailDao interviewDetailDao;
    private ReferralDetailDao referralDetailDao;
    private HzConsultMessageDao mHzConsultMessageDao;
    private SystemMessageDao mSystemMessageDao;
    private MemberServiceDao memberServiceDao;
    private ConsultMessageDao mConsultMessageDao;
    private HomeLeaveMessageDao homeLeaveMessageDao;
    public static final String TAG = "NewDBHelper";

	private UserPreferencesSource userSp;
	
	/**
	 * Current user's code, read at construction and re-read from preferences by each method only
	 * while it is empty. Once non-empty it stays until a new instance is built, and every greenDAO
	 * save and query scopes rows by it.
	 */
	private String usercode;
	
	/**
	 * Creates the instance on the first call only. The context passed on later calls is ignored
	 * while an instance exists.
	 */
	public static NewDBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NewDBHelper(context);
		}
		return instance;
	}
	
	private NewDBHelper(Context context) {
		// Only the first context ever seen is stored, because the field is static and survives
		// clearNewDBHelper.
		if (mContext == null)
			mContext = context;
		DaoSession daoSession = MobileMedicalApplication.getDaoSession(mContext);
		interviewPaitentDao = daoSession.getInterviewPaitentDao();
		interviewDetailDao = daoSession.getInterviewDetailDao();
		referralDetailDao = daoSession.getReferralDetailDao();
		mHzConsultMessageDao = daoSession.getHzConsultMessageDao();
		mSystemMessageDao = daoSession.getSystemMessageDao();
		memberServiceDao = daoSession.getMemberServiceDao();
		mConsultMessageDao = daoSession.getConsultMessageDao();
		homeLeaveMessageDao = daoSession.getHomeLeaveMessageDao();
		// Preferences are built from the caller's context, not the stored static one.
		userSp = new UserPreferencesSource(context);
		usercode = userSp.getUsercode();
		// These static flags turn off greenDAO SQL and parameter logging for every QueryBuilder in
		// the process, not just this helper's builders.
		QueryBuilder.LOG_VALUES = false;
		QueryBuilder.LOG_SQL = false;
	}
	
	/**
	 * 清空后重新唯一实例
	 */
	public void clearNewDBHelper() {
		// Only the static reference is dropped. Holders of the old object keep using its old
		// usercode, while the next getInstance builds a fresh helper that reads the user code
		// again.
		instance = null;
	}
	
	/**
	 * 保存面诊模块数据
	 * 
	 * @param json
	 */
	public void saveInterviewAndPatient(JSONObject json, Context context) {
		// Delegates with isNew false, so the stored patient row stays marked new only if it
		// already was (see saveInterviewPaitent).
		saveInterviewAndPatient(json,context,false);
	}
	/**
	 * 保存面诊模块数据
	 * 
	 * @param json
	 * @param isNew true 为新面诊请求
	 */
	public void saveInterviewAndPatient(JSONObject json, Context context,boolean isNew) {
		
		// Patient summary row built from top-level push fields. Its handle time is set again
		// inside saveInterviewPaitent.
		InterviewPaitent ip = new InterviewPaitent();
		ip.setPatientId(json.optString("createBy"));
		ip.setPatientName(json.optString("createName"));
		ip.setHeadSculpture(json.optString("avatar"));
		ip.setOpertionContent(json.optString("msgDesc"));
		ip.setOpertionTime(json.optString("createTime"));
		ip.setHandleTime(json.optString("createTime"));
		ip.setIsNew(isNew);
		try {
			// msgContent carries a nested JSON string. If it is missing (optString gives "") or
			// malformed, the JSONException skips both rows and the broadcast.
			JSONObject imc = new JSONObject(json.optString("msgContent"));
			InterviewDetail id = new InterviewDetail();
			// The detail's primary key comes from the nested id, so repeated pushes for the same
			// interview target one row. A missing id becomes 0.
			id.setId(imc.optLong("id"));
			id.setPatientId(json.optString("createBy"));
			id.setPatientName(json.optString("createName"));
			id.setAddress(imc.optString("address"));
			id.setApplyTime(imc.optString("applyTime"));
			id.setBookType(imc.optString("bookType"));
			id.setFaceTime(imc.optString("faceTime"));
			id.setIsHour(imc.optString("isHour"));
			id.setRemark(imc.optString("remark"));
			id.setFriendName(imc.optString("friendName"));
			id.setTel(imc.optString("tel"));
			id.setRefuse(imc.optString("refuse"));
			id.setState(getInterviewState(json.optString("msgCode")));
			id.setMsgDesc(json.optString("msgDesc"));
			id.setHandleTime(json.optString("createTime"));
			id.setMsgId(json.optString("msgId"));
			id.setReason(imc.optString("reason"));
			
			// createTime is passed on as handleTime so both rows carry the push timestamp rather
			// than the current time.
			saveInterviewDetailAndDoctor(id, ip, context, json.optString("createTime"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 将面诊详情和面诊医生一起保存
	 * 
	 * @param id
	 * @param ip
	 * @param context
	 * @param handleTime
	 *            创建时间
	 */
	public void saveInterviewDetailAndDoctor(InterviewDetail id, InterviewPaitent ip, Context context, String handleTime) {
		// Detail is saved before patient, and either may be null and skipped. The broadcast is
		// sent in every case so listeners refresh.
		if (id != null) {
			saveInterviewDetail(id, handleTime);
		}
		if (ip != null) {
			saveInterviewPaitent(ip, handleTime);
		}
		context.sendBroadcast(new Intent("zenvator_push_interview_change_receiver_doctor"));
	}
	
	/**
	 * 将面诊详情和面诊医生一起保存
	 * 
	 * @param id
	 * @param ip
	 * @param context
	 */
	public void saveInterviewDetailAndDoctor(InterviewDetail id, InterviewPaitent ip, Context context) {
		// A null handleTime makes both savers stamp DateUtils.currentTimestamp() instead.
		saveInterviewDetailAndDoctor( id,  ip, context, null);
	}
	
	/**
	 * 保存面诊详细 面诊申请详情，办理状态
	 * 
	 * @param id
	 */
	private void saveInterviewDetail(InterviewDetail id, String handleTime) {
		
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		id.setMyUsercode(usercode);
		// Lookup is by the cached usercode and the bean id. greenDAO update matches on the primary
		// key, which is that same id.
		InterviewDetail detail = queryInterviewDetail(id.getId());
		if (TextUtils.isEmpty(handleTime)) {
			id.setHandleTime(DateUtils.currentTimestamp());
		} else {
			id.setHandleTime(handleTime);
		}
		// An existing row is overwritten only when its stored handle time is non-empty. If the
		// stored handle time is empty, the incoming record is dropped; if no row exists, it is
		// inserted.
		if (detail != null) {
			if (!TextUtils.isEmpty(detail.getHandleTime())) {
				interviewDetailDao.update(id);
			}
		} else {
			interviewDetailDao.insert(id);
		}
	}
	
	/**
	 * 保存面诊医生
	 * 
	 * @param ip
	 */
	private void saveInterviewPaitent(InterviewPaitent ip, String handleTime) {
		
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}

		ip.setMyUsercode(usercode);
		if (TextUtils.isEmpty(handleTime)) {
			ip.setHandleTime(DateUtils.currentTimestamp());
		} else {
			ip.setHandleTime(handleTime);
		}
		// One patient row per patient id per user, found through queryInterviewPaitent.
		InterviewPaitent itp = queryInterviewPaitent(ip.getPatientId());
		if (itp != null) {
			// Copies the stored primary key so update() rewrites that row rather than using the
			// new bean's unset id.
			ip.setId(itp.getId());
			// The unread flag is sticky: if the stored row is still new, an incoming record with
			// isNew false stays new. In this class, setInterviewPatientMsgIsRead is what clears
			// it.
			if(itp.getIsNew() != null && itp.getIsNew()){
				ip.setIsNew(true);
			}
			// As with details, a stored row whose handle time is empty is left untouched.
			if (!TextUtils.isEmpty(itp.getHandleTime())) {
				interviewPaitentDao.update(ip);
			}
		} else {
			interviewPaitentDao.insert(ip);
		}
	}
	
	/**
	 * 根据消息码确认面诊状态值
	 * 
	 * @param msg
	 */
	private int getInterviewState(String msg) {
		// Code-to-state table: 0104010 gives 1, 0104030 gives 3, 0104020 gives 4, and three codes
		// share 6. Any other code, including empty, yields 0.
		if ("0104010".equals(msg)) {
			return 1;
		} else if ("0104030".equals(msg)) {
			return 3;
		} else if ("0104020".equals(msg)) {
			return 4;
		} else if ("0104040".equals(msg) || "0104060".equals(msg) || "0104050".equals(msg)) {
			return 6;
		}
		return 0;
	}
	
	/**
	 * 转诊模块数据处理
	 * 
	 * @param json
	 */
	public void saveReferralAndDoctor(JSONObject json, Context context) {
		try {
			// Avatar and patient fields come from the nested msgContent, while the referring
			// doctor and description come from the top-level push.
			JSONObject imc = new JSONObject(json.optString("msgContent"));
			ReferralDetail rd = new ReferralDetail();
			rd.setDoctorId(json.optString("createBy"));
			rd.setDoctorName(json.optString("createName"));
			rd.setAvatar(imc.optString("avatar"));
			rd.setDescription(json.optString("msgDesc"));
			rd.setHandleTime(json.optString("createTime"));
			rd.setPatientId(imc.optString("patientId"));
			rd.setPatientName(imc.optString("patientName"));
			// msgId serves both as the numeric primary key and as the text msgId. A missing msgId
			// gives id 0, so such pushes all land on the same row.
			rd.setId(json.optLong("msgId"));
			rd.setMsgId(json.optString("msgId"));
			
			saveReferralDetailAndDoctor(rd, context);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将转诊一併保存
	 * 
	 * @param rd
	 * @param context
	 */
	public void saveReferralDetailAndDoctor(ReferralDetail rd, Context context) {
		if (rd != null) {
			saveReferralDetail(rd);
		}
		// The broadcast is sent even when rd is null.
		context.sendBroadcast(new Intent("zenvator_push_referral_change_receiver_doctor"));
	}
	
	/**
	 * 保存转诊信息
	 * 
	 * @param rd
	 */
	private void saveReferralDetail(ReferralDetail rd) {
		
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		rd.setMyUsercode(usercode);
		
		// Same rule as interview details: a stored row is overwritten only if its handle time is
		// non-empty.
		ReferralDetail referraldetail = queryReferralDetail(rd.getId());
		if (referraldetail != null) {
			if (!TextUtils.isEmpty(referraldetail.getHandleTime())) {
				referralDetailDao.update(rd);
			}
		} else {
			referralDetailDao.insert(rd);
		}

		// Every referral save also refreshes the biztype "1" home row with the referral's
		// description and handle time. Passing true sets readcount to true when that home row
		// already exists.
		HomeMessage hm = new HomeMessage();
		hm.setMsgBiztype("1");
		hm.setMsgTitle(mContext.getString(R.string.doctor_initiate_referral));
		hm.setCreateTime(rd.getHandleTime());
		hm.setMsgDesc(rd.getDescription());
		
		updateHomeMessage(hm, true);
	}

	/**
	 * 根据医生usercode查询所有面诊医生 handleTIme 倒序
	 * 
	 * @return list
	 */
	public List queryInterviewPaitentList() {

		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}

		QueryBuilder qb = interviewPaitentDao.queryBuilder();
		qb.where(InterviewPaitentDao.Properties.MyUsercode.eq(usercode));
		// HandleTime is stored as text, so newest-first ordering holds only when all timestamps
		// share one sortable format.
		qb.orderDesc(InterviewPaitentDao.Properties.HandleTime);
		return qb.list();
	}

	/**
	 * 更新面诊医生为已读
	 */
	public void setInterviewPatientMsgIsRead(String patientId) {
		// Clears the flag and broadcasts only when the row exists and is flagged new. Otherwise
		// nothing is written and no broadcast goes out.
		InterviewPaitent interviewPaitent = queryInterviewPaitent(patientId);
		if(interviewPaitent != null && interviewPaitent.getIsNew() != null && interviewPaitent.getIsNew()){
			interviewPaitent.setIsNew(false);
			interviewPaitentDao.update(interviewPaitent);
			mContext.sendBroadcast(new Intent("zenvator_push_interview_change_receiver_doctor"));
		}
	}
	
	/**
	 * 根据医生usercode 病人id 查询面诊医生
	 * 
	 * @param patientId
	 * @return 未找到时为null
	 */
	public InterviewPaitent queryInterviewPaitent(String patientId) {

		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}

		QueryBuilder<InterviewPaitent> qb = interviewPaitentDao.queryBuilder();
		qb.where(InterviewPaitentDao.Properties.MyUsercode.eq(usercode));
		// The two where() calls are ANDed by greenDAO, so a patient stored under another user code
		// is not found.
		qb.where(InterviewPaitentDao.Properties.PatientId.eq(patientId));
		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 根据医生usercode 病人id 查询面诊医生详情
	 * 
	 * @param patientId
	 * @return list
	 */
	public List queryInterviewDetailList(String patientId) {
		
		
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder qb = interviewDetailDao.queryBuilder();
		qb.where(InterviewDetailDao.Properties.MyUsercode.eq(usercode));
		qb.where(InterviewDetailDao.Properties.PatientId.eq(patientId));
		qb.orderDesc(InterviewDetailDao.Properties.HandleTime);
		return qb.list();
	}
	
	/**
	 * 根据面诊ID 查询面诊
	 * 
	 * @param interviewId 面诊ID
	 */
	public InterviewDetail queryInterviewDetail(long interviewId) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder<InterviewDetail> qb = interviewDetailDao.queryBuilder();
		qb.where(InterviewDetailDao.Properties.MyUsercode.eq(usercode));
		// A matching id stored under a different user code is not found, so saveInterviewDetail
		// treats it as absent.
		qb.where(InterviewDetailDao.Properties.Id.eq(interviewId));

		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 根据转诊ID 查询转诊
	 * 
	 * @param referralId 转诊ID
	 */
	public ReferralDetail queryReferralDetail(long referralId) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder<ReferralDetail> qb = referralDetailDao.queryBuilder();
		qb.where(ReferralDetailDao.Properties.MyUsercode.eq(usercode));
		qb.where(ReferralDetailDao.Properties.Id.eq(referralId));

		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 根据医生usercode 査询转诊列表
	 */
	public List queryReferralDetailList () {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder qb = referralDetailDao.queryBuilder();
		qb.where(ReferralDetailDao.Properties.MyUsercode.eq(usercode));
		qb.orderDesc(ReferralDetailDao.Properties.HandleTime);
		return qb.list();
	}
	
	/**
	 * 保存我的医生端 -》消息中心 -》网络会诊  所有聊天主数据
	 */
	public void saveHzConsultMessage(HzConsultMessage hz,boolean bF){
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		hz.setMyUserCode(usercode);
		// Lookup is by bizId under the current user. Any stored row leads to update(), with no
		// handle-time check, unlike interviews and referrals.
		HzConsultMessage hzDB = queryHzConsultMessage(hz.getBizId());
		if (hzDB != null) {
			mHzConsultMessageDao.update(hz);
		} else {
			mHzConsultMessageDao.insert(hz);
		}
		HomeMessage hm = new HomeMessage();
		// Biztype "3" home row. bF is passed on as isAdd, which becomes readcount when an existing
		// home row is updated.
		hm.setMsgBiztype("3");
		hm.setCreateTime(hz.getCreateTime());
		hm.setMsgDesc(hz.getMsgDesc());
		
		updateHomeMessage(hm, bF);
	}
	
	/**
	 * 根据主键ID 查询网络会诊 聊天信息主表
	 * @param bizId
	 */
	public HzConsultMessage queryHzConsultMessage(Long bizId){
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder<HzConsultMessage> qb = mHzConsultMessageDao.queryBuilder();
		qb.where(HzConsultMessageDao.Properties.MyUserCode.eq(usercode));
		qb.where(HzConsultMessageDao.Properties.BizId.eq(bizId));
		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 获取网络会诊消息列表
	 * @param limit 限制条数
	 */
	public List queryHzConsultMessageList (int limit) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		QueryBuilder<HzConsultMessage> qb = mHzConsultMessageDao.queryBuilder();
		qb.where(HzConsultMessageDao.Properties.MyUserCode.eq(usercode));
		qb.orderDesc(HzConsultMessageDao.Properties.CreateTime);
		// The limit applies after sorting by CreateTime descending, so a limit of 20 returns the
		// 20 newest rows for this user.
		qb.limit(limit);
		return qb.list();
	}
	
	/**
	 * 保存升级健康管理消息
	 * @param member
	 */
	public void saveMemberService(MemberService member,boolean bF) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		member.setMyUserCode(usercode);
		// Same update-or-insert rule as network consultations, keyed by bizId. The home summary
		// below uses biztype "7".
		MemberService memberDB = queryMemberService(member.getBizId());
		if (memberDB != null) {
			memberServiceDao.update(member);
		} else {
			memberServiceDao.insert(member);
		}
		HomeMessage hm = new HomeMessage();
		hm.setMsgBiztype("7");
		hm.setCreateTime(member.getCreateTime());
		hm.setMsgDesc(member.getMsgDesc());
		updateHomeMessage(hm, bF);
	}
	/**
	 * 升级健康管理根据id查询
	 * @param BizId
	 */
	public MemberService queryMemberService(Long BizId) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		QueryBuilder<MemberService> qb = memberServiceDao.queryBuilder();
		qb.where(MemberServiceDao.Properties.MyUserCode.eq(usercode));
		qb.where(MemberServiceDao.Properties.BizId.eq(BizId));
		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 查询用户的健康服务
	 * @param limit 限制条数
	 */
	public List queryMemberServiceList (int limit) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder qb = memberServiceDao.queryBuilder();
		qb.where(MemberServiceDao.Properties.MyUserCode.eq(usercode));
		qb.orderDesc(MemberServiceDao.Properties.CreateTime);
		qb.limit(limit);
		return qb.list();
	}
	
	/**
	 * 保存系统消息
	 * @param message
	 */
	public void saveSystemMessage(SystemMessage message,boolean bF) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		message.setMyUserCode(usercode);
		// System messages are keyed by msgId, and their home summary uses biztype "8".
		SystemMessage messageDB = querySystemMessage(message.getMsgId());
		if (messageDB != null) {
			mSystemMessageDao.update(message);
		} else {
			mSystemMessageDao.insert(message);
		}
		HomeMessage hm = new HomeMessage();
		hm.setMsgBiztype("8");
		hm.setCreateTime(message.getCreateTime());
		hm.setMsgDesc(message.getMsgDesc());
		updateHomeMessage(hm, bF);
	}
	
	/**
	 * 将网络会诊消息标记为完成，并更新主页信息
	 * @param bizId 当前消息ID
	 */
	public void completeHzConsultMessage(String bizId){
		if(!ScreenUtils.isEmpty(bizId)){
			// Long.parseLong throws NumberFormatException for a non-numeric bizId, and nothing
			// here catches it.
			HzConsultMessage hz = queryHzConsultMessage(Long.parseLong(bizId));
			if(hz!=null){
				hz.setMsgCode(HzConsultMessage.COMPLETE_CODE);
				// Rewrites the message code and stamps the create time with the current time
				// before updating the stored row.
				hz.setCreateTime(DateUtils.formatCompactMillis(System.currentTimeMillis()));
				mHzConsultMessageDao.update(hz);
			}
			// The biztype "3" home row is refreshed even when no stored consultation was found. A
			// null create time makes updateHomeMessage use the current time, which passes the time
			// check against any older stored date.
			HomeMessage hm = new HomeMessage();
			hm.setMsgBiztype("3");
			hm.setMsgTitle(mContext.getString(R.string.message_hz));
			hm.setCreateTime(null);
			hm.setMsgDesc(mContext.getString(R.string.complete_hz_remind));
			// getInstance returns this same object unless clearNewDBHelper ran in between.
			getInstance(mContext).updateHomeMessage(hm,false);
		}
	}
	
	/**
	 * 根据id查询系统消息
	 * @param msgId
	 */
	public SystemMessage querySystemMessage(Long msgId) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		QueryBuilder<SystemMessage> qb = mSystemMessageDao.queryBuilder();
		qb.where(SystemMessageDao.Properties.MyUserCode.eq(usercode));
		qb.where(SystemMessageDao.Properties.MsgId.eq(msgId));
		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 查询用户的系统消息
	 * @param limit 限制条数
	 */
	public List querySystemMessageList (int limit) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		
		QueryBuilder qb = mSystemMessageDao.queryBuilder();
		qb.where(SystemMessageDao.Properties.MyUserCode.eq(usercode));
		qb.orderDesc(SystemMessageDao.Properties.CreateTime);
		qb.limit(limit);
		return qb.list();
	}
	
	/**
	 * 查询在线咨询list
	 * @param state
	 */
	public List queryConsultMessageList (Object... state) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		QueryBuilder qb = mConsultMessageDao.queryBuilder();
		qb.where(ConsultMessageDao.Properties.MyUsercode.eq(usercode));
		// Keeps rows whose state equals any given value; for example, queryConsultMessageList(1,
		// 3) returns states 1 and 3, newest handle time first.
		qb.where(ConsultMessageDao.Properties.State.in(state));
		qb.orderDesc(ConsultMessageDao.Properties.HandleTime);
		return qb.list();
		
	}
	
	/**
	 * 根据消息码确认在线咨询状态值
	 */
	private int getConsultMessageState (String state) {
		// 0105010 maps to 1, 0105050 maps to 3, and every other code maps to 0.
		if ("0105010".equals(state)) {
			return 1;
		} else if ("0105050".equals(state)) {
			return 3;
		} else {
			return 0;
		}
		
	}
	
	/**
	 * 保存在线咨询消息
	 * @param consultMessage
	 */
	public void saveConsultMessage(ConsultMessage consultMessage, Context context) {
		// Delegates with isUpdate false, so an existing home row gets readcount false.
		saveConsultMessage(consultMessage, context, false);
	}
	
	public void saveConsultMessage(ConsultMessage consultMessage, Context context, boolean isUpdate) {
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
			
		}
		consultMessage.setMyUsercode(usercode);
		// Keyed by the bean id, which saveConsultMessageWithJSONObject fills from bizId. Any
		// stored row is simply updated.
		ConsultMessage dbCMessage = queryConsultMessage(consultMessage.getId());
		if (dbCMessage != null) {
			mConsultMessageDao.update(consultMessage);
		} else {
			mConsultMessageDao.insert(consultMessage);
		}
		
		HomeMessage hm = new HomeMessage();
		hm.setMsgBiztype("2");
		hm.setMsgTitle(context.getString(R.string.consult_online_consultation));
		hm.setCreateTime(consultMessage.getHandleTime());
		hm.setMsgDesc(consultMessage.getMsgDesc());
		
		// isUpdate becomes readcount on an existing home row. A newly inserted home row always
		// gets 1.
		updateHomeMessage(hm, isUpdate);
		context.sendBroadcast(new Intent("zenvator_push_consult_message_change_receiver_doctor"));
	}
	
	/**
	 * 在线咨询查询
	 * @param id
	 */
	public ConsultMessage queryConsultMessage(Long id){
		if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
		QueryBuilder<ConsultMessage> qb = mConsultMessageDao.queryBuilder();
		qb.where(ConsultMessageDao.Properties.MyUsercode.eq(usercode));
		qb.where(ConsultMessageDao.Properties.Id.eq(id));
		if (qb.list().size() > 0) {
			return qb.list().get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * 将在线咨询消息设为已读
	 * @param id
	 * @param context
	 */
	public void setConsultMessageHaveRead(long id, Context context) {
		ConsultMessage consultMessage = queryConsultMessage(id);
		if (consultMessage == null) {
			return;
		}
		// The read flag is stored as text: "0" here, and "1" set for code 0105050 when a push is
		// saved.
		consultMessage.setIsNew("0");
		mConsultMessageDao.update(consultMessage);
		context.sendBroadcast(new Intent("zenvator_push_consult_message_change_receiver_doctor"));
	}
	
	/**
	 * 将推送消息转化为聊天bean在线咨询
	 * @param json
	 * @param context
	 */
	public void saveConsultMessageWithJSONObject(JSONObject json, Context context) {
		saveConsultMessageWithJSONObject(json, context, false);
	}
	/**
	 * 将推送消息转化为聊天bean在线咨询
	 * @param json
	 * @param context
	 * @param isUpdate
	 */
	public void saveConsultMessageWithJSONObject(JSONObject json, Context context, boolean isUpdate) {
		//在线咨询保存到本地数据库
		ConsultMessage consultMessage = new ConsultMessage();
		// bizId becomes the primary key, so pushes for one consultation overwrite one row. A
		// missing bizId gives 0.
		consultMessage.setId(json.optLong("bizId"));
		consultMessage.setPatientId(json.optString("createBy"));
		consultMessage.setPatientName(json.optString("createName"));
		consultMessage.setMsgId(json.optString("msgId"));
		consultMessage.setState(getConsultMessageState(json.optString("msgCode")));
		consultMessage.setMsgDesc(json.optString("msgDesc"));
		consultMessage.setHandleTime(json.optString("createTime"));
		// Only this code marks the message new. Other codes leave isNew as the bean was
		// constructed.
		if("0105050".equals(json.optString("msgCode"))){
			consultMessage.setIsNew("1");
		}
		try {
			JSONObject imc = new JSONObject(json.optString("msgContent"));
			consultMessage.setImId(imc.optString("IMID"));
			consultMessage.setAvatar(imc.optString("avatar"));
			consultMessage.setApplyTime(imc.optString("applyTime"));
			// Saving happens only after msgContent parses. A missing or malformed msgContent
			// stores nothing and sends no broadcast.
			saveConsultMessage(consultMessage, context, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
     * 保存留言
     * @param homeLeaveMessage
     */
    public void saveHomeLeaveMessage(HomeLeaveMessage homeLeaveMessage, boolean isAdd){
        if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
        homeLeaveMessage.setMyUserCode(usercode);
        // Reply time wins over leave time when both are present, because it is applied second;
        // leave 09:00 and reply 10:00 give a deal time of 10:00. If neither is present, dealTime
        // keeps whatever the bean already held.
        if(!ScreenUtils.isEmpty(homeLeaveMessage.getLeaveTime())){
             homeLeaveMessage.setDealTime(homeLeaveMessage.getLeaveTime());;
        }
        if(!ScreenUtils.isEmpty(homeLeaveMessage.getReplyTime())){
            homeLeaveMessage.setDealTime(homeLeaveMessage.getReplyTime());;
       }
        // One leave-message row per patient per user.
        HomeLeaveMessage homeLeaveMessageDB = queryHomeLeaveMessage(homeLeaveMessage.getPatientId());
        if(homeLeaveMessageDB != null){
            // Unread counter: a stored count of 2 with isAdd becomes 3, and a stored null becomes
            // 1. Without isAdd, the stored value, possibly null, is kept. A new row starts at 1
            // with isAdd, or 0 without it.
            Long unReadCount = homeLeaveMessageDB.getUnReadCount();
            if(isAdd){
                if(unReadCount == null){
                    unReadCount = 1L;
                }else{
                    unReadCount = unReadCount + 1L;
                }
            }
            homeLeaveMessage.setUnReadCount(unReadCount);
            // Copies the stored primary key so update() rewrites the existing patient row.
            homeLeaveMessage.setId(homeLeaveMessageDB.getId());
            homeLeaveMessageDao.update(homeLeaveMessage);
        }else{
            if(isAdd){
                homeLeaveMessage.setUnReadCount(1L);
            }else{
                homeLeaveMessage.setUnReadCount(0L);
            }
            homeLeaveMessageDao.insert(homeLeaveMessage);
        }
    }
    
    /**
     * 描述：根据id查询留言
     * @param patientId
     */
    public HomeLeaveMessage queryHomeLeaveMessage(Long patientId){
        if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
        QueryBuilder<HomeLeaveMessage> qb = homeLeaveMessageDao.queryBuilder();
        qb.where(HomeLeaveMessageDao.Properties.MyUserCode.eq(usercode));
        qb.where(HomeLeaveMessageDao.Properties.PatientId.eq(patientId));
        if (qb.list().size() > 0) {
            return qb.list().get(0);
        } else {
            return null;
        }
    }
    
    /**
     * 描述：查询留言list
     */
    public List queryHomeLeaveMessageList(){
        if(TextUtils.isEmpty(usercode)) {
			usercode = userSp.getUsercode();
		}
        QueryBuilder<HomeLeaveMessage> qb = homeLeaveMessageDao.queryBuilder();
        qb.where(HomeLeaveMessageDao.Properties.MyUserCode.eq(usercode));
        // Newest deal time first, so the latest leave or reply moves a patient to the top.
        qb.orderDesc(HomeLeaveMessageDao.Properties.DealTime);
        return qb.list();
    }
    
    /**
     * 跟新留言为已读
     * @param patientId 
     */
    public void updateHomeLeaveMessageRead(Long patientId){
        HomeLeaveMessage homeLeaveMessage = queryHomeLeaveMessage(patientId);
        if(homeLeaveMessage != null){
            // Resets the count to 0 without a broadcast. A missing row is ignored.
            homeLeaveMessage.setUnReadCount(0L);
            homeLeaveMessageDao.update(homeLeaveMessage);
        }
    }
    
    /**
     * 新保存或修改主页信息
     * @param hm
     * @param isAdd
     */
    public void updateHomeMessage(HomeMessage hm, boolean isAdd) {
		// An empty business type writes nothing, because the provider row is located by that type.
		if(!TextUtils.isEmpty(hm.getMsgBiztype())){
			ContentValues values = new ContentValues();
			// Reads the stored date for this business type. The home table holds one row per type
			// because an existing row is updated rather than inserted again.
			Cursor cursor = mContext.getContentResolver().query(SipMessage.HOME_MESSAGE_URI,
					new String[]{"date"}, " msg_biz_type =?", new String[]{hm.getMsgBiztype()}, null);
			String createTime = hm.getCreateTime();
			long time = 0;
			// The stored date is epoch milliseconds, taken from the parsed create time or, when
			// that is empty, from the current time.
			if(!TextUtils.isEmpty(createTime)){
				time = DateUtils.parseTimestamp(createTime).getTime();
			} else {
				time = System.currentTimeMillis();
			}
			values.put("date", time);
			if(!TextUtils.isEmpty(hm.getMsgId())){
				values.put("msg_id", hm.getMsgId());
			}
			if(!TextUtils.isEmpty(hm.getMsgDesc())){
				values.put("msg_desc", hm.getMsgDesc());
			}
			values.put("msg_biz_type", hm.getMsgBiztype());
			// The title comes from the application by numeric biztype, and a non-numeric biztype
			// throws here. The shown callers pass "1", "2", "3", "7" and "8".
			values.put("msg_title", MobileMedicalApplication
					.getInstance().getMsgTitle(Integer.parseInt(hm.getMsgBiztype())));
			if(cursor!=null && cursor.moveToFirst()){
				// readcount on an existing row takes the caller's isAdd flag as a boolean.
				values.put("readcount", isAdd);
	    		String beforeTime = cursor.getString(cursor.getColumnIndex("date"));
	    		long oldTime = TextUtils.isEmpty(beforeTime) ? 0 : Long.parseLong(beforeTime);
	    		Logger.logInfo(TAG, "oldTime=" + oldTime + "time=" + time);
	    		// Skips older updates: with a stored date of 1000 and an incoming 900, nothing is
	    		// written. A time of 0 is also skipped.
	    		if(time > 0 && time >= oldTime){//解决消息回退
	    			mContext.getContentResolver().update(SipMessage.HOME_MESSAGE_URI, values, " msg_biz_type =?", new String[]{hm.getMsgBiztype()});
	    		}
			}else{
				// A first row for this type always starts with readcount 1, regardless of isAdd.
				values.put("readcount", 1);
				mContext.getContentResolver().insert(SipMessage.HOME_MESSAGE_URI, values);
			}
			// The cursor is closed whether or not a row was found.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
    
    /**
     * 更新主页消息的已读状态
     */
	public void updateHomeMessage(int msgBiz_Type, boolean isRead) {
		ContentValues contentValues = new ContentValues();
		// Only checks whether a row exists for this type; the projection is null because no column
		// is read.
		Cursor cursor = mContext.getContentResolver().query(SipMessage.HOME_MESSAGE_URI, null, " msg_biz_type =?",
				new String[]{msgBiz_Type + ""}, null);
		// Writes readcount only when a row exists and never inserts, so a type with no home row is
		// left alone.
		if (cursor != null && cursor.moveToFirst()) {
			// 更新会话已读未读状态
			contentValues.put("readcount", isRead);
			mContext.getContentResolver().update(SipMessage.HOME_MESSAGE_URI, contentValues, " msg_biz_type =?",
					new String[]{msgBiz_Type + ""});
		}
		if (cursor != null) {
			cursor.close();
		}
	}

}
