/*
 * Holds one pushed notification as received: its identity, title and texts, recipient, timestamps,
 * send/read/deal status, linked business id and type, creator and refusal details. Every field is
 * a String that starts as null and is set and read through plain accessors in any order. The block
 * comment below gives the meaning and an example for most keys. getUsercode has no field behind it
 * and returns a fixed literal. toString lists every field for logging.
 */
package com.zenvator.doctor.model;

import java.io.Serializable;

public class PushMessageBean implements Serializable {//推送消息列表实体

	/*
	"msgId":"2016122710092100001",	    消息ID
	"dealTime":"19-01-01",	            处理时间
	"createTime":dd,	                创建时间
	"msgTitle": 'title'	                标题
	"sendTo": "sendTo"	                接收人
	"msgDesc": "content",	            信息描述
	"overTime":"19-01-01",	            覆盖时间
	"sendTime":"19-01-01",	            发送时间
	"sendStatus": "1",	                发送状态  0未推送,1已推送
	"sysTime": 19-01-01,	            系统时间
	“msgIsoperat": "0" ,	            是否需要操作，0无，其他为需要操作的病人id
	“msgCode”:“0001”	                Tag码
	“msgContent”:“点击查看sadsadsa”	Push内容
	bizId:bizid	                        业务ID
	msgBiztype:bizType	                业务类型
	dealStatus:0			            处理状态：0未处理，1已处理
	isRead:0			                是否已读：0未读，1已读
	state:1				                状态
	createBy:1				            创建人
	createName				            创建者名称
	*/
    String msgId;
    /**
     * No parsing happens here, so each time value keeps whatever format the sender used.
     */
    String dealTime;
    String createTime;
    String msgTitle;
    String sendTo;
    String msgDesc;
    String overTime;
    String sendTime;
    String sendStatus;
    String sysTime;
    /**
     * Because msgIsoperat holds either "0" or a patient id, test it with "0".equals(...) rather
     * than treating it as a boolean or a number.
     */
    String msgIsoperat;
    String msgCode;

    String msgContent;

    String bizId;

    String msgBiztype;
    /**
     * dealStatus and isRead are independent; setting one to "1" never changes the other.
     */
    String dealStatus;
    String isRead;
    String state;

    /**
     * refuseReason and handleTime start as null like the other fields and are printed at the end
     * of toString.
     */
    String refuseReason;
    String createBy;
    String createName;
    String handleTime;

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getMsgBiztype() {
		return msgBiztype;
	}

	public void setMsgBiztype(String msgBiztype) {
		this.msgBiztype = msgBiztype;
	}

	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * Returns the same literal on every call, whatever the object's state. There is no usercode
	 * field or setter, so code that writes a usercode property has nowhere to store it.
	 */
	public String getUsercode() {
		return "100000000001";
	}

	/**
	 * msgCode is kept as text so that leading zeros, as in "0001", survive; parsing it to an int
	 * would lose them.
	 */
	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgCode() {
		return msgCode;
	}


	/**
	 * Getters return stored values unchanged, so any field that was never set reads as null.
	 */
	public String getMsgId() {
        return msgId;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getSendTo() {
        return sendTo;
    }


    public String getMsgDesc() {
        return msgDesc;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getSysTime() {
        return sysTime;
    }

    public String getMsgIsoperat() {
        return msgIsoperat;
    }

	public String getRefuseReason() {
		return refuseReason;
	}

	public String getHandleTime() {
		return handleTime;
	}

	/**
	 * Setters store values exactly as given, including null, with no validation.
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}

	public void setMsgDesc(String msgDesc) {
		this.msgDesc = msgDesc;
	}

	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSendStatus(String sendStatus) {
		this.sendStatus = sendStatus;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public void setMsgIsoperat(String msgIsoperat) {
		this.msgIsoperat = msgIsoperat;
	}

	@Override
	public String toString() {
		// Prints all twenty-two fields unquoted, with handleTime and refuseReason last; any unset
		// field shows as null.
		return "PushMessageBean [msgId=" + msgId + ", dealTime=" + dealTime
				+ ", createTime=" + createTime + ", msgTitle=" + msgTitle
				+ ", sendTo=" + sendTo + ", msgDesc=" + msgDesc
				+ ", overTime=" + overTime + ", sendTime=" + sendTime
				+ ", sendStatus=" + sendStatus + ", sysTime=" + sysTime
				+ ", msgIsoperat=" + msgIsoperat + ", msgCode=" + msgCode
				+ ", msgContent=" + msgContent + ", bizId=" + bizId
				+ ", msgBiztype=" + msgBiztype + ", dealStatus=" + dealStatus
				+ ", isRead=" + isRead + ", state=" + state + ", createBy="
				+ createBy + ", createName=" + createName + ", handleTime="
				+ handleTime+", refuseReason=" + refuseReason + "]";
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}
}
