// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): called when the user pulls up at the list's end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
