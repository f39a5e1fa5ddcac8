/*
 * Sends the tapped template's content back to the caller with result code 1000, then closes the
 * selection screen.
 */
package com.zenvator.doctor.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.model.TemplateBean;

class TemplateItemClickListener implements AdapterView.OnItemClickListener {

    final TemplateSelectActivity activity;

    TemplateItemClickListener(TemplateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position indexes straight into the activity's templates list, so that list must keep the
        // same order as the rows shown in the adapter view.
        String content = ((TemplateBean) activity.templates.get(position)).getContent();
        intent.putExtra("content", content);
        activity.setResult(1000, intent);
        activity.finish();
    }
}
