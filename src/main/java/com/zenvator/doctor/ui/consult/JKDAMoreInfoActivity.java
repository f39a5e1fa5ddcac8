/*
 * Shows four history texts, taken from the launching intent's "Marriage", "Family", "Past" and
 * "Person" extras, in EditText fields, with a fallback text for missing values. initHolder finds
 * the views, hides the menu button and styles the labels and fields. initData then fills the
 * fields through fillHistory. bindListener and onClick have empty bodies.
 */
package com.zenvator.doctor.ui.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

public class JKDAMoreInfoActivity extends MobileMedicalActivity implements View.OnClickListener {

	private EditText marriageEdit ;
	private EditText familyEdit ;
	private EditText pastEdit ;
	private EditText personEdit ;
	
	private boolean loading = false;
	@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
	private Handler handler = new JKDAMoreInfoHandler(this);
	private Button menuButton;
	private TextView personLabel;
	private TextView pastLabel;
	private TextView familyLabel;
	private TextView marriageLabel;
	/**
	 * Assigned in getLayoutId and read by formatHistoryValue, so filling the fields depends on
	 * getLayoutId having run first.
	 */
	private Context context;
	
	/**
	 * An empty or absent value, or the literal text "null", becomes the R.string.wu text; any
	 * other value is shown unchanged.
	 */
	private String formatHistoryValue(String value) {
		if(TextUtils.isEmpty(value) || "null".equals(value))
			return context.getResources().getString(R.string.wu);
		return value;
	}
	
	/**
	 * getStringExtra returns null for a missing key, and formatHistoryValue turns that into the
	 * fallback text.
	 */
	private void fillHistory(Intent intent) {
		marriageEdit.setText(formatHistoryValue(intent.getStringExtra("Marriage")));
		familyEdit.setText(formatHistoryValue(intent.getStringExtra("Family")));
		pastEdit.setText(formatHistoryValue(intent.getStringExtra("Past")));
		personEdit.setText(formatHistoryValue(intent.getStringExtra("Person")));
	}
	
	private void styleLabel(TextView label) {
		// Edits the label's existing params, so the label must sit in a LinearLayout; under any
		// other parent type this cast fails.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) label.getLayoutParams();
		layoutParams.height = ScreenUtils.scaleHeight(92);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		label.setLayoutParams(layoutParams);
		ScreenUtils.setTextSize(label, 32);
		label.setPadding(ScreenUtils.scaleWidth(20), 0, 0, 0);
	}
	
	private void styleEditText(EditText edit) {
		// Unlike the labels, edit fields get fresh full-width, wrap-height params, replacing any
		// set in the layout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		edit.setLayoutParams(layoutParams);
		ScreenUtils.setTextSize(edit, 32);
		edit.setPadding(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(30));
	}
	
	@Override
	public void initLayoutParams() {
		styleLabel(marriageLabel);
		styleLabel(familyLabel);
		styleLabel(pastLabel);
		styleLabel(personLabel);
		
		styleEditText(marriageEdit);
		styleEditText(familyEdit);
		styleEditText(pastEdit);
		styleEditText(personEdit);
		
	}
	
	@Override
	public void bindListener() {
		
		
	}

	@Override
	public void initData() {
		Intent i =getIntent();
		// Fields are filled only when an intent is present; otherwise they keep the layout's text.
		if( i!=null){
			fillHistory(i);
		}
	}
	@Override
	public void initHolder() {
		setSubPageTitle(R.string.more_Info, true);
		menuButton = (Button)findViewById(R.id.btnMenu);
		// The shared menu button is hidden on this page.
		menuButton.setVisibility(View.GONE);

		marriageLabel = (TextView)findViewById(R.id.tv_marriageHistory);
		marriageEdit = (EditText)findViewById(R.id.et_marriageHistory);
		familyLabel = (TextView)findViewById(R.id.tv_familyHistory);
		familyEdit = (EditText)findViewById(R.id.et_familyHistory);
		pastLabel = (TextView)findViewById(R.id.tv_pastHistory);
		pastEdit = (EditText)findViewById(R.id.et_pastHistory);
		personLabel = (TextView)findViewById(R.id.tv_personHistory);
		personEdit = (EditText)findViewById(R.id.et_personHistory);
		
		initLayoutParams();
	}
	@Override
	public int getLayoutId() {
		this.context = this;
		return R.layout.jkda_more_info;
	}
	@Override
	public void onClick(View v) {

	
	}
	
	
}
