/*
 * Shows the details of one payment order, passed in by the payment history list under the
 * orderBean extra. initData fills views looked up in initViews, so it relies on initViews having
 * run first. Texts switch between income and outlay wording by isIncome, and each commission row
 * appears only when its ratio holds a non-zero value.
 */
package com.zenvator.doctor.ui.center;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;
import com.zenvator.doctor.R;
import com.zenvator.doctor.bean.PaymentOrder;

public class PaymentHistoryDetailActicity extends BaseActivity {

    private TextView statusView;
    private TextView amountView;
    private TextView typeLabelView;
    private TextView totalView;
    private RelativeLayout extractLayout;
    private TextView extractView;
    private TextView orgExtractView;
    private RelativeLayout orgExtractLayout;


    @Override
    protected void initData() {
        // Expects the orderBean extra set by PaymentHistoryActivity when a detail-enabled row is
        // tapped.
        PaymentOrder orderBean = (PaymentOrder) getIntent().getSerializableExtra("orderBean");
        boolean isIncome = orderBean.isIncome();
        statusView.setText(isIncome ? R.string.income : R.string.outlay);
        typeLabelView.setText(isIncome ? R.string.order_total_income : R.string.order_total);
        // Same choice as the list row: paid amount for income, order total otherwise.
        amountView.setText(isIncome ? orderBean.getPaidAmount() : orderBean.getTotalView());
        totalView.setText(orderBean.getTotalView() + "（" + orderBean.getServiceTypeName() + "）");

        String extractRatio = orderBean.getExtractRatio();
        // A ratio counts as zero when it is empty, "0.00" or "0.00%". For example, "5.00%" shows
        // the row as the amount followed by （5.00%）, while "0.00%" hides it.
        if (!TextUtils.isEmpty(extractRatio) && !"0.00".equals(extractRatio) && !"0.00%".equals(extractRatio)) {
            extractLayout.setVisibility(View.VISIBLE);
            extractView.setText(orderBean.getExtractAmount() + "（" + extractRatio + "）");
        } else {
            extractLayout.setVisibility(View.GONE);
        }

        // The organization's share uses the same zero test and the same amount-plus-ratio format.
        String orgExtractRatio = orderBean.getOrgExtractRatio();
        if (!TextUtils.isEmpty(orgExtractRatio) && !"0.00".equals(orgExtractRatio) && !"0.00%".equals(orgExtractRatio)) {
            orgExtractLayout.setVisibility(View.VISIBLE);
            orgExtractView.setText(orderBean.getOrgExtractAmount() + "（" + orgExtractRatio + "）");
        } else {
            orgExtractLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        initTitleBar(R.string.title_payment_detail, true);
        statusView = (TextView) findViewById(R.id.tv_detail_status);
        amountView = (TextView) findViewById(R.id.tv_detail_amount);
        typeLabelView = (TextView) findViewById(R.id.order_type_label);
        totalView = (TextView) findViewById(R.id.tv_order_total);
        extractLayout = (RelativeLayout) findViewById(R.id.extract_layout);
        extractView = (TextView) findViewById(R.id.tv_order_extract);
        orgExtractLayout = (RelativeLayout) findViewById(R.id.org_extract_layout);
        orgExtractView = (TextView) findViewById(R.id.tv_order_org_extract);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_detail;
    }

    @Override
    protected void bindEvents() {

    }
}
