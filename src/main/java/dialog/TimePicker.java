package dialog;

import android.content.Context;

import com.zenvator.doctor.widget.OnTimeSetListener;
import com.zenvator.doctor.widget.TimePickerDialog;

/**
 * Picks a time of day between minHour and maxHour (through the app's TimePickerDialog); at maxHour
 * the minutes go up to maxMinute at most.
 */
public class TimePicker {

    public interface TimeSetListener {
        void onTimeSet(int hour, int minute);
    }

    public static TimePickerDialog show(Context context, int minHour, int maxHour, int hour, int minute,
            TimeSetListener listener) {
        return show(context, minHour, maxHour, 59, hour, minute, listener);
    }

    public static TimePickerDialog show(Context context, int minHour, final int maxHour, final int maxMinute, int hour,
            int minute, final TimeSetListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context, maxHour, minHour, hour, minute);
        dialog.setOnTimeSetListener(new OnTimeSetListener() {
            @Override
            public void onTimeSet(int hour, int minute) {
                listener.onTimeSet(hour, hour >= maxHour ? Math.min(minute, maxMinute) : minute);
            }
        });
        dialog.show();
        return dialog;
    }
}
