/*
 * Click handler on a doctor card in a message row. It keeps the card's doctor fields from
 * construction. For type "1" only, it rebuilds a DoctorBean from them and opens the doctor detail
 * screen with it.
 */
package com.altara.phone.ui.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenvator.doctor.model.DoctorBean;
import com.zenvator.doctor.ui.contacts.DoctorInfoActivity;

class DoctorCardClickListener implements OnClickListener{
	 final MessageAdapter1 adapter;
	  final String   type;
	   final String  doctorId;
	   final String doctorName;
	  final String doctorTitle;
	   final String roomName;
	  final String hospital;
	 final String exports;
	 final String headSculpture;

			DoctorCardClickListener(MessageAdapter1 messageAdapter,String type,
					String doctorId,String dname,String dtitle,String droom,
					String dhospital,String dexport,String dhead){
			    adapter=messageAdapter;
				this.type=type;
				this.doctorId=doctorId;
				doctorName=dname;
				doctorTitle=dtitle;
				roomName=droom;
				hospital=dhospital;
				exports=dexport;
				headSculpture=dhead;
	}
			@Override
			public void onClick(View v) {
				// Any type other than "1" makes the click do nothing.
				if(type.equals("1")){
					// The bean is built from the strings captured when the row was bound and is
					// not reloaded, so the screen gets the card's values.
					DoctorBean db = new DoctorBean();
					db.setId(doctorId);
					db.setDocName(doctorName);
					db.setDocTitle(doctorTitle);
					db.setDocRoomName(roomName);
					db.setDocHospital(hospital);
					db.setDocExports(exports);
					db.setHeadSculpture(headSculpture);
					
					Intent in = new Intent(adapter.mContext,DoctorInfoActivity.class);
					Bundle b = new Bundle();
					// The bean goes in serialized under the "doctor_bean" key, the only extra in
					// the bundle.
					b.putSerializable("doctor_bean", db);
					in.putExtras(b);
					adapter.mContext.startActivity(in);
				}
			}

	    }
