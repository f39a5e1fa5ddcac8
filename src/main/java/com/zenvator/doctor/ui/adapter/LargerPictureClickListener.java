/*
 * Opens LoadLargerViewActivity when a picture is tapped, passing the adapter's whole image list,
 * its lookId and the tapped position so the viewer starts at that picture.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;

import java.io.Serializable;

class LargerPictureClickListener implements View.OnClickListener {
    final MedicalDetailAdapter adapter;
    final int position;

    LargerPictureClickListener(MedicalDetailAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, LoadLargerViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "MedicalDetailActivity");
        // The cast needs the list set on the adapter to be Serializable; an ArrayList is, while a
        // list that is not throws ClassCastException here.
        bundle.putSerializable("pictureShowList", (Serializable) adapter.items);
        bundle.putString("patientId", adapter.lookId);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
