/*
 * Groups the child views of one payment row so PaymentRecordAdapter.getView can fill them after
 * lookup; a new instance is made on each getView call, not kept as the row's tag, and it holds its
 * adapter.
 */
package com.zenvator.doctor.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class PaymentViewHolder {
    /**
     * 支付时间
     */
    TextView dateText;
    /**
     * 结算状态
     */
    TextView stateText;
    /**
     * 金额
     */
    TextView paymentText;
    /**
     * 服务类型
     */
    TextView typeText;
    /**
     * 患者姓名与服务名称
     */
    TextView doctorNameText;
    /**
     * 横线
     */
    View divider;
    /**
     * 整个布局
     */
    LinearLayout historyLayout;
    final PaymentRecordAdapter adapter;

    PaymentViewHolder(PaymentRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
