/*
 * Receives the area picker's result intent, with province and city added.
 */
package com.zenvator.doctor.ui.doctor;

import android.content.Intent;

public interface SearchResultListener {
	void onResult(Intent intent);
}
