/*
 * Collects a reason from the user and sends a DoctorApplyCancelRequest for the id in the "id"
 * extra. initHolder finds the text field and the title-bar menu button, and restyles the title
 * back button as a red text cancel button. initData then shows the menu button as a send button,
 * so it depends on initHolder having run. Tapping send checks the text and starts the request,
 * with the reply going to the handler field.
 */
package com.zenvator.doctor.ui.consult;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request2.DoctorApplyCancelRequest;
import com.zenvator.doctor.utils.ScreenUtils;

public class DivorceRelationshipActivity extends MobileMedicalActivity implements View.OnClickListener {
    private Button submitButton;
    private EditText relationshipEdit;
    private Context context;

    /**
     * Passed to the DoctorApplyCancelRequest, so it receives that request's reply.
     */
    Handler handler = new DivorceRelationshipHandler(DivorceRelationshipActivity.this);

    @Override
    public void bindListener() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_divroce_relationship;
    }

    @Override
    public void initData() {
        // submitButton is assigned in initHolder, so this call needs initHolder to have run first.
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.send);
    }

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_divroce_relationship_title, true);

        relationshipEdit = (EditText) findViewById(R.id.etDivorceRelationshipText);
        submitButton = (Button) findViewById(R.id.btnMenu);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // Only the look of the title-bar back button changes here; this class sets no click
        // listener on it.
        Button cancelButton = (Button) this.findViewById(R.id.btnTitleBack);
        // Passing null for all four sides removes any icon, so only the cancel text remains.
        cancelButton.setCompoundDrawables(null,null, null, null);
        cancelButton.setText(R.string.cancel);
        ScreenUtils.setTextSize(cancelButton,32);
        cancelButton.setTextColor(getResources().getColor(R.color.red_01));
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ScreenUtils.scaleWidth(120), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred vertically in its RelativeLayout parent, 120 scaled units wide, with a small
        // left and top margin.
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelParams.setMargins(ScreenUtils.scaleWidth(15), ScreenUtils.scaleHeight(32),
                ScreenUtils.scaleWidth(0), 0);
        cancelButton.setLayoutParams(cancelParams);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String rekatuinship = relationshipEdit.getText().toString();
            // Only an exactly empty string is rejected; spaces alone pass through.
            if ("".equals(rekatuinship)) {
                playShortToast(R.string.divroce_relationship_content_null_toast);
            } else {
                DoctorApplyCancelRequest request = new DoctorApplyCancelRequest(handler, context);
                // The "id" extra is read at tap time; if it is missing, null is passed on.
                request.setApplyParams(getIntent().getStringExtra("id"), rekatuinship);
                request.startAsync();
                playProgressDialog(context);
            }
        }
    }
}
