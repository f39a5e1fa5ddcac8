// Stand-in for ActionBarSherlock's SherlockFragmentActivity: the support FragmentActivity with the platform
// action bar (ABS 4.4 reads FragmentActivity internals that the support library in this build no longer has).
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

public class SherlockFragmentActivity extends FragmentActivity {
}
