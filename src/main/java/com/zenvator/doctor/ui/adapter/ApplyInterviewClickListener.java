/*
 * Click handler for a pending interview-application row (state 1). It keeps the adapter and the
 * row's InterviewDetail from bind time. On click it starts ApplyInterviewActivity through the
 * adapter's package-level context and passes the detail as the "model" extra.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.ui.message.ApplyInterviewActivity;

/**
 * @ClassName ApplyInterviewClickListener
 * @Description 申请面诊单点击事件
 */

class ApplyInterviewClickListener implements View.OnClickListener {

    private final InterviewListAdapter2 adapter;
    private final InterviewDetail detail;

    ApplyInterviewClickListener(InterviewListAdapter2 adapter, InterviewDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // 跳转到面诊申请页面
        Intent intent = new Intent(adapter.context,
                ApplyInterviewActivity.class);
        intent.putExtra("model", detail);
        adapter.context.startActivity(intent);
    }
}
