/*
 * Supplies rows for a list of area names held as AreaBean objects, caching one AreaViewHolder per
 * recycled row. Callers pass a style from 1 to 6 at construction, then call setAreas to fill the
 * list and setSelectedPosition to mark one row. Neither setter notifies the list, so the caller
 * must trigger a redraw for a change to show. getView sizes each row through ScreenUtils scaling:
 * rows are full width when nothing is selected or the style is 6, and a fixed narrower width
 * otherwise. The pair of selected state and style then decides which of the bottom line and the
 * two vertical lines show.
 */
package com.zenvator.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvator.doctor.R;
import com.zenvator.doctor.model.AreaBean;
import com.zenvator.doctor.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to AreaBean; it starts empty so getCount returns 0
     * before setAreas is called.
     */
    private List areas = new ArrayList();
    /**
     * Exactly -1 means no row is selected, which switches every row to full width in getView.
     */
    private int selectedPosition = -1;
    private Context context;
    private Drawable lineDrawable,arrowDrawable;

    ;

    /**
     * Chooses the line layout in getView; a value outside 1 to 6 sets no line visibility, so a
     * recycled row keeps whatever lines it showed before.
     */
    private int style = -1;

    /**
     * style 决定选中与未选中时各分割线的显示方式（取值 1~6）
     */
    public AreaAdapter(Context context, int style) {
        this.context = context;
        this.style = style;
        this.inflater = LayoutInflater.from(this.context);

        // Each drawable gets bounds equal to its minimum width and height, because a Drawable has
        // zero bounds until setBounds is called.
        this.lineDrawable = this.context.getResources().getDrawable(R.drawable.bg_fragment_vertical_line);
        this.lineDrawable.setBounds(0, 0, this.lineDrawable.getMinimumWidth(), this.lineDrawable.getMinimumHeight());
        this.arrowDrawable = this.context.getResources().getDrawable(R.drawable.icon_arrow_green);
        this.arrowDrawable.setBounds(0, 0, this.arrowDrawable.getMinimumWidth(), this.arrowDrawable.getMinimumHeight());
    }

    /**
     * Any int is accepted; a value that matches no row leaves every row unselected-styled but
     * still narrow, since only -1 switches to full width.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show on the next redraw;
     * passing null makes getCount throw.
     */
    public void setAreas(List totalAreas) {
        this.areas = totalAreas;
    }

    @Override
    public int getCount() {
        return this.areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, the same value getItemId returns.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder viewHolder;
        // On a recycled view the holder comes back from the tag; otherwise the item layout is
        // inflated once and its children are looked up and cached.
        if (convertView == null) {
            viewHolder = new AreaViewHolder();
            // Inflated without a parent, so the root element's layout attributes from XML are not
            // applied.
            convertView = inflater.inflate(R.layout.view_searchhos_listview_item, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvHosOrDepName);
            viewHolder.topLine = convertView.findViewById(R.id.viewHosOrDepViewLine);
            viewHolder.bottomLine = convertView.findViewById(R.id.vHosOrDepViewBellowLine);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.linearHosOrDep);
            viewHolder.verticalLine = convertView.findViewById(R.id.vLineV);
            viewHolder.verticalLine2 = convertView.findViewById(R.id.vLineV1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaViewHolder) convertView.getTag();
        }
        // The top line is hidden on every row, whatever the style or selection.
        viewHolder.topLine.setVisibility(View.GONE);

        // Default width is 360 design units scaled to the screen; the narrow branch uses it, while
        // the full-width branches replace it with MATCH_PARENT.
        int linearWidth = ScreenUtils.scaleWidth(360);
        /**
         * 未选中任何项（-1）或 style 为 6 时，条目占满整行
         */
        if (this.selectedPosition == -1) {
            viewHolder.verticalLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams tvAreaName_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
            viewHolder.nameText.setLayoutParams(tvAreaName_params);
            viewHolder.nameText.setPadding(ScreenUtils.scaleWidth(39), 0,
                    ScreenUtils.scaleWidth(20), 0);
            linearWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (this.style == 6) {
            viewHolder.verticalLine.setVisibility(View.GONE);
            LinearLayout.LayoutParams tvAreaName_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(100));
            viewHolder.nameText.setLayoutParams(tvAreaName_params);
            viewHolder.nameText.setPadding(ScreenUtils.scaleWidth(39), 0,
                    ScreenUtils.scaleWidth(20), 0);
            linearWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // The text is 2 scaled units narrower than the container, matching the 2-unit vertical
            // line set below; if scaleWidth returned its input unchanged, the text would get 358
            // of 360.
            LinearLayout.LayoutParams tvAreaName_params = new LinearLayout.LayoutParams(linearWidth - ScreenUtils.scaleWidth(2),
                    ScreenUtils.scaleHeight(100));
            viewHolder.nameText.setLayoutParams(tvAreaName_params);
            viewHolder.nameText.setPadding(ScreenUtils.scaleWidth(39), 0,
                    ScreenUtils.scaleWidth(20), 0);
        }
        // Container width follows the branch above, and its height matches the 100-unit text
        // height so the row has one fixed height.
        LinearLayout.LayoutParams linear_params = new LinearLayout.LayoutParams(linearWidth,
                ScreenUtils.scaleHeight(100));
        viewHolder.container.setLayoutParams(linear_params);
        LinearLayout.LayoutParams viewH_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(2));
        viewHolder.bottomLine.setLayoutParams(viewH_params);
        // Vertical lines are 2 scaled units wide and span the row height; one params object is
        // shared by both lines.
        LinearLayout.LayoutParams viewV_params = new LinearLayout.LayoutParams(
                ScreenUtils.scaleWidth(2), ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.verticalLine.setLayoutParams(viewV_params);
        viewHolder.verticalLine2.setLayoutParams(viewV_params);
        ScreenUtils.setTextSize(viewHolder.nameText, 34);
        viewHolder.nameText.setGravity(Gravity.CENTER_VERTICAL);

        // The element is cast to AreaBean and its name converted with toString, so a null name
        // throws here.
        String areaName = ((AreaBean) areas.get(position)).getAreaName().toString();
        // The selected row gets a fixed light tint as background; each of styles 1 to 6 then sets
        // all three lines explicitly.
        if (this.selectedPosition == position) {

            viewHolder.container.setBackgroundColor(Color.parseColor("#E6F2F0"));
            if (this.style == 1) {
                viewHolder.verticalLine.setVisibility(View.VISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            if (this.style == 2) {
                viewHolder.verticalLine.setVisibility(View.GONE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
            if (this.style == 3) {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.verticalLine.setVisibility(View.GONE);
                viewHolder.verticalLine2.setVisibility(View.VISIBLE);
            }
            if (this.style == 4) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE hides the vertical line but keeps its space in the
                // layout.
                viewHolder.verticalLine.setVisibility(View.INVISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
            }
            if (this.style == 5) {
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.verticalLine.setVisibility(View.GONE);
                viewHolder.verticalLine2.setVisibility(View.VISIBLE);
            }
            if (this.style == 6) {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
                viewHolder.verticalLine.setVisibility(View.INVISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
            }

        } else {
            // Unselected rows reset the white selector background, needed because a recycled row
            // may still carry the selected tint.
            if (this.style == 1) {
                viewHolder.container
                        .setBackgroundResource(R.drawable.common_white_bg_list_selector);
                viewHolder.verticalLine.setVisibility(View.VISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
            if (this.style == 2) {
                viewHolder.container
                        .setBackgroundResource(R.drawable.common_white_bg_list_selector);
                viewHolder.verticalLine.setVisibility(View.INVISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
            if (this.style == 3) {
                viewHolder.container
                        .setBackgroundResource(R.drawable.common_white_bg_list_selector);
                viewHolder.verticalLine.setVisibility(View.GONE);
                viewHolder.verticalLine2.setVisibility(View.VISIBLE);
                viewHolder.bottomLine.setVisibility(View.GONE);
            }

            // Styles 4 and 6 share one unselected look, and it matches their selected look except
            // for the background.
            if (this.style == 4||this.style == 6) {
                viewHolder.container
                        .setBackgroundResource(R.drawable.common_white_bg_list_selector);
                viewHolder.verticalLine.setVisibility(View.INVISIBLE);
                viewHolder.verticalLine2.setVisibility(View.GONE);
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }

            // Styles 3 and 5 show the same lines whether selected or not; only the background
            // differs.
            if (this.style == 5) {
                viewHolder.container
                        .setBackgroundResource(R.drawable.common_white_bg_list_selector);
                viewHolder.bottomLine.setVisibility(View.GONE);
                viewHolder.verticalLine.setVisibility(View.GONE);
                viewHolder.verticalLine2.setVisibility(View.VISIBLE);
            }

        }
        viewHolder.nameText.setText(areaName);
        // Long names are cut with an ellipsis at the end, which takes effect only if the text is
        // limited to one line by the layout.
        viewHolder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        return convertView;
    }

}
