/*
 * Lists articles from ArticleListRequest in a swipe-menu ListView inside a refresh layout that
 * supports pull-to-refresh and load-more. initData creates the adapter, registers for
 * ARTICLE_CHANGED broadcasts and loads the first page. Later pages are keyed by the last row's id
 * and creation time, with 20 rows treated as a full page. Tapping a row opens a viewer, the editor
 * or a status screen depending on status and type. Status-2 rows get a swipe button that sends
 * ArticleOperationRequest and removes the row on success, while an OK result from a launched
 * screen, or a broadcast, reloads the list from the top.
 */
package com.zenvator.doctor.ui.article;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.ArticleItem;
import http.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.ui.article.ArticleTextActivity;
import com.zenvator.ui.article.ArticleVideoActivity;
import com.zenvator.utils.BroadcastActions;
import com.zenvator.utils.DateUtils;
import com.zenvator.utils.FormatUtils;
import com.zenvator.utils.ImageLoader;
import com.zenvator.utils.NetworkUtils;
import com.zenvator.widget.EmptyLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuLayout;
import com.zenvator.widget.swipemenulistview.SwipeMenuListView;
import util.ViewUtils;
import articleapi.ArticleListRequest;
import requests.ArticleOperationRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import login.LoginChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章
 */
public class ArticleMyActivity extends BaseActivity {

