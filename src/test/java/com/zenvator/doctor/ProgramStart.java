package com.zenvator.doctor;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.AppServer;
import stubserver.StubServer;

/**
 * The README's start command (`mvn -B test -Dtest=ProgramStart`): starts the replacement server on loopback, points
 * the app at it through its host setting, launches the manifest's LAUNCHER activity, lets the program run and prints
 * the screen it reaches. Not a test of its own (its name keeps it out of the plain test run).
 */
@RunWith(AppTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        StubServer server = AppServer.start();
        try {
            System.out.println("Replacement server on https://" + server.hostPort());
            AppDriver app = AppDriver.launch();
            app.run(Long.getLong("start.millis", 8000));
            System.out.println("Screen reached: " + app.screen());
        } finally {
            server.stop();
        }
    }
}
