/*
 * Shows one interview request, received as an InterviewDetail under the "model" extra, with two
 * buttons that share ApplyInterviewClickListener. applyHandler opens AddMzActivity for a result,
 * and sendHandler records a rejection with the typed reason. Both handlers and onActivityResult
 * call markOutOfTime, markProcessed or rejectWithReason. Each of these sets a state number on
 * interviewDetail, updates the patient's operation text when the patient row exists, and saves
 * both through NewDBHelper.
 */
package com.zenvator.doctor.ui.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.db.bean.InterviewDetail;
import com.zenvator.doctor.db.bean.InterviewPaitent;
import com.zenvator.doctor.db.impl.NewDBHelper;
import com.zenvator.doctor.utils.DateUtils;

public class ApplyInterviewActivity extends MobileMedicalActivity
{

    /**
     * ApplyInterviewResultHandler reads the typed reason from this field when it handles code
     * 1005.
     */
    public EditText reasonEdit;
    public View titleTypeView;
    public TextView titleName;
    public TextView noButton;
    public TextView okButton;
    private TextView nameContent;
    private LinearLayout friendNameLayout;
    private TextView friendNameContent;
    private LinearLayout friendTelLayout;
    private TextView friendTelContent;
    private TextView descContent;
	private TextView timeText;

    private Bundle extras;
    /**
     * Read by both handlers and by the state-changing methods; initData leaves it null when the
     * extra holds no detail.
     */
    InterviewDetail interviewDetail;
    Context context;

    @SuppressLint("HandlerLeak")
    Handler applyHandler = new ApplyInterviewHandler(this);

    @SuppressLint("HandlerLeak")
    Handler sendHandler = new ApplyInterviewResultHandler(this); 
    
    
    View.OnClickListener clickListener = new ApplyInterviewClickListener(this);
    


