/*
 * A contact picker that reloads contacts from DBService on each resume, sorts them with
 * PinyinComparator and shows them through SipUriListAdapter. OK takes the adapter's selected
 * position. If the intent carried "im_body", it opens MessageActivity with the original extras
 * plus the contact's phone number. Otherwise it returns that number to the caller with RESULT_OK.
 * Back returns RESULT_CANCELED.
 */
package com.altara.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.altara.phone.db.DBService;
import com.altara.phone.ui.messages.MessageActivity;
import com.altara.phone.utils.ContactEntity;
import com.altara.phone.utils.NgnObservableList;
import com.zenvator.doctor.R;

import java.util.Collections;

public class PickupSipUri extends Activity implements View.OnClickListener {
	private SipUriListAdapter adapter;
	private ListView contactList;
	private DBService dbService;
	/**
	 * Static, and replaced on every resume.
	 */
	private static NgnObservableList mContacts;
	private TextView backButton;
	private ImageView okButton;
	private String forwardMessage;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			sendPositiveResult();
			break;
		case R.id.back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickup_uri);
		backButton = (TextView) this.findViewById(R.id.back_btn);
		okButton = (ImageView) this.findViewById(R.id.ok_btn);
		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		contactList = (ListView) findViewById(R.id.list);
		forwardMessage=getIntent().getStringExtra("im_body");
		dbService = new DBService(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContacts = null;
		// Reloaded on each resume so contact changes made elsewhere show up.
		mContacts = dbService.getContacts();
		// Sorts the list in place before the adapter is built over it.
		Collections.sort(mContacts.getList(), new PinyinComparator(this));
		setAdapter(mContacts);
	}

	private void setAdapter(NgnObservableList list) {
		adapter = new SipUriListAdapter(this, list);
		contactList.setAdapter(adapter);
	}

	private void sendPositiveResult() {
		Intent intent = new Intent();
		// The selection is read from SipUriListAdapter's class-level state; a negative index means
		// nothing is picked.
		int index = SipUriListAdapter.getSelectedPosition();
		// check selection
		if (index < 0) {
			setResult(RESULT_CANCELED);
		} else {
			ContactEntity contact = (ContactEntity) adapter.getItem(index);
			Intent i = this.getIntent();
			if (i != null) {
				Bundle b = i.getExtras();
				if (b != null) {
					// Copies every incoming extra, including im_body, so MessageActivity receives
					// the text to forward.
					intent.putExtras(b);
				}
			}
			// add additional data
			intent.putExtra(Intent.EXTRA_PHONE_NUMBER,
					contact.getTelPhone());
			// On the forward path no result is set, so a caller waiting for a result gets the
			// default RESULT_CANCELED.
			if(!TextUtils.isEmpty(forwardMessage)){//启动发送消息
				intent.setClass(this, MessageActivity.class);
				this.startActivity(intent);
				this.finish();
				return;
			}
				
			// send result
			setResult(RESULT_OK, intent);
		}

		// return control to caller
		this.finish();
	}

}
