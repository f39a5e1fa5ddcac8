/*
 * Returns the tapped hospital to the calling activity and closes the picker. The keys "hosId",
 * "provinceId", "cityId" and "hosName" match those the profile screen reads for its hospital
 * request.
 */
package com.zenvator.doctor.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvator.doctor.model.AreaBean;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {
    final SelectHospitalActivity activity;

    HospitalItemClickListener(SelectHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.hospitalAdapter.setSelectedPosition(position);
        activity.hospitalAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        // Province and city come unchanged from the activity's own fields. Only the hospital ID
        // and name are taken from the tapped AreaBean.
        intent.putExtra("provinceId", activity.provinceId);
        intent.putExtra("cityId", activity.cityId);
        intent.putExtra("hosId", ((AreaBean) activity.hospitals.get(position)).getAreaId());
        intent.putExtra("hosName", ((AreaBean) activity.hospitals.get(position)).getAreaName());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
