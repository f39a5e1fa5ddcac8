package dao;

import android.content.Intent;
import android.text.TextUtils;

import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.bean.BookRegBean;
import com.zenvator.doctor.bean.ConsultMsgContent;
import com.zenvator.doctor.bean.NoticeMsgContent;
import com.zenvator.doctor.bean.PatientMsgContent;
import com.zenvator.doctor.bean.SpecialService;
import com.zenvator.doctor.bean.TieredMedicalBean;
import com.zenvator.doctor.bean.VipMsgContent;
import com.zenvator.doctor.bean.db.LyBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.utils.JsonBeanMapper;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import config.ActionNames;

/**
 * The local store of the business messages (MsgBean rows of the LitePal database) of the logged-in
 * user: paged reads by business type, the unhandled/handled split, read marks, the per-type "has
 * new" flag, and storing what the message list request brings. Each read message gets its content
 * object (the type's bean made from msgContent). Screens of other versions name the same steps
 * differently (queryMsgList, loadMessages, setActive ...); those names lead to the same step.
 */
public class MessageManager {

    private static MessageManager instance;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    private static String userId() {
        return ActionNames.getInstance().getString("userId");
    }

    /**
     * The bean of a type's msgContent; null for types whose rows show the message's own text (3:
     * consultations read their msgContent JSON themselves). 6, 8 and 9 are the types given to the
     * registration, referral and notice lists.
     */
    static Class<? extends Serializable> contentClass(int bizType) {
        switch (bizType) {
            case 2:
            case 20:
                return PatientMsgContent.class;
            case 21:
                return SpecialService.class;
            case 4:
                return MzBean.class;
            case 5:
                return LyBean.class;
            case 6:
                return BookRegBean.class;
            case 7:
                return VipMsgContent.class;
            case 8:
                return ConsultMsgContent.class;
            case 9:
                return NoticeMsgContent.class;
            case 26:
                return TieredMedicalBean.class;
            default:
                return null;
        }
    }

    private static List<MsgBean> withContent(List<MsgBean> list) {
        for (MsgBean bean : list) {
            Class<? extends Serializable> type = contentClass(bean.getMsgBiztype());
            if (type != null && !TextUtils.isEmpty(bean.getMsgContent())) {
                try {
                    bean.setMsgContentObj(JsonBeanMapper.jsonToObject(new JSONObject(bean.getMsgContent()), type));
                } catch (JSONException e) {
                    bean.setMsgContentObj(null);
                }
            }
        }
        return list;
    }

    /** Newest first; limit 0 or less reads all from offset. */
    public List<MsgBean> queryMsgs(int bizType, int limit, int offset) {
        return withContent(LitePal.where("userId=? and msgBiztype=?", userId(), String.valueOf(bizType))
                .order("createTime desc").limit(limit > 0 ? limit : -1).offset(offset).find(MsgBean.class));
    }

    public List<MsgBean> queryMsgList(int bizType, int limit, int offset) {
        return queryMsgs(bizType, limit, offset);
    }

    public List<MsgBean> loadMessages(int bizType, int limit, int offset) {
        return queryMsgs(bizType, limit, offset);
    }

    public List<MsgBean> queryMessages(int bizType, int limit, int offset) {
        return queryMsgs(bizType, limit, offset);
    }

    public List<MsgBean> getMessages(int bizType) {
        return queryMsgs(bizType, 0, 0);
    }

    public List<MsgBean> getMessageList(int bizType) {
        return queryMsgs(bizType, 0, 0);
    }

    /**
     * handled false: the messages still waiting for the doctor (code 0000000); true: the others
     * (history). With an orgId only that organisation's messages.
     */
    public List<MsgBean> queryHandleMsgs(int bizType, boolean handled, String orgId, int limit, int offset) {
        List<String> args = new ArrayList<String>();
        args.add(userId());
        args.add(String.valueOf(bizType));
        args.add(MsgBean.CODE_TODO);
        String where = "userId=? and msgBiztype=? and msgCode" + (handled ? "<>?" : "=?");
        if (!TextUtils.isEmpty(orgId)) {
            where += " and orgId=?";
            args.add(orgId);
        }
        return withContent(LitePal.where(where, args.toArray(new String[0])).order("createTime desc")
                .limit(limit > 0 ? limit : -1).offset(offset).find(MsgBean.class));
    }

    public MsgBean findMsgBean(int bizType, String bizId) {
        List<MsgBean> list = LitePal.where("userId=? and msgBiztype=? and bizId=?", userId(),
                String.valueOf(bizType), bizId).find(MsgBean.class);
        return list.isEmpty() ? null : withContent(list).get(0);
    }

