package com.altara.phone.utils;

import android.content.Context;

public final class UnitTools {
	private UnitTools() {
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
