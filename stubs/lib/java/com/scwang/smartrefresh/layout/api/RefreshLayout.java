// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry here serves:
// the type the refresh listeners receive. Written from the app's calls only.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
