/*
 * Shows a doctor's patients grouped into six fixed categories, each with a count, and opens the
 * matching list when a row is tapped. initData builds six placeholder VipPackageBean rows with
 * count 0 and registers a receiver. onResume and VIP-change broadcasts call loadVipPackages, whose
 * PatientGroupTask replies through MyPatientTypeHandler into parseVipPackages, which fills in
 * counts by relation code. Taps start PatientListActivity or MyGroupListActivity with request code
 * 100, and onActivityResult either forwards a selected result in select mode or reloads the counts
 * when VIP state changed.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.PatientGroupTask;
import com.zenvator.doctor.model.VipPackageBean;
import com.zenvator.doctor.ui.adapter.VipPackageAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyPatientTypeFragment extends BaseCallFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private VipPackageAdapter adapter;
    /**
     * Holds six entries once initData has run; parseVipPackages writes to them by fixed index, so
     * it must not run before initData.
     */
    private ArrayList vipPackages = new ArrayList();
    /**
     * Public so onDestroy can unregister it; it is bound to this fragment so broadcasts reload the
     * counts.
     */
    public BroadcastReceiver vipChangeReceiver = new MyPatientTypeVipReceiver(this);
    /**
     * Used for registering the receiver and for progress dialogs; it stays null with the
     * no-argument constructor, and then no receiver is registered.
     */
    Context context;
    /**
     * Set by PatientTypeListActivity: a patient tapped in a category's list becomes that screen's
     * result ("patient") and the screen closes.
     */
    private boolean selectMode;

    public MyPatientTypeFragment() {
    }

    /**
     * Must be set before any row is tapped, because both onItemClick and onActivityResult read it.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * getActivity() returns null before the fragment is attached, so when con is null the fallback
     * in this constructor normally leaves context null.
     */
    public MyPatientTypeFragment(Context con) {
        this.context = con;
        if (context == null) {
            context = getActivity();
        }
    }

    /**
     * Receives PatientGroupTask replies and passes them to parseVipPackages through
     * MyPatientTypeHandler.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new MyPatientTypeHandler(this);

    /**
     * Registers only when context is set; onDestroy applies the same check, so it never tries to
     * unregister a receiver that was not registered.
     */
    private void registerVipChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("zenvator_push_vip_change_receiver_doctor");
        if (context != null) {
            context.registerReceiver(vipChangeReceiver, intentFilter);
        }
    }

    /**
     * Maps each entry's relation code to a fixed row: 2 to row 0, 1 to row 1, 0 to row 2, 5 to row
     * 3, 11 to row 4 and 7 to row 5. For example, {"relation":"1","peopleCount":"8"} sets row 1 to
     * type 1 with count 8. Other codes are skipped, and rows missing from the reply keep their
     * earlier values.
     */
    final void parseVipPackages(String json) {
        // An empty or null body skips parsing but still rebinds the adapter below.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    // optJSONObject yields null for an entry that is not an object, and the next
                    // call then throws; the catch ends the loop at that point and keeps the rows
                    // already updated.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String relation = jsonObject.optString("relation");
                    if (relation.equals("5")) {
                        ((VipPackageBean) vipPackages.get(3)).setPackType("5");
                        ((VipPackageBean) vipPackages.get(3)).setPeopleCount(jsonObject.optString("peopleCount"));
                    } else if (relation.equals("0")) {
                        ((VipPackageBean) vipPackages.get(2)).setPackType("0");
                        ((VipPackageBean) vipPackages.get(2)).setPeopleCount(jsonObject.optString("peopleCount"));
                    } else if (relation.equals("1")) {
                        ((VipPackageBean) vipPackages.get(1)).setPackType("1");
                        ((VipPackageBean) vipPackages.get(1)).setPeopleCount(jsonObject.optString("peopleCount"));
                    } else if (relation.equals("2")) {
                        ((VipPackageBean) vipPackages.get(0)).setPackType("2");
                        ((VipPackageBean) vipPackages.get(0)).setPeopleCount(jsonObject.optString("peopleCount"));
                    } else if (relation.equals("11")) {
                        ((VipPackageBean) vipPackages.get(4)).setPackType("11");
                        ((VipPackageBean) vipPackages.get(4)).setPeopleCount(jsonObject.optString("peopleCount"));
                    } else if (relation.equals("7")) {
                        //群病历
                        ((VipPackageBean) vipPackages.get(5)).setPackType("7");
                        ((VipPackageBean) vipPackages.get(5)).setPeopleCount(jsonObject.optString("peopleCount"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Also runs after a parse error, so the list shows whatever counts were set before the
        // error.
        adapter.setItems(vipPackages);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * Asynchronous: the reply reaches handler, which dismisses the progress dialog whatever the
     * outcome.
     */
    final void loadVipPackages() {
        new PatientGroupTask(handler, getActivity()).sendRequest();
    }

    @Override
    public void bindLisrener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_patient, container, false);
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from appending a second set of six rows.
        vipPackages.clear();
        // The six rows match the six fixed indexes that parseVipPackages writes and the row-5
        // check in onItemClick.
        for (int i = 0; i < 6; i++) {
            VipPackageBean vipPackageData = new VipPackageBean();
            vipPackageData.setPeopleCount("0");
            vipPackages.add(vipPackageData);
        }

        //填充数据
        adapter = new VipPackageAdapter(getActivity());
        adapter.setItems(vipPackages);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Registration comes after the rows exist, so a broadcast that arrives early triggers a
        // reload into a list that is already populated.
        registerVipChangeReceiver();
    }

    @Override
    public void initHolder(View mRootLayout) {
        listView = (ListView) mRootLayout.findViewById(R.id.lvMyPatientType);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // In select mode any OK result, from either started screen, is passed up unchanged and the
        // host activity closes.
        if (selectMode && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
            return;
        }
        // Only request 100 with result 200 is handled here; that result is expected to carry an
        // Intent, and its isVipStateChanged flag (false by default) decides whether the counts are
        // fetched again.
        if (requestCode == 100 && resultCode == 200) {
            boolean isVipStateChanged = data.getBooleanExtra("isVipStateChanged", false);
            if (isVipStateChanged) {
                playProgressDialog(context);
                loadVipPackages();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // the receiver is only registered when a context was available
        if (vipChangeReceiver != null && context != null) {
            context.unregisterReceiver(vipChangeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 5 is the relation-7 row, which opens the group list rather than a patient list.
        if (position == 5) {//跳到群病历界面
            Intent intent = new Intent(getActivity(), MyGroupListActivity.class);
            intent.putExtra("from", "MyPatientTypeFragment");
            startActivityForResult(intent, 100);
        } else {
            // Every other row passes its row index as "position", and selectMode as "select".
            Intent intent = new Intent(getActivity(), PatientListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putBoolean("select", selectMode);
            intent.putExtras(bundle);
            startActivityForResult(intent, 100);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the counts again on every resume; the zero placeholders from initData show until
        // the first reply arrives.
        loadVipPackages();
    }

}
