/*
 * Shows a doctor's income and payout history as two paged lists on one screen, with a tab switch
 * between them and a header holding the balance and profile picture. requestIncome and
 * requestDisbursement start asynchronous DocOrderListRequest and DocPayOrderListRequest calls that
 * report to dataHandler. onIncomeResponse and onDisbursementResponse parse the JSON into row maps,
 * append them to their list and rebind their PaymentRecordAdapter. Each list keeps its own refresh
 * flag and last-row ID. A refresh clears the cursor and makes the response replace the rows, while
 * a load-more sends the last row's ID as the paging cursor.
 */
package com.zenvator.doctor.ui.center;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.MobileMedicalApplication;
import com.zenvator.doctor.R;
import com.zenvator.doctor.request.DocOrderListRequest;
import com.zenvator.doctor.request.DocPayOrderListRequest;
import com.zenvator.doctor.ui.adapter.PaymentRecordAdapter;
import com.zenvator.doctor.ui.center.cash.MyAccountActivity;
import com.zenvator.doctor.utils.ScreenUtils;
import com.zenvator.doctor.widget.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收入历史列表
 */
public class IncomeHistoryActicity extends MobileMedicalActivity implements View.OnClickListener {

    private Button circleButton;
    private Button disbursementButton;
    private TextView totalAmountText, yuanLabel, totalAmountLabel;
    private Button turnoverButton;
    private ImageView headImage;
    private AutoListView incomeListView;
    private AutoListView disbursementListView;
    private PaymentRecordAdapter incomeAdapter;
    private PaymentRecordAdapter disbursementAdapter;

    /**
     * 最后一条的ID
     */
    private String lastIncomeId;
    /**
     * Same cursor for the payout list, taken from the last row of disbursementList after each
     * response.
     */
    private String lastDisbursementId;

    /**
     * Set by each request and read when its response arrives: true clears the list before new rows
     * are appended. Both flags are reset to false once a response is handled.
     */
    private boolean refreshIncome;
    private boolean refreshDisbursement;

    Context context;
    /**
     * Rows asked for per request, sent together with the cursor through setPageParams.
     */
    private int pageSize = 10;

    /**
     * 页面第一次加载
     */
    private boolean firstLoad;
    /**
     * 收入列表
     */
    private List incomeList = new ArrayList();
    /**
     * 支出列表
     */
    private ArrayList disbursementList = new ArrayList();

    /**
     * Receives the results of both request types; it is passed to each request at construction.
     */
    @SuppressLint("HandlerLeak")
    Handler dataHandler = new IncomeHistoryHandler(this);

    /**
     * 请求收入数据
     * @param isrefresh true表示刷新数据，false表示加载更多
     */
    void requestIncome(boolean isrefresh) {
        // The flag is stored before the async call so the response can tell a refresh from a
        // load-more. A refresh also resets the cursor, so the first page is fetched.
        refreshIncome = isrefresh;
        if (isrefresh) {
            lastIncomeId = "";
            incomePageIndex = 0;
        }
        DocOrderListRequest request = new DocOrderListRequest(context, dataHandler);
        request.setPageParams(pageSize, lastIncomeId);
        request.startAsync();
    }

    /**
     * 请求支出数据
     * @param isrefresh true表示刷新数据，false表示加载更多数据
     */
    void requestDisbursement(boolean isrefresh) {
        // Mirrors requestIncome for the payout list, using its own flag and cursor so the two
        // lists page independently.
        refreshDisbursement = isrefresh;
        if (isrefresh) {
            lastDisbursementId = "";
            disbursementPageIndex = 0;
        }
        DocPayOrderListRequest request = new DocPayOrderListRequest(context, dataHandler);
        request.setPageParams(pageSize, lastDisbursementId);
        request.startAsync();
    }

