/*
 * Shows the expand text of the article passed in the "article" extra, with a title chosen by the
 * article's status, and offers two actions: sending an ArticleOperationRequest for that article's
 * id, or opening ArticleEditActivity with the same article. A successful request or an OK result
 * from the editor both set RESULT_OK and finish this screen, so the caller sees the same outcome
 * from either path.
 */
package com.zenvator.doctor.ui.article;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import model.ArticleItem;
import http.HttpRequest;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.utils.NetworkUtils;
import requests.ArticleOperationRequest;

public class ArticleExpandActivity extends BaseActivity {

    /**
     * Read from the "article" extra in initData; initData assumes the extra is present, since it
     * reads the status straight away.
     */
    private ArticleItem article;
    private TextView expandView;
    private Button submitButton, editButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_expand;
    }

    @Override
    protected void initData() {
        // Depends on initView having already assigned expandView, because its text is set a few
        // lines below.
        article = (ArticleItem) getIntent().getSerializableExtra("article");
        int status = article.getStatus();
        // Only statuses 0 and 4 have a title string; any other status leaves the title empty.
        String action = "";
        if (status == 0) {
            action = getString(R.string.article_append_agency);
        } else if (status == 4) {
            action = getString(R.string.article_append_operator);
        }
        setTitleText(action, true);
        expandView.setText(article.getExpand());
    }

    @Override
    protected void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleOperationRequest request = new ArticleOperationRequest(ArticleExpandActivity.this);
                request.setArticleId(article.getArticleId());
                // On failure the screen stays open and only the server message is shown; on
                // success the message is shown, RESULT_OK goes back and the screen closes.
                request.setCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFail(String responseCode, String msg, int httpCode) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String responseCode, String msg, Void data) {
                        showToast(msg);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                request.send(true);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline the editor is not opened and the tap only shows a toast.
                if (!NetworkUtils.isConnected(v.getContext())) {
                    showToastRes(R.string.error_network_disconnect);
                    return;
                }
                Intent intent = new Intent(v.getContext(), ArticleEditActivity.class);
                intent.putExtra("article", article);
                // Request code 0 is never checked in onActivityResult; only the result code
                // decides what happens.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the editor's OK on to this screen's caller and closes; a cancelled edit leaves
        // this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initView() {
        expandView = (TextView) findViewById(R.id.tv_expand);
        submitButton = (Button) findViewById(R.id.btn_submit);
        editButton = (Button) findViewById(R.id.btn_edit);
    }

}
