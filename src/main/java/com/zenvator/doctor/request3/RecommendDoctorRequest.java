package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;

import com.zenvator.doctor.request2.RecommendedDoctorRequest;

/**
 * The chat's name for the doctor recommendation (guide/doctor/recommendedDoctor); the work is
 * done by RecommendedDoctorRequest.
 */
public class RecommendDoctorRequest extends RecommendedDoctorRequest {

    public RecommendDoctorRequest(Handler handler, Context context) {
        super(handler, context);
    }

    public void setDoctorAndPatientIds(String doctorId, String patientId) {
        setIds(doctorId, patientId);
    }
}
