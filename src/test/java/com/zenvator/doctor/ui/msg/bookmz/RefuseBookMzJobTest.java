/*
 * Drives the booking-refusal screen end to end through AppDriver, using the logIn step that
 * DoctorsTabJobBase supplies. It opens RefuseBookMzActivity directly with an empty MsgBean and an
 * MzBean that carries only a patient id. It then checks the editor's hint and button label, and
 * checks that a blank reason brings a toast while the screen stays open.
 */
package com.zenvator.doctor.ui.msg.bookmz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.bean.db.MsgBean;
import com.zenvator.doctor.bean.db.MzBean;
import com.zenvator.doctor.ui.contacts.DoctorsTabJobBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job: refusing a patient's face-diagnosis booking, as its message screen opens the refuse screen. */
public class RefuseBookMzJobTest extends DoctorsTabJobBase {

    @Test
    public void theRefuseScreenOpensAndAsksForAReason() {
        AppDriver app = AppDriver.launch();
        logIn(app, "13800000001", "secret1");
        MzBean mz = new MzBean();
        mz.setPatientId("p1");
        app.open(new Intent(RuntimeEnvironment.getApplication(), RefuseBookMzActivity.class)
                .putExtra("msgBean", new MsgBean()).putExtra("mzBean", mz));
        RefuseBookMzActivity screen = app.waitFor(RefuseBookMzActivity.class, 5000);
        // The editor is the first child of the content frame; inside it, child 0 is the reason
        // field and child 2 the submit button, positions this test and the later taps depend on.
        ViewGroup editor = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("请输入拒绝原因 提交", ((EditText) editor.getChildAt(0)).getHint() + " "
                + ((Button) editor.getChildAt(2)).getText());
        // Two spaces are expected to count as no reason at all, so the same toast as for an empty
        // field must appear.
        app.type(editor.getChildAt(0), "  ");
        app.tap(editor.getChildAt(2));
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        // The screen must not finish on a refused submit, otherwise the reason could not be
        // corrected.
        assertFalse(screen.isFinishing());
    }
}
