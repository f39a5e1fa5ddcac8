/*
 * Lets the user edit a text value for a consultation, identified by the "id" extra, and send it to
 * the server. getLayoutId returns the layout and stores the context. initHolder finds the views
 * and pre-fills the field. Tapping the title-bar menu button builds an AddRenamesRequest, whose
 * reply goes to the handler field while a progress dialog is shown.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request3.AddRenamesRequest;
import com.zenvator.doctor.utils.ScreenUtils;

public class AddRenamesActivity extends MobileMedicalActivity implements View.OnClickListener {
    private Button submitButton;
    EditText renamesEdit;
    /**
     * Assigned in getLayoutId and read in initHolder for the button label, so getLayoutId has to
     * run before initHolder.
     */
    private Context context;
    private String consultId;

    /**
     * Passed to the AddRenamesRequest started in onClick, so it receives that request's reply.
     */
    Handler handler = new AddRenamesActivityHandler(AddRenamesActivity.this);

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.add_renames_layout;
    }

    @Override
    public void initData() {
        // Read once here and sent as the first argument of setPatientAndRenames on every submit.
        consultId = getIntent().getStringExtra("id");
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_add_renames_title, true);

        submitButton = (Button) findViewById(R.id.btnMenu);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(context.getResources().getString(R.string.ok));

        renamesEdit = (EditText) findViewById(R.id.etRenames);
        // An existing value from the "renames" extra is pre-filled and the cursor is put after its
        // last character, so typing appends to it. A null or empty extra leaves the field blank.
        String renames = getIntent().getStringExtra("renames");
        if (!TextUtils.isEmpty(renames)) {
            renamesEdit.setText(renames);
            renamesEdit.setSelection(renames.length());
        }

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams feedBackParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        feedBackParams.setMargins(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(34),
                ScreenUtils.scaleWidth(30), 0);

        renamesEdit.setLayoutParams(feedBackParams);
        ScreenUtils.setTextSize(renamesEdit, 32);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            //添加
            String renames = renamesEdit.getText().toString();

            AddRenamesRequest addRenamesRequest = new AddRenamesRequest(handler, context);
            addRenamesRequest.setPatientAndRenames(consultId, renames);
            addRenamesRequest.startAsync();
            // The dialog is shown only after the request has been started.
            playProgressDialog(context);
        }
    }
}
