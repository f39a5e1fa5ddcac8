/*
 * Lets the user write a reply to one ly item; the item and its message come in through intent
 * extras. initData fills the header from the extras, then fetches patient info and overwrites the
 * name and avatar in both the views and lyBean. Submitting rejects blank text, sends
 * LyReplyRequest, and on success updates the contact's relation before returning both beans with
 * RESULT_OK. The caller, which is SecondLyMsgActivity's reply button, passes the returned beans to
 * its addNewLy. Tapping the picture opens a full preview of it.
 */
package com.zenvator.doctor.ui.msg.ly;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PatientBean;
import com.zenvator.doctor.bean.db.LyBean;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.db.DBProvider;
import com.zenvator.photopicker.intent.PhotoPreviewIntent;
import com.zenvator.utils.ImageLoader;

import http.HttpRequest;

import java.util.Map;

import relation.RelationRequest;

import api.LyReplyRequest;
import api.PatientInfoRequest2;

public class ReplyLyMsgActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private ImageView pictureView;
    private EditText contentEdit;
    private Button submitButton;

    private MsgBean msgBean;
    private LyBean lyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_msg_ly_reply;
    }

    /**
     * Reads the rel column for customerId from the contact provider. With no cursor or no row, it
     * sends a RelationRequest with "0" and 5 instead of touching the database. With a row whose
     * rel is outside "0", "1", "2" and "5", it overwrites rel with "5". For example, rel "3"
     * becomes "5", while rel "1" stays as it is.
     */
    public void updateRelation(String customerId) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(DBProvider.contactUri, new String[]{"rel"},
                "customer_id=?", new String[]{customerId}, null);
        if (cursor == null || cursor.getCount() == 0) {
            RelationRequest request = new RelationRequest(this);
            request.setParams(customerId, "0", 5);
            request.execute(false);
        } else if (cursor.moveToFirst()) {
            String relation = cursor.getString(0);
            if (!"0".equals(relation) && !"1".equals(relation) && !"2".equals(relation) && !"5".equals(relation)) {
                ContentValues values = new ContentValues();
                values.put("rel", "5");
                getContentResolver().update(DBProvider.contactUri, values,
                        "customer_id =?", new String[]{customerId});
            }
        }
        // The cursor is closed on every branch; the null check covers a query that returned no
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Neither extra is null-checked, and lyBean is used right away, so the caller must supply
        // both.
        msgBean = (MsgBean) intent.getSerializableExtra("msgBean");
        lyBean = (LyBean) intent.getSerializableExtra("lyBean");
        nameView.setText(lyBean.getPatientName());
        // The picture view appears only when a leave picture is set, which also guarantees a
        // picture for the preview click in onClick.
        if (!TextUtils.isEmpty(lyBean.getLeavePicture())) {
            pictureView.setVisibility(View.VISIBLE);
            ImageLoader.display(pictureView, config().pictureUrl(lyBean.getLeavePicture()), R.drawable.default_picture);
        } else {
            pictureView.setVisibility(View.GONE);
        }
        // Newlines become spaces so the quoted message reads as one line; for example, "a\nb"
        // shows as "a b".
        String content = lyBean.getContent().replace("\n", " ");
        contentView.setText(content);

        // Shows the avatar from the intent first; the patient info request below replaces it with
        // the server's current one.
        String avatarUrl = config().avatarUrl(lyBean.getPatientId(), 0, lyBean.getAvatar());
        ImageLoader.display(avatarView, avatarUrl, R.drawable.default_header);

        PatientInfoRequest2 request = new PatientInfoRequest2(this);
        request.setParams(lyBean.getPatientId());
        request.setResultCallback(new HttpRequest.ResultCallback<PatientBean>() {
            @Override
            public void onSuccess(String requestFlag, String message, PatientBean patientBean) {
                // Writing the fresh avatar and name into lyBean means the bean returned on submit
                // carries them back to the list.
                lyBean.setAvatar(patientBean.getAvatar());
                lyBean.setPatientName(patientBean.getPatientName());
                String avatarUrl = config().avatarUrl(patientBean.getPatientId(), 0, patientBean.getAvatar());
                ImageLoader.display(avatarView, avatarUrl, R.drawable.default_header);
                nameView.setText(lyBean.getPatientName());
            }

            @Override
            public void onFailure(String requestFlag, String message, int status) {
                showMessage(message);
            }
        });
        request.execute(true);
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            String replyContent = contentEdit.getText().toString();
            // Rejects text that is empty or holds only newlines and whitespace; for example, "\n
            // \n" becomes "" after the replace and trim. The text sent is the untrimmed original.
            if (TextUtils.isEmpty(replyContent) || TextUtils.isEmpty(replyContent.replace("\n","").trim())) {
                showToast(R.string.must_not_empty);
                return;
            }
            LyReplyRequest request = new LyReplyRequest(this);
            request.setParams(msgBean, lyBean, replyContent);
            request.setResultCallback(new HttpRequest.ResultCallback<Map<String, Object>>() {
                @Override
                public void onSuccess(String requestFlag, String message, Map<String, Object> objectMap) {
                    showMessage(message);
                    // The relation update runs before the result is set and the screen closes.
                    updateRelation(lyBean.getPatientId());
                    Intent intent = new Intent();
                    intent.putExtra("msgBean", msgBean);
                    intent.putExtra("lyBean", lyBean);
                    // The caller's onActivityResult reads the "msgBean" and "lyBean" extras from
                    // this intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(String requestFlag, String message, int status) {
                    // Status 2001 only shows the message and keeps the screen open. Status 2008
                    // returns the beans as a success would. Status 2009 closes without setting a
                    // result, so the caller receives RESULT_CANCELED. Any other status falls
                    // through the switch with no action.
                    switch (status) {
                        case 2001:
                            showMessage(message);
                            break;
                        case 2008:
                            showMessage(message);
                            Intent intent = new Intent();
                            intent.putExtra("msgBean", msgBean);
                            intent.putExtra("lyBean", lyBean);
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 2009:
                            showMessage(message);
                            finish();
                            break;
                    }
                }
            });
            request.execute(true);
        } else if (v == pictureView) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
            intent.setPhotoUrl(config().pictureUrl(lyBean.getLeavePicture()));
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.reply_title, true);
        avatarView = (ImageView) findViewById(R.id.avatarView);
        nameView = (TextView) findViewById(R.id.nameView);
        contentView = (TextView) findViewById(R.id.contentView);
        pictureView = (ImageView) findViewById(R.id.pictureView);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        submitButton = (Button) findViewById(R.id.submitButton);
    }
}