    /**
     * The nav-bar text view is reused as the entry point to ArticleEditActivity.
     */
    private TextView addView;
    private SmartRefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    /**
     * Created in initData; loadArticles and the swipe-menu callbacks read it, so none of them may
     * run before that.
     */
    private ArticleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_my;
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.article_my, true);

        addView = (TextView) findViewById(R.id.nav_right_tv);
        addView.setText(R.string.article_edit);
        addView.setVisibility(View.VISIBLE);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (SwipeMenuListView) findViewById(R.id.listView);

        // The ListView shows this layout whenever the adapter is empty, including after a refresh
        // that returned no rows.
        EmptyLayout emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setEmptyImageVisibility(View.VISIBLE);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    protected void initData() {
        adapter = new ArticleAdapter(this);
        listView.setAdapter(adapter);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ARTICLE_CHANGED);
        // Registered here and unregistered in onDestroy; each ARTICLE_CHANGED broadcast triggers a
        // full reload with the loading indicator.
        registerReceiver(refreshReceiver, intentFilter);

        // The first load refreshes from the top and shows the loading indicator.
        loadArticles(true, true);
    }

    @Override
    protected void initListener() {
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginChecker.checkLogin(ArticleMyActivity.this)) {
                    Intent intent = new Intent(ArticleMyActivity.this, ArticleEditActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more appends after the current last row with no loading indicator, while
                // pull-to-refresh refetches the first page.
                loadArticles(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadArticles(true, false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The target screen receives both the article id and the serialized item.
                ArticleItem articleItem = (ArticleItem) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("articleId", articleItem.getArticleId());
                intent.putExtra("article", articleItem);
                int status = articleItem.getStatus();
                // Status 1 opens a viewer chosen by type, status 2 opens the editor but only when
                // online, and every other status opens ArticleStatusActivity.
                if (status == 1) {
                    int type = articleItem.getType();
                    // Type 0 goes to the text viewer and type 1 to the video viewer.
                    if (type == 0) {
                        intent.setClass(view.getContext(), ArticleTextActivity.class);
                    } else if (type == 1) {
                        intent.setClass(view.getContext(), ArticleVideoActivity.class);
                    }
                } else if (status == 2) {
                    if (!NetworkUtils.isConnected(ArticleMyActivity.this)) {
                        showToastRes(R.string.error_network_disconnect);
                        return;
                    }
                    intent.setClass(view.getContext(), ArticleEditActivity.class);
                } else {
                    intent.setClass(view.getContext(), ArticleStatusActivity.class);
                }
                // Every destination uses request code 0, and onActivityResult reloads on any OK
                // result.
                startActivityForResult(intent, 0);
            }
        });

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public List<SwipeMenuItem> create(int position, int viewType) {
                // Called for each row position; rows whose status is not 2 get an empty list and
                // so have no swipe action.
                final ArticleItem article = adapter.getItem(position);
                List<SwipeMenuItem> menuItems = new ArrayList<>();
                if (article.getStatus() != 2) {
                    return menuItems;
                }
                SwipeMenuItem deleteItem = new SwipeMenuItem();
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The 30 dp width and the 34 sp title size are converted to pixels through
                // ViewUtils.
                deleteItem.setWidth(ViewUtils.dpToPx(ArticleMyActivity.this, 30));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleSize(ViewUtils.spToPx(ArticleMyActivity.this, 34f));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setAlignment(1);
                menuItems.add(deleteItem);
                return menuItems;
            }

        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuLayout.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenuItem menuItem) {
                // The item is captured now so the success callback removes this same object even
                // if positions shift while the request runs.
                final ArticleItem article = adapter.getItem(position);
                ArticleOperationRequest request = new ArticleOperationRequest(ArticleMyActivity.this);
                request.setArticleId(article.getArticleId());
                request.setCallback(new HttpRequest.ResultCallback<Void>() {
                    @Override
                    public void onFail(String responseCode, String msg, int httpCode) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String responseCode, String msg, Void data) {
                        showToast(msg);
                        // The row is removed locally instead of reloading, so the next load-more
                        // is keyed by whatever row is now last.
                        adapter.remove(article);
                    }
                });
                request.send(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from the viewer, editor or status screen reloads the list from the top with the
        // loading indicator.
        if (resultCode == RESULT_OK) {
            loadArticles(true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; Android reports a leaked receiver if a
        // registered receiver outlives the activity.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * isRefresh chooses between clearing and refetching from the start or paging after the last
     * row; toShowLoading is passed straight to send.
     */
    private void loadArticles(final boolean isRefresh, final boolean toShowLoading) {
        ArticleListRequest request = new ArticleListRequest(this);
        ArticleItem lastItem = adapter.getLastItem();
        // Paging uses the last row's id and creation time, not a page number; on refresh, or when
        // the list is empty, no key is set and the first page is fetched.
        if (!isRefresh && lastItem != null) {
            request.setLastArticle(lastItem.getArticleId(), lastItem.getCreateTime());
        }
        request.setCallback(new HttpRequest.ResultCallback<List<ArticleItem>>() {
            @Override
            public void onFail(String responseCode, String msg, int httpCode) {
                showToast(msg);
                // Stops whichever indicator matches the request with a failure state and leaves
                // the rows unchanged.
                if (isRefresh) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(String responseCode, String msg, List<ArticleItem> data) {
                if (isRefresh) {
                    // Clearing only on success keeps the old rows visible when a refresh fails.
                    adapter.clear();
                }
                adapter.addAll(data);
                // 20 is treated as a full page: a first page of 12 rows gives a count of 12, which
                // disables load-more, and a count of 20 or more enables it.
                refreshLayout.setEnableLoadMore(adapter.getCount() >= 20);
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A load-more page with fewer than 20 rows marks the end of the data; a full
                    // page of 20 leaves load-more open.
                    if (data.size() < 20) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
        request.send(toShowLoading);
    }

    /**
     * A single adapter serves two row layouts, and the layout is chosen by status rather than by
     * article type.
     */
    private static class ArticleAdapter extends ArrayAdapter<ArticleItem> {

        private LayoutInflater inflater;

        ArticleAdapter(@NonNull Context context) {
            super(context, R.layout.article_item_text);
            inflater = LayoutInflater.from(context);
        }

        /**
         * Returns null when empty, which makes loadArticles fetch from the start.
         */
        ArticleItem getLastItem() {
            return isEmpty() ? null : getItem(getCount() - 1);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Status 1 or lower uses view type 0, the text layout; any higher status uses view
            // type 1, the video layout with description and word count. These values must stay
            // within the count of 2 from getViewTypeCount.
            return getItem(position).getStatus() <= 1 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            ArticleViewHolder mViewHolder;
            // ListView only hands back a recycled view of the same view type, so the stored holder
            // already has the fields for this layout.
            if (convertView == null) {
                int resId = viewType == 1 ? R.layout.article_item_video : R.layout.article_item_text;
                convertView = inflater.inflate(resId, parent, false);
                mViewHolder = new ArticleViewHolder();
                mViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                mViewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                // Only the fields of this layout are looked up, so descView and wordsCountView
                // stay null in text rows and readCountView stays null in video rows; the binding
                // below branches on viewType again for that reason.
                if (viewType == 1) {
                    mViewHolder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
                    mViewHolder.wordsCountView = (TextView) convertView.findViewById(R.id.tv_words_count);
                } else {
                    mViewHolder.readCountView = (TextView) convertView.findViewById(R.id.tv_read_count);
                }
                mViewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
                mViewHolder.videoIcon = (ImageView) convertView.findViewById(R.id.iv_has_video);

                mViewHolder.coverView = (ImageView) convertView.findViewById(R.id.iv_cover);
                convertView.setTag(mViewHolder);
                // Size adaptation runs once, when the row is inflated, not each time it is reused.
                ViewUtils.adaptViewSize(convertView);
            } else {
                mViewHolder = (ArticleViewHolder) convertView.getTag();
            }

            ArticleItem articleItem = getItem(position);
            int status = articleItem.getStatus();
            mViewHolder.titleView.setText(articleItem.getTitle());
            // The label is looked up in the article_status array by status.
            mViewHolder.statusView.setText(FormatUtils.getArrayText(getContext(), R.array.article_status, status));
            // Status 1 hides the label. Both branches below set the colour and the background, so
            // a recycled row never keeps the style of the row it showed before.
            mViewHolder.statusView.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
            if (status == 2) {
                mViewHolder.statusView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                mViewHolder.statusView.setBackgroundResource(R.drawable.article_disagree_bg);
            } else {
                mViewHolder.statusView.setTextColor(getContext().getResources().getColor(R.color.gray_dark));
                mViewHolder.statusView.setBackgroundResource(R.drawable.article_normal_bg);
            }
            if (viewType == 1) {
                mViewHolder.descView.setText(articleItem.getDesc());
                mViewHolder.wordsCountView.setText(getContext().getString(R.string.article_desc_words_count, String.valueOf(articleItem.getWordsCount())));
            } else {
                mViewHolder.readCountView.setText(String.valueOf(articleItem.getReadCount()));
            }

            // The date comes from the first non-empty value among date, effect time and create
            // time.
            if (!TextUtils.isEmpty(articleItem.getDate())) {
                mViewHolder.dateView.setText(DateUtils.formatDate(articleItem.getDate()));
            } else if (!TextUtils.isEmpty(articleItem.getEffectTime())) {
                mViewHolder.dateView.setText(DateUtils.formatDate(articleItem.getEffectTime()));
            } else {
                mViewHolder.dateView.setText(DateUtils.formatDate(articleItem.getCreateTime()));
            }
            ImageLoader.loadImage(mViewHolder.coverView, articleItem.getTitlePicture(), R.drawable.ic_default_logo);
            // The video icon follows the article type, independently of the layout chosen by
            // status.
            mViewHolder.videoIcon.setVisibility(articleItem.getType() == 1 ? View.VISIBLE : View.GONE);

            return convertView;
        }

        private class ArticleViewHolder {
            TextView titleView, statusView, descView, wordsCountView, readCountView, dateView;
            ImageView coverView, videoIcon;
        }

    }

    // 收到广播时刷新列表
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Receivers registered without a handler run on the main thread, so the reload may
            // touch the adapter and views directly.
            loadArticles(true, true);
        }
    };

}
