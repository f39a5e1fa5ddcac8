/*
 * Logs in through the app's screens against a replacement server that setUp starts, then sends the
 * patient "attention" request twice from the current screen. It checks what the callback records
 * and how the server's patient record changes. setUp has to run before the login, because the
 * doctor account that the test types in exists only on that server. The refused result and the
 * accepted result land in one shared list in call order, so results.get(0) is the first send and
 * results.get(1) is the second.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import api.AttentionRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.ClinicRoutes;
import stubserver.StubServer;

/**
 * The newer screens' request layer, through the patient screen's "attention" request against the
 * replacement server: a refused request reaches a screen that overrides only onFail (with the
 * reply's code, text and code number), an accepted one reaches onSuccess and changes the server.
 */
@RunWith(AppTestRunner.class)
public class HttpRequestTest {

    private StubServer server;
    private ClinicRoutes.Patient patient;
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        // The account's uid ties patient p1 to this doctor. The number and password are the ones
        // typed at login further down.
        Accounts.Account doctor = server.accounts.add("13800000001", "secret1", 2);
        patient = server.routes(ClinicRoutes.class).addPatient(doctor.uid, "p1", "李四", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void send(AppDriver app, String patientId) {
        AttentionRequest request = new AttentionRequest(app.current());
        request.setPatientId(patientId);
        request.setCallback(new HttpRequest.ResultCallback<Void>() {
            @Override
            public void onSuccess(String code, String message, Void data) {
                results.add("success " + code);
            }

            @Override
            public void onFail(String code, String message, int errorCode) {
                results.add("fail " + code + " " + message + " " + errorCode);
            }
        });
        request.execute(false);
        int before = results.size();
        // Calls app.run(100) at most 100 times, stopping as soon as the callback has added an
        // entry. If no entry arrives, results.get(...) in the test throws instead of comparing.
        for (int i = 0; i < 100 && results.size() == before; i++) {
            app.run(100);
        }
    }

    @Test
    public void failureAndSuccessReachTheScreen() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);

        send(app, "nobody");
        assertEquals("fail 300000 患者不存在 300000", results.get(0));
        // The refused request for the unknown id "nobody" must leave p1's attention at "0". The
        // second send then has to turn it to "1".
        assertEquals("0", patient.attention);

        send(app, "p1");
        assertEquals("success 000000", results.get(1));
        assertEquals("1", patient.attention);
        assertTrue(server.calls.contains("api-web/doctor/patient/attention"));
    }
}
