/*
 * Listens to the accelerometer only between enable(true) and enable(false). Each reading is turned
 * into a tilt angle, and the listener is called only when the vertical/horizontal class changes.
 * On a device with no accelerometer, enable does nothing and the listener is never called.
 */
package com.altara.phone.ui.incall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells whether the phone is held upright (1) or lies flat (2), from the accelerometer. */
class AccelerometerListener implements SensorEventListener {
	static final int ORIENTATION_UNKNOWN = 0;
	static final int ORIENTATION_VERTICAL = 1;
	static final int ORIENTATION_HORIZONTAL = 2;

	interface OrientationListener {
		void orientationChanged(int orientation);
	}

	private final SensorManager sensorManager;
	private final Sensor sensor;
	private final OrientationListener listener;
	private int orientation = ORIENTATION_UNKNOWN;

	AccelerometerListener(Context context, OrientationListener listener) {
		this.listener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager == null ? null : sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	void enable(boolean enable) {
		if (sensor == null) {
			return;
		}
		if (enable) {
			// Resetting to unknown makes the first reading after enabling always notify, even if
			// the class matches the one before the last disable.
			orientation = ORIENTATION_UNKNOWN;
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Angle between gravity and the screen's z axis. Lying flat (x=0, y=0, z=9.8) gives 0°, so
		// horizontal. Held upright (y=9.8, z=0) gives 90°, so vertical. Anything above 50° counts
		// as vertical.
		double angle = Math.toDegrees(Math.atan2(Math.sqrt(x * x + y * y), z));
		int now = angle > 50 ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
		if (now != orientation) {
			orientation = now;
			listener.orientationChanged(now);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
