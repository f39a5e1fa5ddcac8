package com.zenvator.doctor.request3;

import android.content.Context;
import android.os.Handler;

/**
 * All second-level rooms (IHospitalRoomService_findAllSecondroom) for callers that pass the
 * context first; the work is done by SecondRoomListRequest.
 */
public class SecondRoomListRequest3 extends SecondRoomListRequest {

    public SecondRoomListRequest3(Context context, Handler handler) {
        super(handler, context);
    }
}
