/*
 * Edits one free-text usage string. It shows an optional medicine name and fills the field and
 * hint from the intent's extras. When a non-empty "usages" array is supplied, it shows a grid of
 * suggestions that insert into the text at the cursor. Confirm puts the edited text into the
 * launching intent as "usage" and returns that intent with RESULT_OK.
 */
package com.zenvator.doctor.ui.presc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvator.base.BaseActivity;

import util.ViewUtils;

public class PrescUsageActivity extends BaseActivity {

    /**
     * The launching intent is kept so confirm returns it with all its original extras plus the new
     * "usage".
     */
    private Intent intent;

    private TextView confirmButton;
    private TextView medicineNameText;
    private EditText usageEdit;
    private View usageGridContainer;
    private GridView usageGrid;

    private UsageHintAdapter usageAdapter;

    @Override
    protected void initData() {
        intent = getIntent();
        String medicineName = intent.getStringExtra("medicineName");
        String usage = intent.getStringExtra("usage");
        String usageHint = intent.getStringExtra("usageHint");
        String[] usageList = intent.getStringArrayExtra("usages");

        setToolbarTitleText(intent.getStringExtra("usageTitle"), true);

        // The name view only changes visibility when a name is given; otherwise it keeps the
        // layout's setting.
        if (!TextUtils.isEmpty(medicineName)) {
            medicineNameText.setVisibility(View.VISIBLE);
            medicineNameText.setText(medicineName);
        }
        usageEdit.setText(usage);
        usageEdit.setHint(usageHint);

        // Without a non-empty array the grid gets no adapter and usageAdapter stays null.
        if (usageList != null && usageList.length > 0) {
            usageGridContainer.setVisibility(View.VISIBLE);
            usageAdapter = new UsageHintAdapter(this, usageList);
            usageGrid.setAdapter(usageAdapter);
        }
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra("usage", usageEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Set even when there is no adapter. A grid without items gets no item clicks, so
        // usageAdapter is non-null whenever this runs.
        usageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inserts the suggestion at the selection start without replacing any selected
                // text.
                usageEdit.getText().insert(usageEdit.getSelectionStart(), usageAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initViews() {
        // The toolbar's top-right view serves as the confirm button, with new text.
        confirmButton = (TextView) findViewById(2131297707);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(2131756278);

        medicineNameText = (TextView) findViewById(2131297687);
        usageEdit = (EditText) findViewById(2131296690);
        usageGridContainer = findViewById(2131296953);
        usageGrid = (GridView) findViewById(2131296757);
    }

    @Override
    protected int getLayoutResId() {
        return 2131492975;
    }

    /**
     * Serves the fixed suggestion array. Each item's id is its position.
     */
    private class UsageHintAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String[] usages;

        @Override
        public String getItem(int position) {
            return usages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return usages.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(2131493093, parent, false);
                ViewUtils.adaptView(convertView);
            }

            String usage = getItem(position);
            // The inflated row's root is used directly as the TextView.
            TextView usageText = (TextView) convertView;
            usageText.setText(usage);

            return convertView;
        }

        private UsageHintAdapter(Context context, String[] usages) {
            inflater = LayoutInflater.from(context);
            this.usages = usages;
        }
    }
}
