/*
 * Drives the installed app against a stub server to check the doctor's own article list and the
 * resubmission of an article the agency returned with a note. setUp clears the per-class
 * singletons, starts the server and seeds one doctor with two articles. It keeps the returned
 * article so the test can read that article's status after the app has acted. The test logs in,
 * steps past the guide pages, opens the article list and finds the returned article's row by its
 * title. It then reads the article's status and note, submits it, and checks that the server-side
 * status became "3".
 */
package com.zenvator.doctor.ui.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.AppDriver;
import com.zenvator.doctor.MobileMedicalHomeActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.ui.center.GuidActivity;
import com.zenvator.doctor.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.zenvator.doctor.AppTestRunner;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * Job (article authoring screens): my articles listed by state, and an article the agency returned
 * with a note opened from the list, its note read and the article submitted again for review.
 */
@RunWith(AppTestRunner.class)
public class ArticleAuthoringJobTest {

    private StubServer server;
    /**
     * The server's own record of the returned article; the final assertion reads its status after
     * the app has submitted it.
     */
    private RecordRoutes.Article returned;

    @Before
    public void setUp() throws Exception {
        // a test starts a newly installed app: the singletons the previous test's app left in this JVM go
        for (Class<?> c : new Class<?>[] {com.zenvator.doctor.db.DatabaseHelper.class, config.ActionNames.class,
                com.zenvator.doctor.utils.MediaFileManager.class}) {
            // Only static fields whose type is the class itself are reset, so each class's held
            // instance is null again and is rebuilt by the next app that starts.
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    // setAccessible lets the loop write fields that are private.
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = AppServer.start();
        Accounts.Account doctor = server.accounts.add("13800000001", "secret1", 2);
        RecordRoutes records = server.routes(RecordRoutes.class);
        // The first article gets status "2" and is not kept, because the test only needs it to
        // fill out the list; the list's count of 2 below depends on both articles.
        records.addArticle("P", doctor.uid, "王医生", "春季过敏防护", "").status = "2";
        returned = records.addArticle("P", doctor.uid, "王医生", "高血压用药误区", "");
        // Status "0" and the note in expand are what the status screen and the note screen are
        // expected to show as 被机构退回 and the note's text.
        returned.status = "0";
        returned.expand = "请补充参考文献";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReturnedArticleIsReadFromTheListAndSubmittedAgain() {
        AppDriver app = AppDriver.launch();
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        app.waitFor(MobileMedicalHomeActivity.class, 15000);

        ArticleMyActivity mine = (ArticleMyActivity) app.open(new Intent(app.current(), ArticleMyActivity.class));
        app.run(3000);
        ListView list = (ListView) mine.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // The row is found by title rather than assumed, since the seeding fixes no list order; if
        // no row matched, row would stay 0.
        int row = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if ("高血压用药误区".equals(((model.ArticleItem) list.getItemAtPosition(i)).getTitle())) {
                row = i;
            }
        }
        app.tapItem(list, row);
        ArticleStatusActivity status = app.waitFor(ArticleStatusActivity.class, 5000);
        app.run(2000);
        assertEquals("被机构退回", ((TextView) status.findViewById(R.id.tv_article_status)).getText().toString());

        app.tap(R.id.tv_article_status_expand);
        ArticleExpandActivity expand = app.waitFor(ArticleExpandActivity.class, 5000);
        assertEquals("请补充参考文献", ((TextView) expand.findViewById(R.id.tv_expand)).getText().toString());
        app.tap(R.id.btn_submit);
        app.run(3000);
        // The assertion reads the server's own article object, so the submit must have changed its
        // status in place.
        assertEquals("3", returned.status);
        assertTrue(expand.isFinishing());
    }

    /** Taps through the first-use guide pages the home shows on its first start. */
    private static void skipGuides(AppDriver app) {
        app.run(1000);
        // At most five taps, 500 ms apart, so a guide that never closes cannot hold the test; the
        // loop stops as soon as anything other than the guide is on top.
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }
}
