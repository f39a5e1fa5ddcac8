/*
 * When an area row is tapped, narrows the area list to a fixed left column and pushes the fragment
 * frame right by the same amount, so the two sit side by side. It then highlights the tapped row
 * and swaps in a CityListFragment built from that area's ID.
 */
package com.zenvator.doctor.ui.register;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.utils.ScreenUtils;

class AreaItemClickListener implements AdapterView.OnItemClickListener {
    final SelectAreaActivity activity;

    AreaItemClickListener(SelectAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list width and the frame's left margin are both widthPx(360). If one changes and the
        // other does not, the city frame overlaps the list or leaves a gap.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ScreenUtils.widthPx(360),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        activity.areaList.setLayoutParams(listParams);

        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams.setMargins(ScreenUtils.widthPx(360), 0, 0, 0);
        activity.areaFrame.setLayoutParams(frameParams);

        // The selected position is set before notifyDataSetChanged so that the redraw highlights
        // the new row.
        activity.areaAdapter.setSelectedPosition(position);
        activity.areaAdapter.notifyDataSetChanged();
        String areaId = ((AreaBean) activity.areas.get(position)).getAreaId();
        activity.areaFragment = new CityListFragment(areaId);
        // Each tap opens a fresh transaction, and replace drops whichever city fragment was shown
        // before.
        activity.transaction = activity.getSupportFragmentManager().beginTransaction();
        activity.transaction.setTransition(4099);
        activity.transaction.replace(R.id.frame_area, activity.areaFragment);
        activity.transaction.commit();
    }
}