    /**
     * 转换金额，如果是整数，则取整数，非整数则取原值
     *
     * @param money       原始金额
     * @param defaultText 默认取值
     * @return 处理后的金额
     */
    private String trimAmount(String money, String defaultText) {
        String amount = defaultText;
        // optString yields the text "null" for a JSON null, so both that text and an empty string
        // fall back to defaultText.
        if (!"null".equals(money) && !money.isEmpty()) {
            // Exponent forms, and values whose first dot is missing or at index 0, are returned
            // unchanged; otherwise the text is cut at the first dot. For example, "12.50" gives
            // "12" and "0.5" gives "0", while ".5" and "1E3" pass through.
            if (money.contains("E") || money.contains("e")
                    || money.indexOf(".") <= 0) {
                amount = money;
            } else {
                amount = money.substring(0, money.indexOf("."));
            }
        }
        return amount;
    }

    private int incomePageIndex;
    private int disbursementPageIndex;

    /**
     * 解析收入列表数据
     */
    void onIncomeResponse(String result) {
        // docAccount stays 0 if parsing fails before it is read, so the balance text then shows 0.
        int docAccount = 0;
        try {
            // The list is cleared before parsing starts, so a refresh empties it even if the body
            // then fails to parse.
            if (refreshIncome) {
                incomeList.clear();
            }
            JSONObject json = new JSONObject(result);
            // A missing doctor object or orderList array gives null here, and the exception this
            // causes is caught below. Rows already appended stay, and the list view still finishes
            // its refresh.
            JSONObject jsonObject = json.optJSONObject("doctor");
            docAccount = jsonObject.optInt("docAccount");
            String headUrl = jsonObject.optString("headSculpture");
            // The profile picture is loaded once, from whichever list's response is handled first,
            // because firstLoad is shared with onDisbursementResponse.
            if (firstLoad) {
                ShowImageView(headUrl, headImage);
                firstLoad = false;
            }
            JSONArray jsonArray = json.optJSONArray("orderList");
            for (int i = 0; i < jsonArray.length(); i++) {
                Map map = new HashMap();
                JSONObject incomeJson = jsonArray.optJSONObject(i);
                String patName = incomeJson.optString("patName");
                String serviceName = incomeJson.optString("serviceName");
                String createTime = incomeJson.optString("createTime");
                String docBalance = incomeJson.optString("docBalance");
                String total = incomeJson.optString("total");
                String packageId = incomeJson.optString("packageid");
                String serviceType = incomeJson.optString("serviceType");
                // && binds tighter than ||, so service type "3" always takes the priced branch.
                // Otherwise a row is priced only when total is non-empty and does not trim to "0".
                // For example, total "0.00" trims to "0" and shows the free string, while "25.5"
                // shows "25" with the yuan string.
                if (!"0".equals(trimAmount(total, " ").trim())
                        && !"".equals(total) || "3".equals(serviceType)) {

                    // A package row is one whose packageid is neither empty nor "null". Among
                    // those, service types "15" and "32" are shown as money, and all others as a
                    // count followed by the ci string.
                    if (!packageId.isEmpty() && !"null".equals(packageId)) {
                        // 套餐
                        if ("15".equals(serviceType)|| "32".equals(serviceType)) {
                            map.put("total", trimAmount(total, " ") + " "
                                    + context.getResources().getString(R.string.yuan));
                        } else {
                            // 次数
                            map.put("total", trimAmount(total, "  ")
                                    + context.getResources().getString(R.string.ci));
                        }
                    } else {
                        // 非套餐
                        map.put("total", trimAmount(total, " ")
                                + " " + context.getResources().getString(R.string.yuan));
                    }
                } else {
                    // 免费
                    map.put("total", context.getResources().getString(R.string.free));
                }
                // Every row, priced or free, gets the same keys; "key" is "in" here and "out" for
                // payout rows.
                map.put("serviceType", incomeJson.optString("serviceType"));
                map.put("id", incomeJson.optString("id"));
                map.put("serviceName", serviceName);
                map.put("patName", patName);
                map.put("payTime", createTime);
                map.put("docBalance", docBalance);
                map.put("balanceStatus", incomeJson.optString("balanceStatus"));
                map.put("key", "in");
                incomeList.add(map);
            }
            if (jsonArray.length() == 0) {
                // 最小值 1
                incomeListView.setResultSize(1);
            } else {
                incomeListView.setResultSize(jsonArray.length());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try, so a parse failure still updates the balance, the adapter and the
        // list-view state.
        totalAmountText.setText(docAccount + "");
        // The cursor moves only when rows exist; after an empty refresh it stays at the empty
        // string set by requestIncome.
        if (incomeList.size() != 0) {
            Map m = (Map) incomeList.get(incomeList.size() - 1);
            lastIncomeId = (String) m.get("id");
        }
        // Told after every response, so a refresh that left the list empty no longer shows the
        // cleared rows.
        incomeAdapter.setRecords(incomeList);
        incomeAdapter.notifyDataSetChanged();

        // Clearing the flag means a later response that arrives without a new refresh request
        // appends rows instead of replacing them.
        refreshIncome = false;
        incomeListView.finishRefreshNow();
        incomeListView.resetLoadTrigger();
    }

    /**
     * 解析支出数据
     */
    void onDisbursementResponse(String result) {
        // Kept as a string here, unlike the int read in onIncomeResponse, and cut at the dot
        // below.
        String docAccount = "";
        try {
            if (refreshDisbursement) {
                disbursementList.clear();
            }
            JSONObject json = new JSONObject(result);
            JSONObject jsonObject = json.optJSONObject("doctor");
            docAccount = jsonObject.optString("docAccount");
            String headUrl = jsonObject.optString("headSculpture");
            JSONArray jsonArray = json.optJSONArray("orderList");
            disbursementListView.setResultSize(jsonArray.length());

            if (firstLoad) {
                ShowImageView(headUrl, headImage);
                firstLoad = false;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                Map map = new HashMap();
                JSONObject incomeJson = jsonArray.optJSONObject(i);
                String patName = incomeJson.optString("patName");
                String serviceName = incomeJson.optString("serviceName");
                String createTime = incomeJson.optString("createTime");
                String docBalance = incomeJson.optString("docBalance");
                String total = incomeJson.optString("total");
                String packageId = incomeJson.optString("packageid");
                // Payout rows use no service-type checks: any total not trimming to "0" is shown
                // with a leading minus, as a count for package rows and as money otherwise. For
                // example, total "30.00" without packageid becomes "-30" plus the yuan string.
                if (!"0".equals(trimAmount(total, " ").trim())) {
                    if (!packageId.isEmpty() && !"null".equals(packageId)) {
                        // 套餐
                        map.put("total", "-" + trimAmount(total, " ") + " " + context.getResources().getString(R.string.ci));
                    } else {
                        // 非套餐
                        map.put("total", "-" + trimAmount(total, " ") + " " + context.getResources().getString(R.string.yuan));
                    }
                } else {
                    map.put("total", " " + context.getResources().getString(R.string.free));
                }
                map.put("id", incomeJson.optString("id"));
                map.put("patName", patName);
                map.put("serviceName", serviceName);
                map.put("payTime", createTime);
                map.put("docBalance", docBalance);
                map.put("key", "out");
                map.put("balanceStatus", incomeJson.optString("balanceStatus"));
                disbursementList.add(map);
            }
            if (jsonArray.length() == 0) {
                // 最小值 1
                disbursementListView.setResultSize(1);
            } else {
                disbursementListView.setResultSize(jsonArray.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "35.80" shows "35", and ".5" is shown whole since its dot is at index 0.
        // "null" or an empty value, which is also what remains when parsing failed, shows "0".
        if ("null".equals(docAccount) || docAccount.isEmpty()) {
            totalAmountText.setText("0");

        } else {
            if (docAccount.indexOf(".") > 0) {
                totalAmountText.setText(docAccount.subSequence(0, docAccount.indexOf(".")));
            } else {
                totalAmountText.setText(docAccount);
            }
        }

        // As with income, the payout cursor advances only when rows exist.
        if (disbursementList.size() != 0) {
            Map disbursementMap = (Map) disbursementList.get(disbursementList.size() - 1);
            lastDisbursementId = (String) disbursementMap.get("id");
        }
        disbursementAdapter.setRecords(disbursementList);
        disbursementAdapter.notifyDataSetChanged();

        refreshDisbursement = false;
        disbursementListView.finishRefreshNow();
        disbursementListView.resetLoadTrigger();
    }

    @Override
    public void bindListener() {
        // The three buttons share onClick, which dispatches on the view ID.
        findViewById(R.id.turnover).setOnClickListener(this);
        findViewById(R.id.disbursement).setOnClickListener(this);
        findViewById(R.id.circle).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        // context is assigned here, so each later use of it, in requests and adapters, depends on
        // getLayoutId having run first.
        context = this;
        return R.layout.activity_income_history;
    }

    @Override
    public void initData() {
        // Set before the first request so that whichever response arrives first loads the profile
        // picture. Only the income list is fetched here; payouts are fetched on the first switch
        // to that tab.
        firstLoad = true;
        requestIncome(true);
        incomeList = new ArrayList();
        disbursementList = new ArrayList();
        incomeAdapter = new PaymentRecordAdapter(context, true);
        incomeAdapter.setRecords(incomeList);
        incomeListView.setAdapter(incomeAdapter);

        disbursementAdapter = new PaymentRecordAdapter(context, false);
        disbursementAdapter.setRecords(disbursementList);
        disbursementListView.setAdapter(disbursementAdapter);
        // 引导页
        MobileMedicalApplication.gotoGuidPage(5, this);
    }

    LinearLayout payLayout, selectLayout;

    @Override
    public void initHolder() {
        setSubPageTitle(R.string.activity_income_history_title, true);
        incomeListView = (AutoListView) this.findViewById(R.id.lvPaymentHistory);
        disbursementListView = (AutoListView) this.findViewById(R.id.lvPaymentHistory2);
        payLayout = (LinearLayout) this.findViewById(R.id.pay);
        selectLayout = (LinearLayout) this.findViewById(R.id.select);
        totalAmountLabel = (TextView) this.findViewById(R.id.tvTotleAmountLabel);
        totalAmountText = (TextView) this.findViewById(R.id.tvTotleAmount);

        circleButton = (Button) this.findViewById(R.id.circle);
        turnoverButton = (Button) this.findViewById(R.id.turnover);
        yuanLabel = (TextView) this.findViewById(R.id.tvyuan);
        headImage = (ImageView) this.findViewById(R.id.ivhead_portrait);
        disbursementButton = (Button) this.findViewById(R.id.disbursement);

        // Income starts as the selected tab, matching the payout list being hidden below.
        turnoverButton.setTextColor(getResources().getColor(R.color.white));
        disbursementButton.setTextColor(getResources().getColor(R.color.shourublue));

        incomeListView.setOnLoadListener(new IncomeHistoryListRefreshListener(this));
        incomeListView.setOnRefreshListener(new IncomeHistoryListLoadListener(this));
        disbursementListView.setOnLoadListener(new IncomeHistoryDetailRefreshListener(this));
        disbursementListView.setOnRefreshListener(new IncomeHistoryDetailLoadListener(this));
        // Only the income list is visible at start; onClick toggles the two lists.
        disbursementListView.setVisibility(View.GONE);
        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        // 上部分的布局高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(210));
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.scaleHeight(210);
        // Sizes in this method are given as fixed values and passed through ScreenUtils.scaleWidth
        // or scaleHeight before use. Text sizes go through ScreenUtils.setTextSize.
        payLayout.setLayoutParams(layoutParams);
        payLayout.setPadding(ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(30), ScreenUtils.scaleWidth(30), 0);

        // 上部分的布局里的头像布局
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(130), ScreenUtils.scaleHeight(130));
        headImage.setLayoutParams(layoutParams2);

        // 余额金额文字
        totalAmountLabel.setPadding(ScreenUtils.scaleWidth(40), 0, 0, ScreenUtils.scaleHeight(7));
        ScreenUtils.setTextSize(totalAmountLabel, 32);
        totalAmountLabel.setTextColor(0xff8e8e93);

        // 金额 数字
        totalAmountText.setPadding(ScreenUtils.scaleWidth(34), 0, 0, 0);
        ScreenUtils.setTextSize(totalAmountText, 70);
        totalAmountText.setTextColor(0xff54bdca);

        // 单位 元
        yuanLabel.setPadding(ScreenUtils.scaleWidth(22), 0, 0, 0);
        ScreenUtils.setTextSize(yuanLabel, 32);
        yuanLabel.setTextColor(0xff8e8e93);

        // 收入按钮
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) turnoverButton.getLayoutParams();
        // These two reuse the buttons' existing layout params and change only the height, so other
        // values from the layout file are kept.
        layoutParams7.height = ScreenUtils.scaleHeight(54);
        turnoverButton.setLayoutParams(layoutParams7);
        ScreenUtils.setTextSize(turnoverButton, 30);

        // 支出按钮
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) disbursementButton.getLayoutParams();
        layoutParams6.height = ScreenUtils.scaleHeight(54);
        disbursementButton.setLayoutParams(layoutParams6);
        ScreenUtils.setTextSize(disbursementButton, 30);

        // 进入提现 按钮
        android.widget.LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ScreenUtils.scaleWidth(90), ScreenUtils.scaleHeight(90));
        circleButton.setLayoutParams(layoutParams3);
        ScreenUtils.setTextSize(circleButton, 20);

        // 列表选择按钮布局
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(96));
        selectLayout.setLayoutParams(layoutParams4);
        selectLayout.setPadding(ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(20), ScreenUtils.scaleWidth(30), ScreenUtils.scaleHeight(20));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle:
                startActivity(new Intent(context, MyAccountActivity.class));
                break;
            //收入
            case R.id.turnover:
                incomeListView.setVisibility(View.VISIBLE);
                disbursementListView.setVisibility(View.GONE);
                // Data is fetched only when the target list is empty. Otherwise the rows already
                // held are rebound, so switching tabs does not reset paging.
                if (incomeList.size() <= 0) {
                    requestIncome(true);
                }
                incomeAdapter.setRecords(incomeList);
                incomeAdapter.notifyDataSetChanged();
                // The selected tab gets the selected background and white text, and the other tab
                // gets the plain background and the shourublue colour.
                disbursementButton.setBackgroundResource(R.drawable.tab3_right);
                disbursementButton.setTextColor(getResources().getColor(R.color.shourublue));
                turnoverButton.setBackgroundResource(R.drawable.tab3_left_selected);
                turnoverButton.setTextColor(getResources().getColor(R.color.white));
                break;
            //支出
            case R.id.disbursement:
                incomeListView.setVisibility(View.GONE);
                disbursementListView.setVisibility(View.VISIBLE);
                if (disbursementList.size() <= 0) {
                    requestDisbursement(true);
                }
                disbursementAdapter.setRecords(disbursementList);
                disbursementAdapter.notifyDataSetChanged();
                disbursementButton.setBackgroundResource(R.drawable.tab3_right_selected);
                turnoverButton.setBackgroundResource(R.drawable.tab3_left);
                disbursementButton.setTextColor(getResources().getColor(R.color.white));
                turnoverButton.setTextColor(getResources().getColor(R.color.shourublue));
                break;
            default:
                break;
        }
    }
}
