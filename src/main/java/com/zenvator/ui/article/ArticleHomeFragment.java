/*
 * Lists the articles returned by one request, keeping those with status 1, and opens each one in
 * the video reader for type 1 or the text reader otherwise. initView builds the adapter that both
 * the request callback and the click listener use, so it has to run before either of them. A
 * repeated load replaces the rows, and a failed one leaves them as they were and shows the
 * message.
 */
package com.zenvator.ui.article;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.base.BaseFragment;
import com.zenvator.doctor.R;

import java.util.List;

import articleapi.ArticleListRequest;
import http.HttpRequest;
import model.ArticleItem;

/**
 * The article home: the doctor's published articles (text or video), each opening its reader.
 * The title bar's right button (nav_right_view) is left to subclasses.
 */
public class ArticleHomeFragment extends BaseFragment {

    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<ArticleItem> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_home;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.article_home_list);
        emptyView = findView(R.id.article_home_empty);
        // The empty view shows while the adapter holds no article, including before the request
        // returns and after a failure.
        listView.setEmptyView(emptyView);
        adapter = new ArrayAdapter<ArticleItem>(getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; each row shows only the title.
                TextView view = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
                view.setText(getItem(position).getTitle());
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        loadArticles();
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleItem article = adapter.getItem(position);
                Intent intent = new Intent(view.getContext(),
                        article.getType() == 1 ? ArticleVideoActivity.class : ArticleTextActivity.class);
                intent.putExtra("articleId", article.getArticleId());
                intent.putExtra("article", article);
                startActivity(intent);
            }
        });
    }

    private void loadArticles() {
        ArticleListRequest request = new ArticleListRequest(getContext());
        request.setCallback(new HttpRequest.ResultCallback<List<ArticleItem>>() {
            @Override
            public void onSuccess(String code, String message, List<ArticleItem> data) {
                // Clearing first makes a repeated load replace rows instead of duplicating them.
                // If 3 items come back and 2 have status 1, two rows show.
                adapter.clear();
                for (ArticleItem article : data) {
                    if (article.getStatus() == 1) {
                        adapter.add(article);
                    }
                }
            }

            @Override
            public void onFailure(String code, String message, int errorCode) {
                // On failure the earlier rows stay and only the message is shown.
                showToast(message);
            }
        });
        request.execute(false);
    }
}
