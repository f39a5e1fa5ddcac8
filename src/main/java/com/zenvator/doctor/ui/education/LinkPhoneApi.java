package com.zenvator.doctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;

import com.zenvator.doctor.ui.consult.LoadLargerViewActivity;

import java.util.List;

/**
 * Opens a picture tapped in an article's page full-screen (LoadLargerViewActivity). Called from the
 * page's JavaScript bridge, off the main thread; the progress dialog the page shows before
 * execute() is closed here once the viewer is started.
 */
class LinkPhoneApi {

    private final KnowledgeApreadActivity activity;
    private WebChromeClient listener;
    private String image;
    private List<String> images;
    private int index;

    LinkPhoneApi(KnowledgeApreadActivity activity) {
        this.activity = activity;
    }

    /** The page's chrome client, which shows the page's own alerts. */
    void setListner(WebChromeClient listener) {
        this.listener = listener;
    }

    /** image: the tapped picture's address; images: every picture of the article; index: where it stands in the text. */
    void setValueMainPage(String image, List<String> images, int index) {
        this.image = image;
        this.images = images;
        this.index = index;
    }

    void execute() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissProgressDialog();
                Intent intent = new Intent(activity, LoadLargerViewActivity.class);
                Bundle bundle = new Bundle();
                // LoadLargerViewActivity shows one full address for this caller kind
                bundle.putString("from", "MessageAdapter1");
                bundle.putString("loadimageurl", image);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }
}
