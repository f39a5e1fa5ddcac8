package schedule;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import http.HttpRequest;

/**
 * Saves the department hours: one bit mask per weekday key, as DepartTimeLoadRequest gives them.
 */
public class DepartTimeSaveRequest extends HttpRequest<Void> {

    private Map<String, String> timeMap;

    public DepartTimeSaveRequest(Context context) {
        super(context);
    }

    public void setTimeMap(Map<String, String> timeMap) {
        this.timeMap = timeMap;
    }

    @Override
    public String getApiPath() {
        return "doctor/departtime/save";
    }

    @Override
    public String getParams() {
        return new JSONObject(timeMap).toString();
    }
}
