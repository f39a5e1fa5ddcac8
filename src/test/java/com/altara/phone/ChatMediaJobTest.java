/*
 * Drives the app in Robolectric through two chat sends and checks what the fake IM side receives.
 * The Microphone shadow makes recording produce a real file. sent() waits for exactly one
 * delivered message and checks its recipient and sender name. Each test then checks the MIME type
 * and that the file on the fake server holds the bytes written locally. logIn and openChat must
 * run before the chat controls are tapped.
 */
package com.altara.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;

import com.altara.phone.ui.messages.MessageActivity;
import com.zenvator.doctor.AppTestRunner;
import com.zenvator.doctor.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;


/**
 * Chat sends from the chat with patient B, opened as the patient list opens it: a recorded voice message and
 * a video file (the doctor card is sent in RecommendDoctorJobTest); what B's IM id receives is checked on the server,
 * the doctor's name as its sender's.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = ChatMediaJobTest.Microphone.class)
public class ChatMediaJobTest extends PhoneJobBase {
    /** The device's microphone: it hears something and the recorder writes it to its output file on stop. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * A constant non-zero level makes the recorder seem to hear sound while the record button
         * is held.
         */
        @Implementation
        protected int getMaxAmplitude() {
            return 2000;
        }

        @Implementation
        @Override
        protected void stop() {
            try {
                // Known bytes are written to the recorder's output path on stop, so the upload can
                // be compared with "voice". A failed write aborts the test.
                Files.write(new File(getOutputPath()).toPath(), "voice".getBytes());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // The shadow's own stop runs only after the output file exists.
            super.stop();
        }
    }

    @Before
    public void nameTheDoctor() {
        // This is the sender name that sent() expects in every message body.
        a.name = "王医生";
    }

    private JSONObject sent() throws Exception {
        // Polls the app in 200 ms steps for at most 15 seconds until a message arrives, then
        // asserts there is exactly one, so an extra send also fails.
        long end = System.currentTimeMillis() + 15000;
        while (im.messages.isEmpty() && System.currentTimeMillis() < end) {
            driver.run(200);
        }
        assertEquals(1, im.messages.size());
        // The recipient must be B's IM id inside a sip: address.
        assertTrue(im.messages.get(0).getString("to").contains("sip:" + b.imid + "@"));
        // the sender's name is the doctor's name, as a text carries it, not his IM number
        assertEquals("王医生", new JSONObject(im.messages.get(0).getString("body")).getString("name"));
        return im.messages.get(0);
    }

    @Test
    public void recordedVoiceMessageIsUploadedAndSent() throws Exception {
        logIn();
        MessageActivity chat = openChat(1);
        driver.tap(R.id.llayout_bottom_record);
        // The record button is held for 1800 ms, after which a voice message is expected to go
        // out.
        driver.hold(chat.findViewById(R.id.v_op_record_btn), 1800);
        JSONObject voice = sent();
        assertEquals("audio/3gp", voice.getString("mime"));
        String url = new JSONObject(voice.getString("body")).getString("oUrl");
        // The stored file is looked up by the last path part of oUrl. For example, an oUrl ending
        // in /a.3gp reads server.files["a.3gp"], which must equal the bytes "voice".
        assertTrue(url, Arrays.equals("voice".getBytes(), server.files.get(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void videoFileFromTheGalleryIsSentUnlessOver10MiB() throws Exception {
        logIn();
        MessageActivity chat = openChat(1);
        File big = new File(app.getCacheDir(), "big.mp4");
        RandomAccessFile f = new RandomAccessFile(big, "rw");
        // 10485761 bytes is 10 × 1048576 + 1, one byte over 10 MiB, the smallest size the limit
        // should reject.
        f.setLength(10485761L);
        f.close();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), "clip".getBytes());
        driver.tap(R.id.extend_svideo_button);
        // Picking is simulated by answering the gallery intent the app started with a file URI.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        driver.run(1000);
        // The oversized file only raises the size toast, and nothing reaches the IM side.
        assertEquals(app.getString(R.string.file_send_max_length), ShadowToast.getTextOfLatestToast());
        assertTrue(im.messages.isEmpty());

        driver.tap(R.id.extend_svideo_button);
        pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The second pick is the 4-byte clip, far below the limit, so it must be sent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        JSONObject video = sent();
        assertEquals("video/*", video.getString("mime"));
        String url = new JSONObject(video.getString("body")).getString("oUrl");
        assertTrue(url, Arrays.equals("clip".getBytes(), server.files.get(url.substring(url.lastIndexOf('/') + 1))));
    }
}
