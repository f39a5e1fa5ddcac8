/*
 * Base list for the education tab. initHolder binds the list view and an ArticleAdapter over rows,
 * and onResume triggers the subclass's request. showArticles then rebuilds rows from the returned
 * beans and switches between the list and its empty view.
 */
package com.zenvator.doctor.ui.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.BaseCallFragment;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.ui.adapter.ArticleAdapter;
import com.zenvator.doctor.utils.DateUtils;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One list of the education tab: loads its articles each time it is shown and opens the tapped one
 * in KnowledgeApreadActivity, as the favourite-article list does. Subclasses send their list request
 * in loadArticles and hand the result to showArticles.
 */
abstract class EducationListFragment extends BaseCallFragment implements AdapterView.OnItemClickListener {

    /**
     * The first five keys pair by index with the five view ids below. The sixth key, isBuy, has no
     * view id.
     */
    private static final String[] ROW_KEYS = {"titlePicture", "title", "createTime", "subTitle", "price", "isBuy"};
    private static final int[] ROW_VIEW_IDS = {R.id.iv_hotmessage_item, R.id.tv_hotmessage_item_infoname,
            R.id.tv_hotmessage_item_date, R.id.tv_hotmessage_item_des, R.id.tv_hotmessage_item_money};

    ListView listView;
    TextView emptyView;
    private ArticleAdapter adapter;
    List<ArticleBean> articles = new ArrayList<ArticleBean>();
    /**
     * Final and handed to the adapter once, so each reload clears and refills this same list
     * instead of assigning a new one.
     */
    private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

    /** Sends this list's request; its reply ends in showArticles or showError. */
    abstract void loadArticles();

    @Override
    public View getLayourView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_education_list, container, false);
    }

    @Override
    public void initHolder(View view) {
        listView = (ListView) view.findViewById(R.id.lvEducationArticles);
        emptyView = (TextView) view.findViewById(R.id.tvNoEducationArticles);
        adapter = new ArticleAdapter(getActivity(), rows, R.layout.hotmessage_lv_item, ROW_KEYS, ROW_VIEW_IDS);
        listView.setAdapter(adapter);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        listView.setPadding(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindLisrener() {
        listView.setOnItemClickListener(this);
    }

    /** Reloads on every show, so likes, favourites and reads made in an opened article appear. */
    @Override
    public void onResume() {
        super.onResume();
        loadArticles();
    }

    final void showArticles(List<ArticleBean> list) {
        // A reply can arrive after the fragment is detached. In that case nothing is touched,
        // since getString and the views need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Kept in the same order as rows, so the position in onItemClick picks the bean that was
        // drawn there.
        articles = list;
        rows.clear();
        for (ArticleBean bean : list) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put(ROW_KEYS[0], bean.getTitlePicture());
            row.put(ROW_KEYS[1], bean.getTitle());
            row.put(ROW_KEYS[2], DateUtils.formatDayOfTimestamp(bean.getCreateTime()));
            row.put(ROW_KEYS[3], bean.getSubTitle());
            String price = bean.getPrice();
            // A missing, empty or literal "null" price shows as "0", e.g. "null" becomes "0" while
            // "12" stays "12".
            row.put(ROW_KEYS[4], price == null || price.isEmpty() || "null".equals(price) ? "0" : price);
            row.put(ROW_KEYS[5], bean.getIsBuy());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
        // An empty result hides the list and shows emptyView; a non-empty one does the reverse.
        listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void showError(Object message) {
        if (isAdded()) {
            // Falls back to the articlelist_faild string when the reply carried no text.
            playShortToast(message == null ? getString(R.string.articlelist_faild) : message.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes straight from the list view and indexes articles, the last list shown.
        ArticleBean article = articles.get(position);
        Intent intent = new Intent(getActivity(), KnowledgeApreadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("knowledge_data", article);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
