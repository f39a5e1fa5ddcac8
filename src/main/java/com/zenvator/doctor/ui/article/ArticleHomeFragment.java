/*
 * Adds a navigation-bar add button to the shared article home fragment. After a login check, the
 * button opens ArticleEditActivity, and when that editor returns OK the fragment opens
 * ArticleMyActivity.
 */
package com.zenvator.doctor.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenvator.doctor.R;

import login.LoginChecker;

public class ArticleHomeFragment extends com.zenvator.ui.article.ArticleHomeFragment {

    private ImageView addButton;

    @Override
    protected void initView() {
        // Keeps the base view setup and only adds the lookup of the nav right view.
        super.initView();
        addButton = (ImageView) findView(R.id.nav_right_view);
    }

    @Override
    protected void initListener() {
        super.initListener();

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If checkLogin returns false, nothing is opened.
                if (LoginChecker.checkLogin(getContext())) {
                    Intent intent = new Intent(view.getContext(), ArticleEditActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result opens ArticleMyActivity, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), ArticleMyActivity.class);
            startActivity(intent);
        }
    }

}