	/**
	 * Sets state 8 and, when a patient row exists for the detail's patient id, replaces its
	 * operation text. The patient, even when null, is then saved together with the detail.
	 */
	final void markOutOfTime() {
		System.out.println("dev=========================================setInterviewStateOutTime");
		// 设置会诊单已过期
		interviewDetail.setState(8);
		InterviewPaitent patient = NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
		if (patient != null) {
			patient.setOpertionContent(getString(R.string.interview_doctor_desc_state_8));
		}
		
		// 存入数据库
		NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail, patient, context);
	}

    /**
     * Fills the views by bookType. "0" shows the patient's own name and hides both friend rows.
     * "1" shows the friend's phone and a combined name, so friend F and patient P give "F(P" plus
     * the friend suffix string plus ")". Any other value leaves those views untouched, while the
     * apply time is set in every case.
     */
    private void showDetail(InterviewDetail model)
    {
        String bookType = model.getBookType();
        String friendName = model.getFriendName();
        String tel = model.getTel();
        String applyTime = model.getApplyTime();
        
        if ("0".equals(bookType))
        {
            //患者本人
            friendNameLayout.setVisibility(View.GONE);
            friendTelLayout.setVisibility(View.GONE);
            nameContent.setText(model.getPatientName());
            descContent.setText(String.format(getString(R.string.applysheet_type0_content), model.getPatientName()));
        }else if("1".equals(bookType))
        {         
            friendNameLayout.setVisibility(View.GONE);
            friendTelLayout.setVisibility(View.VISIBLE);
            friendTelContent.setText(tel);
            nameContent.setText(friendName + "(" + model.getPatientName()
                +getString(R.string.consultation_record_adapter_of_friend) + ")");
            descContent.setText(String.format(getString(R.string.applysheet_type1_content),model.getPatientName()));
        }
        
        timeText.setText(DateUtils.formatRelativeToNow(applyTime, false));
    }



	/**
	 * Sets state 7 and stores the given reason, then updates and saves the patient the same way as
	 * markOutOfTime.
	 */
	void rejectWithReason(String string) {
    	interviewDetail.setState(7);
    	interviewDetail.setReason(string);
		
		InterviewPaitent interviewPaitent = NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
		if(interviewPaitent != null){
		    interviewPaitent.setOpertionContent(getString(R.string.interview_doctor_desc_state_7));		
		}	
		// 存入数据库
		NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail, interviewPaitent, context);
	}



	/**
	 * Sets state 11 with the processed text as the patient's operation content, saved like the
	 * other state changes.
	 */
	final void markProcessed() {
		interviewDetail.setState(11);
		
		InterviewPaitent interviewPaitent = NewDBHelper.getInstance(context).queryInterviewPaitent(interviewDetail.getPatientId());
		if(interviewPaitent != null){
		    interviewPaitent.setOpertionContent(getString(R.string.msg_processed_remind_content));
		}

		NewDBHelper.getInstance(context).saveInterviewDetailAndDoctor(interviewDetail, interviewPaitent, context);

	}

    /* 
     * @see com.zenvator.doctor.MobileMedicalActivity#bindListener()
     */
    @Override
    public void bindListener()
    {
        // One listener instance serves both buttons.
        noButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        
        
    }

    /* 
     * @see com.zenvator.doctor.MobileMedicalActivity#getLayoutId()
     */
    @Override
    public int getLayoutId()
    {
        // context is assigned here, and both handlers and the database calls read it.
        context = this;
        return R.layout.activity_applysheet;
    }

    /*
     * @see com.zenvator.doctor.MobileMedicalActivity#initData()
     */
    @Override
    public void initData()
    {
        extras = getIntent().getExtras();        
        // The detail arrives as a Serializable under "model"; when it is absent the views stay
        // unfilled.
        interviewDetail = (InterviewDetail)extras.getSerializable("model");
       
        if(interviewDetail != null){
        showDetail(interviewDetail);
        }
    }

    /*
     * @see com.zenvator.doctor.MobileMedicalActivity#initHolder()
     */
    @Override
    public void initHolder()
    {
        setSubPageTitle(getString(R.string.message_mz), true);
        reasonEdit = (EditText)findViewById(R.id.etApplySheetReason);
        
        noButton = (TextView)findViewById(R.id.tvApplySheetNo);
        okButton = (TextView) findViewById(R.id.tvApplySheetOk);
        nameContent = (TextView)findViewById(R.id.tvApplySheetNameContent);
        friendNameLayout = (LinearLayout)findViewById(R.id.layoutApplySheetFriendName);
        friendNameContent = (TextView)findViewById(R.id.tvApplySheetFriendNameContent);
        friendTelLayout = (LinearLayout)findViewById(R.id.layoutApplySheetFriendTel);
        friendTelContent = (TextView)findViewById(R.id.tvApplySheetFriendTelContent);
        descContent = (TextView)findViewById(R.id.tvApplySheetDescContent);
		timeText = (TextView) findViewById(R.id.tvTime);

        titleTypeView = findViewById(R.id.v_title_type);
        // The header icon and title are fixed for this screen.
        titleTypeView.setBackgroundResource(R.drawable.message_icon_mz);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText(getString(R.string.interview_title_apply1));
    }

    /*
     * @see com.zenvator.doctor.MobileMedicalActivity#initLayoutParams()
     */
    @Override
    public void initLayoutParams()
    {
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 0 is the one ApplyInterviewHandler uses when it opens AddMzActivity. Result
    	// 200 just closes this screen, while 201 first runs markOutOfTime and 202 first runs
    	// markProcessed, matching handler codes 1007 and 1008. Any other result keeps the screen
    	// open.
    	if(requestCode == 0 && resultCode == 200){
    		finish();
    	}else if(requestCode == 0 && resultCode == 201){
    		markOutOfTime();
			finish();
    	}else if(requestCode ==  0&& resultCode == 202){
    		markProcessed();
    		finish();
    	}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    	//点击退出键
    	case KeyEvent.KEYCODE_BACK:
    		// Back closes the screen and the key is consumed; other keys get the default handling.
    		finish();
    		return true;
    	default:
    		return super.onKeyDown(keyCode, event);
    	}
    }
}
