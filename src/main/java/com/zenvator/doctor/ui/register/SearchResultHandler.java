/*
 * Handles a page of speciality results for whichever list is showing, chosen by the keyword: empty
 * means the room's list and pageIndex, otherwise the search list and icdPageIndex. Success (1005)
 * appends rows, reports the page size to the list for load-more, re-checks new rows already
 * selected, and shows the empty message only when the adapter has no rows; failure (1006) shows
 * the error. Every message ends by resetting the load trigger and dismissing the progress dialog.
 */
package com.zenvator.doctor.ui.register;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenvator.doctor.model.SpecialityBean;
import com.zenvator.doctor.ui.adapter.SpecialityListAdapter;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;

class SearchResultHandler implements Handler.Callback {

    final SearchSpecialityActivity activity;

    SearchResultHandler(SearchSpecialityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An empty keyword means the room's speciality list is shown, otherwise the search results
        boolean isSearch = "".equals(activity.keyword);

        AutoListView list;
        if (isSearch) {
            list = activity.specialityList;
        } else {
            list = activity.icdList;
        }

        SpecialityListAdapter adapter;
        if (isSearch) {
            adapter = activity.specialityAdapter;
        } else {
            adapter = activity.icdAdapter;
        }

        switch (msg.what) {
            case 1005:
                // The page counter advances even when the page comes back empty, so the next
                // load-more asks for the following page.
                if (isSearch) {
                    activity.pageIndex++;
                } else {
                    activity.icdPageIndex++;
                }
                // Only rows from originSize onward are checked, e.g. with 20 rows shown and 10
                // new, indices 20 to 29; earlier rows keep their state.
                int originSize = adapter.getCount();
                ArrayList<SpecialityBean> specialities = (ArrayList<SpecialityBean>) msg.obj;
                if (specialities != null && specialities.size() > 0) {
                    list.setResultSize(specialities.size());
                    adapter.addAll(specialities);
                } else {
                    list.setResultSize(0);
                }
                for (int i = originSize; i < adapter.getCount(); i++) {
                    SpecialityBean bean = (SpecialityBean) adapter.getItem(i);
                    for (SpecialityBean s : activity.selectedSpecialities) {
                        if (s.getIcdId().equals(bean.getIcdId())) {
                            list.setItemChecked(i, true);
                            break;
                        }
                    }
                }
                if (adapter.getCount() > 0) {
                    activity.emptyText.setVisibility(View.GONE);
                } else {
                    activity.emptyText.setVisibility(View.VISIBLE);
                }
                break;
            case 1006:
                list.setResultSize(0);
                activity.emptyText.setVisibility(View.VISIBLE);
                activity.playShortToast(msg.obj.toString());
                break;
            default:
                break;
        }
        list.resetLoadTrigger();
        activity.dismissProgressDialog();
        return false;
    }
}
