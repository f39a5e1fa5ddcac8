/*
 * Maps the level in arg1 onto one of seventeen volume images for the recording indicator, one
 * image per band of 1000.
 */
package com.altara.phone.ui.messages;

import android.os.Handler;
import android.os.Message;

import com.zenvator.doctor.R;

class RecordVolumeHandler extends Handler {
	final MessageNewFragment fragment;

	RecordVolumeHandler(MessageNewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Integer division picks the band. For example, 0 to 999 shows record_volume_1, 2500 gives
		// band 2 and record_volume_3, and 16000 to 16999 gives record_volume_17. Because division
		// truncates toward zero, -1 to -999 also fall in band 0.
		switch (msg.arg1 / 1000) {
		case 0:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_1);
			break;
		case 1:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_2);
			break;
		case 2:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_3);
			break;
		case 3:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_4);
			break;
		case 4:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_5);
			break;
		case 5:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_6);
			break;
		case 6:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_7);
			break;
		case 7:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_8);
			break;
		case 8:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_9);
			break;
		case 9:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_10);
			break;
		case 10:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_11);
			break;
		case 11:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_12);
			break;
		case 12:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_13);
			break;
		case 13:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_14);
			break;
		case 14:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_15);
			break;
		case 15:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_16);
			break;
		case 16:
			fragment.tv_open_record_volume.setBackgroundResource(R.drawable.record_volume_17);
			break;
		// Values of 17000 or more, or -1000 or less, match no case and leave the current image as
		// it is rather than clamping to an end image.
		default:
			break;
		}
	}

}
