/*
 * Lists the user's saved articles. Each onResume shows a progress dialog and runs
 * StoreArticleListRequest, whose reply goes to loadHandler. populateRows turns ArticleBean items
 * into maps keyed by rowKeys, which ArticleAdapter binds to the view ids in rowViewIds. Tapping a
 * row opens the reading screen with the bean taken from articles at that position. Because rows
 * and articles are separate lists, articles must hold the beans in the same order as rows.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.model.ArticleBean;
import com.zenvator.doctor.request.StoreArticleListRequest;
import com.zenvator.doctor.ui.adapter.ArticleAdapter;
import com.zenvator.doctor.ui.education.KnowledgeApreadActivity;
import com.zenvator.doctor.utils.ScreenUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectArticleActivity extends MobileMedicalActivity implements AdapterView.OnItemClickListener {

    private Context context;
    /***
     * 显示收藏列表view
     */
    ListView listView;
    /***
     * 空列表项时提示显示view
     */
    TextView emptyView;

    /***
     * 列表对应的适配器
     */
    ArticleAdapter adapter;
    /**
     * The adapter keeps a reference to rows, so populateRows clears and refills this same list
     * rather than replacing it.
     */
    List articles = new ArrayList<>();
    List rows = new ArrayList<>();

    /**
     * HashMap键：图片，标题，日期，子标题，金额，是否购买
     **/
    private String[] rowKeys = {"image", "name", "date", "sub", "money", "isBuy"};
    /***
     * 对应的View中的控件id
     */
    private int[] rowViewIds = {R.id.iv_hotmessage_item, R.id.tv_hotmessage_item_infoname,
            R.id.tv_hotmessage_item_date, R.id.tv_hotmessage_item_des,
            R.id.tv_hotmessage_item_money};
    /**
     * Item 布局Layout
     **/
    private int itemLayoutId = R.layout.hotmessage_lv_item;

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_doctor_collectarticle;
    }


    /**
     * createTime must be a string of epoch milliseconds, because Long.parseLong throws on anything
     * else. It is shown as yyyy-MM-dd in the device's default time zone.
     */
    final void populateRows(List list) {
        rows.clear();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            ArticleBean bean = (ArticleBean) it.next();
            Map<String, Object> datum = new HashMap<String, Object>();
            datum.put(rowKeys[0], bean.getTitlePicture()); // 照片图片地址
            datum.put(rowKeys[1], bean.getTitle()); // 标题
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.parseLong(bean.getCreateTime()));
            datum.put(rowKeys[2], sdf.format(cal.getTime())); // 时间
            datum.put(rowKeys[3], bean.getSubTitle()); // 子标题
            // The price is passed as both arguments, so when formatting does not apply, the raw
            // price is returned unchanged.
            datum.put(rowKeys[4], formatMoney(bean.getPrice(), bean.getPrice()));// 收费金额
            datum.put(rowKeys[5], bean.getIsBuy());// 是否购买
            rows.add(datum);
        }
    }

    /***
     * 格式化金额
     */
    private String formatMoney(String number, String money) {
        // Cuts the decimals only when a dot follows at least one character and there is no
        // exponent. For example, "12.50" becomes "12", "1.2E3" stays "1.2E3", ".5" stays ".5", and
        // "null" or "" returns the fallback.
        if (!("null".equals(number) || number.isEmpty())) {
            if (!number.contains("E") && !number.contains("e") && number.indexOf(".") > 0) {
                money = number.substring(0, number.indexOf("."));
            } else {
                money = number;
            }
        }
        return money;
    }


    /**
     * Request code used when opening an article. onResume reloads the list after the reader
     * returns.
     */
    private final int requestCodeArticle = 257;
    @SuppressLint("HandlerLeak")
    private Handler loadHandler = new CollectArticleHandler(this);


    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_doctor_collectarticle_title, true);
        LayoutInflater inflater = getLayoutInflater();
        listView = (ListView) findViewById(R.id.lvdoctorCollectArticle);
        emptyView = (TextView) findViewById(R.id.tvNoCollectResult);
        // The adapter is built on the shared rows list, so refilling rows and notifying the
        // adapter updates the list view.
        adapter = new ArticleAdapter(this, rows,
                itemLayoutId, rowKeys, rowViewIds);

        listView.setAdapter(adapter);
        initLayoutParams();
    }


    @Override
    public void bindListener() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Loading is done in onResume instead, so the list is refreshed every time the screen comes
     * back.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initLayoutParams() {
        listView.setPadding(ScreenUtils.scaleWidth(30), 0, ScreenUtils.scaleWidth(30), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StoreArticleListRequest articleRequest = new StoreArticleListRequest(context, loadHandler);
        // The dialog is shown before the request starts; loadHandler receives the result.
        playProgressDialog(context);
        articleRequest.execute();
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        // articles.get throws if articles has fewer items than the list shows, so it must be
        // filled alongside rows.
        ArticleBean knowledge = (ArticleBean) articles.get(position);
        if (knowledge != null) {
            // 进入到该知识阅读界面
            Intent intent = new Intent(context, KnowledgeApreadActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("knowledge_data", knowledge);
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCodeArticle);
        }
    }


}
