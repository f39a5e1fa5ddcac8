/*
 * Callback the adapter uses to report a deal-button tap together with that row's MemberService.
 */
package com.zenvator.doctor.ui.message.service;

import com.zenvator.doctor.db.bean.MemberService;

/**
 * 会员服务消息 处理
 * 
 */
public interface MemberServiceDealListener {
	void onDealClick(MemberService Service);
}
