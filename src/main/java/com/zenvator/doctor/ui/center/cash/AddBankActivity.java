/*
 * Lets the user pick a bank and returns it to the caller as an activity result. initData requests
 * the full bank list; on message 10, BankSearchHandler copies the reply into bankList, which
 * BankListAdapter renders, and also into searchResults. A search action on the keyboard calls
 * searchBanks, whose matches replace bankList on message 1116. Tapping a list row or a suggestion
 * ends in returnSelectedBank, which sets RESULT_OK with bankName and bankId and finishes.
 */
package com.zenvator.doctor.ui.center.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvator.doctor.MobileMedicalActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AddBankActivity extends MobileMedicalActivity {
    /**
     * Reads bankList through the activity, so it must be notified after every change to that list.
     */
    BankListAdapter adapter;
    private ImageView searchIcon;
    AutoCompleteTextView searchInput;
    /**
     * The list currently shown and indexed by row position; it holds BankName items, and other
     * classes cast them on read.
     */
    List bankList = new ArrayList<>();
    Context context;

    /**全部银行列表*/
    List searchResults = new ArrayList<>();
    /**
     * Receives the replies of both bank tasks, so list updates and progress dismissal happen in
     * BankSearchHandler.
     */
    private Handler handler = new BankSearchHandler(this);
    private TextView titleView;

    /**搜索模式*/
    int searchMode = 0;
    private ListView bankListView;
    private LinearLayout searchLayout;

    @Override
    public void bindListener() {
        bankListView.setOnItemClickListener(new BankItemClickListener(this));
        searchInput.setOnEditorActionListener(new BankSearchEditorListener(this));
        searchInput.addTextChangedListener(new BankSearchTextWatcher(this));
        searchInput.setOnItemClickListener(new BankSuggestionClickListener(this));
    }

    @Override
    public int getLayoutId() {
        // context is only assigned here, so task creation and row inflation depend on getLayoutId
        // having run first.
        context = this;
        return R.layout.activity_addbank;
    }

    private void loadBankList() {
        // The task reports back through handler, which dismisses the progress dialog shown on the
        // next line.
        new BankListTask(handler, context).startAsync();
        playProgressDialog(context);
    }

    @Override
    public void initData() {
        loadBankList();
    }

    @Override
    public void initHolder() {
        // findViewById calls below depend on the layout from getLayoutId already being set.
        setSubPageTitle(R.string.activity_addbank_title, true);
        searchLayout = (LinearLayout) findViewById(R.id.ll_addbank_search);
        searchInput = (AutoCompleteTextView) findViewById(R.id.et_addbank);
        searchIcon = (ImageView) findViewById(R.id.iv_addbank_search);
        titleView = (TextView) findViewById(R.id.tv_addbank_title);
        bankListView = (ListView) findViewById(R.id.lv_addbank);

        adapter = new BankListAdapter(this);
        // The adapter reads bankList live, so it starts empty until the handler fills the list.
        bankListView.setAdapter(adapter);

        initLayoutParams();
    }

    @Override
    public void initLayoutParams() {
        LinearLayout.LayoutParams searchLayoutParams= (LinearLayout.LayoutParams)searchLayout.getLayoutParams();
        // Sizes are given in design units and scaled to the screen by ScreenUtils.
        searchLayoutParams.setMargins(ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(16), ScreenUtils.scaleWidth(20), ScreenUtils.scaleHeight(16));
        searchLayoutParams.height= ScreenUtils.scaleHeight(65);
        searchLayout.setLayoutParams(searchLayoutParams);
        searchIcon.setPadding(ScreenUtils.scaleWidth(31), 0, ScreenUtils.scaleWidth(27), 0);
        ScreenUtils.setTextSize(searchInput, 30);

        LinearLayout.LayoutParams titleViewParams = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        titleViewParams.height = ScreenUtils.scaleHeight(80);
        titleView.setLayoutParams(titleViewParams);
        ScreenUtils.setTextSize(titleView, 30);
        titleView.setPadding(ScreenUtils.scaleWidth(20), 0, ScreenUtils.scaleWidth(20), 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Sets the picked bank as the result. getValue must hold a decimal integer, or parseInt throws
     * NumberFormatException before any result is set.
     */
    void returnSelectedBank(BankName bankName) {
        String name = bankName.getView();
        int id = Integer.parseInt(bankName.getValue());

        Intent intent = new Intent();
        // MyAccountActivity.onActivityResult reads these two keys back, using a default of 0 for
        // bankId.
        intent.putExtra("bankName", name);
        intent.putExtra("bankId", id);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    void searchBanks(String name) {
        // The query string is handed to the task via handleResponse before startAsync, so it is in
        // place when the task runs.
        BankNameListTask task = new BankNameListTask(handler, context);
        task.handleResponse(name);
        task.startAsync();
        playProgressDialog(context);
    }
}
