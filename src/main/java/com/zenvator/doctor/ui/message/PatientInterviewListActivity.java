/*
 * Lists the interviews stored for one patient, whose id and name come from the intent. Each resume
 * sends FaceDiagnoseNewMsgRequest with handler as the callback, and saveInterviewFromJson stores a
 * returned interview before refreshList reloads the list from NewDBHelper. A receiver for the
 * interview-change action is registered in initData and unregistered in onDestroy. The patient's
 * messages are marked read on pause, and on refresh while this screen is on top.
 */
package com.zenvator.doctor.ui.message;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.request2.FaceDiagnoseNewMsgRequest;
import com.zenvator.doctor.ui.adapter.InterviewListAdapter2;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 患者清单列表页面
 * 
 */
public class PatientInterviewListActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener
{
    Context context;
    /**
     * Passed as the callback to every FaceDiagnoseNewMsgRequest built in requestList.
     */
    Handler handler = new PatientInterviewListHandler(this);
    private InterviewListAdapter2 adapter;
    /**列表 */
    AutoListView listView;
    private TextView noResultText;
    String patientId;// 患者Id
    private String patientName;
    private List interviews;

    /** 重新加载列表 */
    final void refreshList() {
        interviews = NewDBHelper.getInstance(context).queryInterviewDetailList(patientId);
        adapter.setItems(interviews);
        adapter.notifyDataSetChanged();        
        
        // A null or empty result switches to the translucent background; any item gives the gray
        // list background.
        if (interviews != null && interviews.size() > 0) {
            listView.setBackgroundResource(R.color.list_gray);
        } else {
            listView.setBackgroundResource(R.drawable.translucent_background);            
        }
        
        // 设置消息已查阅
        if(isTopActivity()){
        	NewDBHelper.getInstance(context).setInterviewPatientMsgIsRead(patientId);
        }
    }

    /** 保存面诊，拿到面诊后，刷新列表 */
    void saveInterviewFromJson(String jsonStr){
     // 加载数据 1.取Json数据
        JSONObject jsonKey;
        try
        {
            jsonKey = new JSONObject(jsonStr);
            JSONObject jsonInfo = jsonKey.optJSONObject("faceDiagnose");
            //保存病患信息
            if(jsonInfo != null && jsonInfo.has("createTime"))//面诊数据可能为空
            {
            	NewDBHelper.getInstance(context).saveInterviewAndPatient(
            	        jsonInfo, context);
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        
      
        refreshList();
    }


    /** 请求数据 */
    void requestList(boolean needProgressDialog) {
    	FaceDiagnoseNewMsgRequest request = new FaceDiagnoseNewMsgRequest(
    			handler, context);
    	request.handleResponse(patientId + "");
    	request.execute();
    	// onResume asks for the progress dialog; passing false sends the request without one.
    	if (needProgressDialog) {
    		playProgressDialog(context);
    	}

    }
    
    private boolean isTopActivity() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task's top activity is inspected. getLocalClassName lacks the package
        // prefix, so a substring test against the full class name decides the result.
        String topActivityName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        if (!topActivityName.contains(getLocalClassName())) {
            return false;
        } else {
            return true;
        }
	}
    

        
    @Override
    public void bindListener()
    {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId()
    {
        context = this;
        return R.layout.activity_patient_interviewlist;
    }

    @Override
    public void initData()
    {
        patientId = getIntent().getStringExtra("patientId");        
        patientName = getIntent().getStringExtra("patientName");
        setSubPageTitle(patientName,true);
        adapter = new InterviewListAdapter2(context);
        interviews = new ArrayList();
        listView.setAdapter(adapter);
        refreshList();
        // The receiver is registered only after the adapter and the first load are in place.
        registerRefreshReceiver();
    }
    
    /**
     * 注册患者会诊单广播接收器
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zenvator_push_interview_change_receiver_doctor");
        if(context != null) { 
            // context is set in getLayoutId, and registration is skipped while it is still null.
            context.registerReceiver(refreshReceiver, filter);
        }
    }
    
    /**
     * 广播接收器
     */
    public BroadcastReceiver refreshReceiver = new PatientInterviewChangeReceiver(this);

    @Override
    public void initHolder()
    {
    	
	    listView = (AutoListView) findViewById(R.id.lv_interviewlist);
	    noResultText = (TextView)findViewById(R.id.tv_no_result);
	    // The pull-to-refresh listener and the history button each get a reference to this
	    // activity.
	    listView.setOnRefreshListener(new PatientInterviewRefreshListener(this));
	    Button button = (Button) findViewById(R.id.btnMenu);
	    button.setText(getString(R.string.lable_history_interview));
	    button.setOnClickListener(new MoreRecordsClickListener(this));
        initLayoutParams();
    }

    @Override
    public void initLayoutParams()
    {
    	
    }

    
    
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
    	
        
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	unregisterReceiver(refreshReceiver);
    }
    
   
    
    @Override
    protected void onPause() {
        super.onPause();
        //设置消息已查阅
        NewDBHelper.getInstance(context).setInterviewPatientMsgIsRead(patientId);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // A fresh request with a progress dialog is sent every time the screen comes to the front,
        // including the first start.
        requestList(true);
    }
}
