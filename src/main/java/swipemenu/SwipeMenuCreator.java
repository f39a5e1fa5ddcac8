package swipemenu;

import java.util.List;

/** Builds the menu a row of a SwipeMenuListView shows when swiped (an empty list: no menu). */
public interface SwipeMenuCreator {
    List<SwipeMenuItem> create(int position, int viewType);
}
