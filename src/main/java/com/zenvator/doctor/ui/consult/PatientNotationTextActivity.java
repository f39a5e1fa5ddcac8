/*
 * Lets a doctor write or edit a text notation for a file and saves it through
 * AddRecorderDiagnoseRequest. initData reads the file id, the patient id and the "isadd" flag from
 * the intent; when the flag is "0", the existing notation id and text are loaded for editing,
 * otherwise both stay empty. Tapping the title-bar button sends the text with a request built with
 * saveHandler.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.AddRecorderDiagnoseRequest;
import com.zenvator.doctor.utils.ScreenUtils;

import org.apache.http.util.TextUtils;

/**
 * 诊疗版医生标注
 */
public class PatientNotationTextActivity extends MobileMedicalActivity implements View.OnClickListener {
	private String notationId = "";
	private String patientId;
	private String isAdd = "";
	private String content = "";
	private String fileId;
	private Context context;

	private Button saveButton;
	private EditText contentInput;

	@Override
	public int getLayoutId() {
		context = this;
		return R.layout.activity_patientnotationtext;
	}

	@Override
	public void initHolder() {
		setSubPageTitle(R.string.activity_patientnotationtext_title, true);
		contentInput = (EditText) findViewById(R.id.etContent);
		saveButton = (Button) findViewById(R.id.btnMenu);
		initLayoutParams();
	}

	@Override
	public void initLayoutParams() {
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.ok);
		// A fully transparent colour, so the title-bar button shows only its text.
		saveButton.setBackgroundColor(Color.parseColor("#00000000"));
		ScreenUtils.scaleTextSize(contentInput, 32);
	}

	@Override
	public void initData() {
		fileId = getIntent().getStringExtra("fileId");
		isAdd = getIntent().getStringExtra("isadd");
		patientId = getIntent().getStringExtra("patientId");
		if ("0".equals(isAdd)) {
			notationId = getIntent().getStringExtra("id");
			content = getIntent().getStringExtra("content");
		}
		contentInput.setText(content);
	}

	@Override
	public void bindListener() {
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			saveNotation(fileId);
		}
	}


	/**
	 * Whitespace-only input is rejected with a toast. The check uses the trimmed text, but the
	 * text sent is the untrimmed field content, and notationId stays empty for a new notation.
	 */
	private void saveNotation(String fileId) {
		String saveData = contentInput.getText().toString().trim();
		boolean isEmpty = TextUtils.isEmpty(saveData);
		if (isEmpty || saveData.length() == 0) {
			playShortToast(R.string.patientnotationtext_null_toast);
			return;
		}
		playProgressDialog(context);
		AddRecorderDiagnoseRequest request = new AddRecorderDiagnoseRequest(saveHandler, context);
		request.setDiagnoseParams(fileId, contentInput.getText().toString(), notationId, isAdd,patientId);
		request.sendRequest();
	}

	Handler saveHandler = new PatientNotationTextActivityHandler(this);
}
