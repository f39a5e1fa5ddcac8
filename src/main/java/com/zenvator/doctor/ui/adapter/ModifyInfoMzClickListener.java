/*
 * Click handler for a state 4 interview-sheet row. It keeps the adapter and the row's
 * InterviewDetail from bind time. On click it starts ModifyInfoMzActivity through the adapter's
 * package-level context and passes the detail as the "model" extra.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.view.View;

import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.ui.consult.ModifyInfoMzActivity;

/**
 * @ClassName ModifyInfoMzClickListener
 * @Description 编辑诊断信息
 */

class ModifyInfoMzClickListener implements View.OnClickListener {

    private final com.zenvator.doctor.ui.adapter.InterviewListAdapter2 adapter;
    private final InterviewDetail detail;

    ModifyInfoMzClickListener(InterviewListAdapter2 adapter, InterviewDetail detail) {
        this.adapter = adapter;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                ModifyInfoMzActivity.class);
        intent.putExtra("model", detail);
        adapter.context.startActivity(intent);
    }
}
