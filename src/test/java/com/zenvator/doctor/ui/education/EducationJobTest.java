/*
 * Runs the education tab from a fresh login against a stub server seeded with three articles. It
 * browses the hot, patient and continuing lists, then reads an article and likes, favourites and
 * comments on it. It also opens an audio article, whose play button hands the audio to an outside
 * player. setUp first clears static self-typed fields in three app classes, then starts the server
 * and seeds it; tearDown stops the server. The tests check the app's screens, toasts and intents
 * against the article records the server changes.
 */
package com.zenvator.doctor.ui.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.Accounts;
import stubserver.AppServer;
import stubserver.RecordRoutes;
import stubserver.StubServer;

/**
 * Jobs: browse education content (the education tab's hot / patient / continuing lists) and read an
 * article: like, favourite, comment and read the comments, from the program's start.
 */
@RunWith(AppTestRunner.class)
public class EducationJobTest {

    /**
     * Fresh per test: setUp builds the server, its record routes and the doctor account, and
     * tearDown stops the server.
     */
    private StubServer server;
    private RecordRoutes records;
    private Accounts.Account doctor;

    @Before
    public void setUp() throws Exception {
        // a test starts a newly installed app: the singletons the previous test's app left in this JVM go
        for (Class<?> c : new Class<?>[] {com.zenvator.doctor.db.DatabaseHelper.class, config.ActionNames.class,
                com.zenvator.doctor.utils.MediaFileManager.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only static fields whose type is the declaring class itself are cleared, i.e.
                // held instances of that class, so each test builds new ones.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        server = AppServer.start();
        records = server.routes(RecordRoutes.class);
        // The account the tests log in with; its uid is what likes, favourites and purchases are
        // recorded under.
        doctor = server.accounts.add("13800000001", "secret1", 2);
        // Two articles carry "P" and one "C"; the patient list shows the two "P" ones, the
        // continuing list the one "C", and the hot list all three.
        records.addArticle("P", "", "", "高血压患者的日常饮食", "<p>少盐少油</p>");
        records.addArticle("P", "", "", "糖尿病足的护理", "<p>每天检查双足</p>");
        records.addArticle("C", "", "", "2型糖尿病用药指南解读", "<p>二甲双胍为一线用药</p>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Login leads through the first-use guides before the home screen is returned.
     */
    private MobileMedicalHomeActivity logIn(AppDriver app) {
        app.waitFor(LoginActivity.class, 15000);
        app.type(R.id.etLoginAccount, "13800000001");
        app.type(R.id.etLoginPwd, "secret1");
        app.tap(R.id.btnLogin);
        skipGuides(app);
        return app.waitFor(MobileMedicalHomeActivity.class, 15000);
    }

    /**
     * All three sub-tabs fill this same list view, so it is looked up again after each switch.
     */
    private static ListView list(MobileMedicalHomeActivity home) {
        return (ListView) home.findViewById(R.id.lvEducationArticles);
    }

    @Test
    public void browseTheThreeListsThenReadLikeFavouriteAndCommentAnArticle() {
        // Article 0 is priced and bought by the doctor (已购买), article 1 priced 8 and not bought
        // (8元), and article 2 keeps no price (免费).
        records.articles.get(0).price = "12";
        records.articles.get(0).boughtBy.add(doctor.uid);
        records.articles.get(1).price = "8";
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app);
        app.tap(R.id.home_tab_education);
        app.run(3000);
        assertEquals(3, list(home).getCount());
        // the bought article says so; the unbought one shows its price, the free one 免费
        String hot = app.screen();
        assertTrue(hot, hot.contains("已购买") && hot.contains("8元") && hot.contains("免费"));

        app.tap(R.id.tvKnowledge);
        app.run(3000);
        assertEquals(2, list(home).getCount());
        assertTrue(app.screen().contains("糖尿病足的护理"));

        app.tap(R.id.tvEducation);
        app.run(3000);
        assertEquals(1, list(home).getCount());
        assertTrue(app.screen().contains("2型糖尿病用药指南解读"));

        ListView articles = list(home);
        app.tapItem(articles, 0);
        KnowledgeApreadActivity page = app.waitFor(KnowledgeApreadActivity.class, 5000);
        app.run(3000);
        // Index 2 is the third article added, the only "C" one, which is the one opened.
        RecordRoutes.Article read = records.articles.get(2);
        assertEquals("2型糖尿病用药指南解读", ((TextView) page.findViewById(R.id.tvPopularScienceTitle)).getText().toString());
        // Opening the article counts one read on the server.
        assertEquals(1, read.readCount);

        app.tap(R.id.iv_praise);
        app.run(3000);
        assertTrue(read.prideBy.contains(doctor.uid));
        // The praise label goes from no likes to 赞1 after one tap.
        assertEquals("赞1", ((TextView) page.findViewById(R.id.tvPopularSciencePraise)).getText().toString());

        app.tap(R.id.iv_collect);
        app.run(3000);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(read.storedBy.contains(doctor.uid));

        // a comment left empty is refused before any request
        app.tap(R.id.iv_review);
        app.tap(R.id.btnPopularScienceSend);
        app.run(500);
        assertEquals(page.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        // The empty comment is refused in the app, so the comment endpoint never appears among the
        // server's calls.
        assertFalse(server.calls.contains("IArticleCommentService_add"));

        app.type(R.id.etPopularScienceReview, "讲得很清楚");
        app.tap(R.id.btnPopularScienceSend);
        app.run(3000);
        assertEquals(1, read.comments.size());
        assertEquals("讲得很清楚", read.comments.get(0).optString("content"));
        assertEquals(page.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        // After a sent comment the input is emptied.
        assertEquals("", ((TextView) page.findViewById(R.id.etPopularScienceReview)).getText().toString());

        // The menu button opens the comment list, which must show the comment just sent.
        app.tap(R.id.btnMenu);
        app.waitFor(PopularScienceReviewListActivity.class, 5000);
        app.run(3000);
        assertTrue(app.screen().contains("讲得很清楚"));
    }

    @Test
    public void anAudioArticlePlaysItsAudioInTheMusicPlayer() {
        // The article body embeds an mp3 link, which the page must treat as audio.
        records.addArticle("C", "", "", "高血压讲座录音", "<p>讲座全文</p><embed src=\"http://203.0.113.20/talk.mp3\"/>");
        AppDriver app = AppDriver.launch();
        MobileMedicalHomeActivity home = logIn(app);
        app.tap(R.id.home_tab_education);
        app.run(3000);
        app.tap(R.id.tvEducation);
        app.run(3000);
        ListView articles = list(home);
        // Starts at -1; the loop scans the visible rows and maps the one with the audio title to
        // its adapter position.
        int row = -1;
        for (int i = 0; i < articles.getChildCount(); i++) {
            if (AppDriver.texts(articles.getChildAt(i)).contains("高血压讲座录音")) {
                row = articles.getPositionForView(articles.getChildAt(i));
            }
        }
        app.tapItem(articles, row);
        KnowledgeApreadActivity page = app.waitFor(KnowledgeApreadActivity.class, 5000);
        app.run(3000);
        // the audio goes to the music button, not to the video player
        assertFalse(page.findViewById(R.id.video_framelayout).isShown());
        app.tap(R.id.audio_play_btn);
        app.run(500);
        // The last intent sent outside the app is the play request for the embedded mp3, typed as
        // audio.
        android.content.Intent played = app.outside().get(app.outside().size() - 1);
        assertEquals("http://203.0.113.20/talk.mp3", String.valueOf(played.getData()));
        assertEquals("audio/*", played.getType());
    }

    /** Taps through the first-use guide pages the home shows on its first start. */
    private static void skipGuides(AppDriver app) {
        app.run(1000);
        for (int i = 0; i < 5 && app.current() instanceof GuidActivity; i++) {
            app.tap(R.id.guid_page_img);
            app.run(500);
        }
    }
}