    /** Marks all messages of the type (and organisation, when given) read. */
    public void markRead(int bizType, String orgId) {
        List<MsgBean> list = TextUtils.isEmpty(orgId) ? queryMsgs(bizType, 0, 0)
                : LitePal.where("userId=? and msgBiztype=? and orgId=?", userId(), String.valueOf(bizType), orgId)
                        .find(MsgBean.class);
        for (MsgBean bean : list) {
            if (bean.isNew()) {
                markRead(bean);
            }
        }
    }

    public void markRead(MsgBean bean) {
        MsgBean stored = stored(bean);
        if (stored != null) {
            stored.setNew(false);
            stored.save();
        }
    }

    public void markAsRead(MsgBean bean) {
        markRead(bean);
    }

    /** Whether the type has messages the doctor has not looked at (shown on the message overview). */
    public void updateHasNew(int bizType, boolean hasNew) {
        ActionNames.getInstance().putBoolean("msg_has_new_" + userId() + "_" + bizType, hasNew);
    }

    public boolean hasNew(int bizType) {
        return ActionNames.getInstance().getBoolean("msg_has_new_" + userId() + "_" + bizType);
    }

    public void setUnreadState(int bizType, boolean hasNew) {
        updateHasNew(bizType, hasNew);
    }

    public void setActive(int bizType, boolean hasNew) {
        updateHasNew(bizType, hasNew);
    }

    public void setViewing(int bizType, boolean hasNew) {
        updateHasNew(bizType, hasNew);
    }

    /**
     * Writes a newer time and description (and title, when not empty) into the stored message;
     * with notify the screens of its type are told to reload.
     */
    public void updateMessage(MsgBean bean, String time, String title, String desc, boolean notify) {
        if (!TextUtils.isEmpty(time)) {
            bean.setCreateTime(time);
        }
        if (!TextUtils.isEmpty(title)) {
            bean.setMsgTitle(title);
        }
        bean.setMsgDesc(desc);
        save(bean);
        if (notify) {
            MobileMedicalApplication.getInstance().sendBroadcast(new Intent(ActionNames.getMsgAction(bean.getMsgBiztype())));
        }
    }

    public void updateMsg(MsgBean bean, String time, String title, String desc) {
        updateMessage(bean, time, title, desc, false);
    }

    /**
     * A handling request's reply: the message takes the code and description the server gives
     * (data.msgCode/msgDesc), or defaultCode when the reply has none, and is stored.
     */
    public void applyResult(MsgBean bean, JSONObject reply, String defaultCode) {
        JSONObject data = reply.optJSONObject("data");
        String code = data == null ? "" : data.optString("msgCode");
        bean.setMsgCode(TextUtils.isEmpty(code) ? defaultCode : code);
        if (data != null && !TextUtils.isEmpty(data.optString("msgDesc"))) {
            bean.setMsgDesc(data.optString("msgDesc"));
        }
        if (data != null && !TextUtils.isEmpty(data.optString("msgContent"))) {
            bean.setMsgContent(data.optString("msgContent"));
        }
        save(bean);
        withContentKeepingOwn(bean);
    }

    private static void withContentKeepingOwn(MsgBean bean) {
        Serializable own = bean.getMsgContentObj();
        List<MsgBean> one = new ArrayList<MsgBean>();
        one.add(bean);
        withContent(one);
        if (bean.getMsgContentObj() == null) {
            bean.setMsgContentObj(own);
        }
    }

    /**
     * Stores one message of the list reply: a message already stored (same type and bizId) is
     * updated and keeps its read mark unless its code changed; a new one is stored unread.
     * Returns true when the message is new or changed.
     */
    public boolean store(JSONObject item) {
        MsgBean bean = JsonBeanMapper.jsonToObject(item, MsgBean.class);
        if (bean == null || TextUtils.isEmpty(bean.getBizId())) {
            return false;
        }
        bean.setUserId(userId());
        MsgBean old = stored(bean);
        boolean changed = old == null || !TextUtils.equals(old.getMsgCode(), bean.getMsgCode())
                || !TextUtils.equals(old.getCreateTime(), bean.getCreateTime());
        bean.setNew(old == null || changed || old.isNew());
        if (old != null) {
            old.delete();
        }
        bean.save();
        return changed;
    }

    /** A message read from the store is updated in place; one that came through an Intent replaces the stored row. */
    private void save(MsgBean bean) {
        if (!bean.isSaved()) {
            MsgBean old = stored(bean);
            if (old != null) {
                old.delete();
            }
            bean.setUserId(userId());
        }
        bean.save();
    }

    private MsgBean stored(MsgBean bean) {
        List<MsgBean> list = LitePal.where("userId=? and msgBiztype=? and bizId=?", userId(),
                String.valueOf(bean.getMsgBiztype()), bean.getBizId()).find(MsgBean.class);
        return list.isEmpty() ? null : list.get(0);
    }
}
