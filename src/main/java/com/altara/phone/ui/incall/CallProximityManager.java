/*
 * Controls screen locking during a call by one of three means, chosen once in the constructor.
 * These are a native proximity screen-off wake lock found by reflection, the proximity sensor
 * showing and hiding the ScreenLocker, or, when neither exists and Compatibility.isTabletScreen is
 * false, a timed overlay lock. Accelerometer orientation callbacks drive
 * updateProximitySensorMode, which calls acquire or release. The ProximityDirector decides whether
 * proximity should be active and is told when tracking turns on or off. startTracking registers
 * the listeners, and stopTracking unregisters them and tears the locker down.
 */
package com.altara.phone.ui.incall;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;

import com.altara.phone.api.SipConfigManager;
import com.altara.phone.utils.Compatibility;
import com.altara.phone.utils.Log;
import com.altara.phone.widgets.ScreenLocker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CallProximityManager implements SensorEventListener, AccelerometerListener.OrientationListener {
    private static final String THIS_FILE = "CallProximityManager";
    /**
     * Static, so the reflective lookup of the wake lock's release(int) is shared by all instances
     * and is only attempted while the field is still null.
     */
    private static Method powerLockReleaseIntMethod;
    // Longer lock delay on the google_sdk emulator build
    private static final int SCREEN_LOCKER_ACQUIRE_DELAY = "google_sdk".equals(Build.PRODUCT) ? 10000 : 500;
    private Context mContext;
    private AccelerometerListener accelerometerManager;
    private boolean accelerometerEnabled = false;
    private Boolean useTimeoutOverlay = null;

    private ScreenLocker mScreenLocker;

    private boolean proximitySensorTracked = false;
    private boolean isFirstRun = true;
    public interface ProximityDirector {
        void onProximityTrackingChanged(boolean enabled);
        boolean shouldActivateProximity();
    }

    private ProximityDirector mDirector = null;

    private SensorManager sensorManager;
    private PowerManager powerManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock proximityWakeLock;
    private boolean isProximityWakeHeld = false;
    private boolean invertProximitySensor = false;



    private static final float PROXIMITY_THRESHOLD = 5.0f;
    /**
     * Flag value 1 is handed to release(int) when the device is horizontal; 0 is used otherwise.
     */
    private int WAIT_FOR_PROXIMITY_NEGATIVE = 1;
    CallProximityManager(Context context,ProximityDirector director,final ScreenLocker locker){
        mContext = context;
        mDirector = director;
        mScreenLocker = locker;
        sensorManager = (SensorManager)  context.getSystemService(Context.SENSOR_SERVICE);
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        accelerometerManager = new AccelerometerListener(context,this);
        if(powerManager!=null){
            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo  wifiInfo = wifiManager.getConnectionInfo();
            // The native wake lock is tried only when the Wi-Fi connection info is null or the
            // keep_awake_incall preference is off.
            if(wifiInfo==null || !SipConfigManager.getPreferenceBooleanValue(context,"keep_awake_incall")){
                boolean canUseHardwareScreenLock = false;
                // First try to use the native proximity wake lock
                try {
                    Field field =  PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
                    // A missing field throws into the catch below and leaves proximityWakeLock
                    // null.
                    int proximityScreenOffLockMode = (Integer)field.get(null);
                    if(Compatibility.isCompatible(17)){
                        Method method = powerManager.getClass().getDeclaredMethod("isWakeLockLevelSupported", int.class);
                        canUseHardwareScreenLock = (Boolean)method.invoke(powerManager,proximityScreenOffLockMode);
                        Log.d(THIS_FILE, "Use 4.2 detection way for proximity sensor detection. Result is "
                                + canUseHardwareScreenLock);
                    }else{
                        Method method = powerManager.getClass().getDeclaredMethod("getSupportedWakeLockFlags");
                        int supportedFlags = (Integer)method.invoke(powerManager);
                        Log.d(THIS_FILE, "Proxmity flags supported : "+supportedFlags);
                        // The level is supported only if its bits appear in the supported flags.
                        canUseHardwareScreenLock = (supportedFlags & proximityScreenOffLockMode) != 0;

                    }
                    if(canUseHardwareScreenLock) {
                        Log.d(THIS_FILE,"We can use native screen locker !!");
                        proximityWakeLock = powerManager.newWakeLock(proximityScreenOffLockMode,"com.altara.phone.doctor.CallProximity");
                        // The lock is not reference counted, so a single release undoes any number
                        // of acquire calls.
                        proximityWakeLock.setReferenceCounted(false);
                    }
                } catch (Exception e){
                    //2nd we try to get proximity sensor
                    Log.d(THIS_FILE, "Impossible to get power manager supported wake lock flags ");
                }
                // If no wake lock was built, this lookup fails, is logged, and is tried again by
                // the next instance.
                if(powerLockReleaseIntMethod==null){
                    try {
                        powerLockReleaseIntMethod = proximityWakeLock.getClass().getDeclaredMethod("release", Integer.TYPE);
                    }catch (Exception e){
                        Log.d(THIS_FILE, "Impossible to get power manager release with it");
                    }
                }
            }
        }
        // With no native lock, including when the PowerManager is missing, the default proximity
        // sensor is used instead. It may itself be null, which leaves only the overlay path.
        if(proximityWakeLock==null){
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            invertProximitySensor = SipConfigManager.getPreferenceBooleanValue(context,"invert_proximity_sensor");
        }
    }

    /**
     * Computed once and cached. It is true only when there is no sensor, no wake lock and no
     * tablet screen, and both of the first two are fixed after construction.
     */
    private boolean shouldUseTimeoutOverlay() {
        if(useTimeoutOverlay == null) {
            useTimeoutOverlay = ( (proximitySensor == null) &&
                    (proximityWakeLock == null) &&
                    !Compatibility.isTabletScreen(mContext) );
        }
        return useTimeoutOverlay;
    }

    /**
     * Holds the wake lock at most once. In overlay mode it arms the lock after
     * SCREEN_LOCKER_ACQUIRE_DELAY ms. It always reports tracking as on to the director.
     */
    public synchronized void acquire() {
        if (proximityWakeLock != null) {
            if (!isProximityWakeHeld) {
                proximityWakeLock.acquire();
                isProximityWakeHeld = true;
            }
        }
        if(shouldUseTimeoutOverlay()) {
            mScreenLocker.delayedLock(SCREEN_LOCKER_ACQUIRE_DELAY);
        }
        if(mDirector != null) {
            mDirector.onProximityTrackingChanged(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(proximitySensorTracked ) {
            if(!isFirstRun) {
                float distance = event.values[0];
                // A reading is near only if it is non-negative and below both 5.0 and the sensor's
                // maximum range. On a sensor with a maximum of 5.0, a reading of 3.0 is near,
                // while 5.0 or a negative value is far.
                boolean close = distance >= 0.0 && distance < PROXIMITY_THRESHOLD && distance < event.sensor.getMaximumRange();
                if(invertProximitySensor){
                    close = !close;
                }
                Log.d(THIS_FILE, "Distance is now " + distance);

                boolean shouldActivateProximity = mDirector != null ? mDirector.shouldActivateProximity() : false;

                if(shouldActivateProximity && close) {
                    mScreenLocker.show();
                    if(mDirector != null) {
                        mDirector.onProximityTrackingChanged(true);
                    }

                }else{
                    mScreenLocker.hide();
                    if(mDirector != null) {
                        mDirector.onProximityTrackingChanged(false);
                    }
                }

            }

        }

        // Ensure proximity sensor listener is not triggered on first execution
        if(isFirstRun) {
            isFirstRun = false;
        }
    }

    private int mOrientation;
    @Override
    public void orientationChanged(int orientation) {
        mOrientation = orientation;
        updateProximitySensorMode();
    }
    /**
     * Releases a held wake lock, preferring the reflective release(int) so the flag reaches the
     * platform. If that method is missing or throws, the plain release() runs instead. The held
     * flag is cleared either way. Then the overlay is hidden in overlay mode and the director is
     * told tracking is off.
     */
    public synchronized void release(int flag) {

        boolean androidLevelStop = false;
        if(proximityWakeLock != null) {
            if (isProximityWakeHeld) {
                if (powerLockReleaseIntMethod != null) {
                    try {
                        powerLockReleaseIntMethod.invoke(proximityWakeLock, flag);
                        androidLevelStop = true;
                    } catch (Exception e) {
                        Log.d(THIS_FILE, "Error calling new release method ", e);
                    }
                }
                if(!androidLevelStop) {
                    proximityWakeLock.release();
                }

                isProximityWakeHeld = false;
            }
        }

        if(shouldUseTimeoutOverlay()) {
            mScreenLocker.hide();
        }

        if(mDirector != null) {
            mDirector.onProximityTrackingChanged(false);
        }
    }

    /**
     * Re-arms the overlay lock for 10000 ms. It does nothing when a sensor or a wake lock exists,
     * or on a tablet screen.
     */
    public void restartTimer() {
        if(shouldUseTimeoutOverlay()) {
            mScreenLocker.delayedLock(10000);
        }
    }

    /**
     * Sensor registration and accelerometer enabling are each guarded by a flag, so repeated calls
     * never register twice. isFirstRun is reset only on a fresh registration.
     */
    public synchronized void startTracking() {
        if(proximitySensor != null) {
            if(!proximitySensorTracked) {
                // Reinit state
                isFirstRun = true;

                Log.d(THIS_FILE, "Register sensor");
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
                proximitySensorTracked = true;
            }
        }

        // Start only if we don't already have...
        if(!accelerometerEnabled) {
            accelerometerManager.enable(true);
            accelerometerEnabled = true;
        }
    }

    /**
     * Unregisters the sensor listener and disables the accelerometer when they are active. The
     * screen locker is torn down on every call, even if nothing was being tracked.
     */
    public synchronized void stopTracking() {
        if(proximitySensor != null && proximitySensorTracked) {
            proximitySensorTracked = false;
            sensorManager.unregisterListener(this);
            Log.d(THIS_FILE, "Unregister to sensor is done !!!");
        }
        if(accelerometerEnabled){
            accelerometerManager.enable(false);
            accelerometerEnabled = false;
        }

        mScreenLocker.tearDown();
    }

   /**
    * Acquires only when the director wants proximity and the device is not horizontal; in every
    * other case it releases. For example, director true and horizontal gives release(1), while
    * director false and upright gives release(0).
    */
   public synchronized void updateProximitySensorMode(){
        boolean horizontal = mOrientation == AccelerometerListener.ORIENTATION_HORIZONTAL;
        // Whether we should activate proximity sensor
        boolean shouldActivateProximity = mDirector != null ? mDirector.shouldActivateProximity() : false;
       Log.d(THIS_FILE, "Horizontal : "+horizontal+" and activate for calls "+shouldActivateProximity);
       if(shouldActivateProximity && !horizontal) {
           acquire();
       }else{
           release(horizontal?WAIT_FOR_PROXIMITY_NEGATIVE:0);
       }

    }


}
