/*
 * Runs a fixed setup sequence from onCreate and gathers helpers for the action-bar title, toasts,
 * the soft keyboard and the settings singleton. onCreate sets a layout only when getLayoutId is
 * non-zero, so a subclass may build its views in code and call setContentView itself. It then
 * calls every empty init and bind hook in a fixed order. The only state is the keyboard watcher
 * and the view it is attached to: registerSoftKeyboardListener replaces them and onDestroy
 * detaches them. Most other methods only forward to initTitle, setTitleWithIcon, showToast,
 * hideSoftInput or getActionNames.
 */
package com.zenvator.base;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import config.ActionNames;
import listener.ModeChangeListener;

/**
 * Base of the newer screens: sets the layout from getLayoutId(), then runs initView, initData and
 * initListener (in that order), shows the title and back arrow in the action bar, and offers
 * toasts, the soft keyboard and the app settings ({@link ActionNames}).
 * <p>
 * Screens of other versions name the same steps differently (initViews, bindListeners,
 * setTitleBar, showError ...); those names lead to the same step here.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * The decor view the current keyboard watcher listens on, kept with the watcher so that both
     * can be detached later.
     */
    private View keyboardRoot;
    /**
     * Null until registerSoftKeyboardListener runs; only one watcher is attached at a time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The titles below go to the action bar, which the app's default theme leaves out.
        setTheme(android.R.style.Theme_Holo_Light);
        super.onCreate(savedInstanceState);
        // getLayoutId defaults to getLayoutResId, which returns 0, so by default no layout is set
        // here and the subclass must call setContentView itself.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The hooks run after setContentView so that findViewById inside them finds the layout's
        // views. Every alias of a step is called, so a subclass that overrides both initListener
        // and bindListeners gets both run, initListener first.
        initView();
        initViews();
        initData();
        initListener();
        initListeners();
        bindListeners();
        bindEvents();
        setListeners();
    }

    /**
     * Overriding either getLayoutId or getLayoutResId picks the layout; an override of getLayoutId
     * wins, because it no longer consults getLayoutResId.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void bindEvents() {
    }

    protected void setListeners() {
    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher so that the decor view's observer stops holding a listener that
        // refers to this screen.
        if (keyboardRoot != null && keyboardWatcher != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        super.onDestroy();
    }

    // ---- title ----

    /** Shows title in the action bar; showBack adds the back arrow that closes the screen. */
    protected void initTitle(CharSequence title, boolean showBack) {
        // super.setTitle is the framework's one-argument setter, not one of the two-argument
        // setTitle overloads declared below.
        super.setTitle(title);
        ActionBar actionBar = getActionBar();
        // With no action bar in the theme the title is still set; only the back arrow is skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    protected void initTitle(int titleRes, boolean showBack) {
        initTitle(getString(titleRes), showBack);
    }

    protected void initTitleBar(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void initTitleBar(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setTitleBar(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void setTitleBar(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setTitleRes(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void setToolbarTitle(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void setupTitleRes(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void showTitle(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void setTitle(int titleRes, boolean showBack) {
        initTitle(titleRes, showBack);
    }

    protected void setTitle(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setTitleBarText(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setTitleText(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setToolbarTitleText(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    protected void setupTitle(CharSequence title, boolean showBack) {
        initTitle(title, showBack);
    }

    /** Title with an icon beside it; the screen keeps its back arrow. */
    protected void setTitleWithIcon(CharSequence title, int iconRes) {
        // Always turns the back arrow on. iconRes replaces the home icon, and
        // setDisplayShowHomeEnabled makes that icon show beside the title.
        initTitle(title, true);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(iconRes);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    protected void setHelpInfo(CharSequence title, int iconRes) {
        setTitleWithIcon(title, iconRes);
    }

    protected void setTopBar(CharSequence title, int iconRes) {
        setTitleWithIcon(title, iconRes);
    }

    protected void showHint(CharSequence title, int iconRes) {
        setTitleWithIcon(title, iconRes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that initTitle enables. It goes through onBackPressed,
        // so a subclass that overrides onBackPressed, as LoadUrlActivity does for web history,
        // also decides what the arrow does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ---- toasts ----

    protected void showToast(CharSequence text) {
        // Null or empty text shows nothing, so callers may pass a value they have not checked.
        if (text != null && text.length() > 0) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int textRes) {
        showToast(getString(textRes));
    }

    protected void showToastRes(int textRes) {
        showToast(textRes);
    }

    protected void showToastText(CharSequence text) {
        showToast(text);
    }

    protected void showMessage(CharSequence text) {
        showToast(text);
    }

    protected void showMessage(int textRes) {
        showToast(textRes);
    }

    protected void showError(CharSequence text) {
        showToast(text);
    }

    protected void showError(int textRes) {
        showToast(textRes);
    }

    protected void showWarning(CharSequence text) {
        showToast(text);
    }

    protected void showWarning(int textRes) {
        showToast(textRes);
    }

    // ---- soft keyboard ----

    protected void showSoftInput(View view) {
        // Focus comes first so that the input method has a view to attach to; SHOW_IMPLICIT asks
        // for the keyboard without forcing it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideSoftInput() {
        // With no focused view there is no window token to hide from, so the call does nothing.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void hideKeyboard() {
        hideSoftInput();
    }

    /**
     * Tells listener each time the soft keyboard opens or closes: the window's visible part
     * shrinking by more than a quarter of the screen counts as the keyboard being shown.
     */
    protected void registerSoftKeyboardListener(final ModeChangeListener listener) {
        final View root = getWindow().getDecorView();
        // A second registration detaches the earlier watcher, so the previous listener is no
        // longer told.
        if (keyboardRoot != null && keyboardWatcher != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        }
        keyboardRoot = root;
        keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Boxed so that the first layout, while it is still null, always reports the current
            // state once; after that only a change is reported.
            private Boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int screen = root.getRootView().getHeight();
                // Example: the root is 1920 px tall, so the threshold is 480. A visible bottom of
                // 1100 leaves 820 px, which counts as shown; a bottom of 1850 leaves 70 px, a
                // system bar, which does not.
                boolean nowShown = screen - visible.bottom > screen / 4;
                if (shown == null || shown != nowShown) {
                    shown = nowShown;
                    listener.onModeChange(nowShown);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    protected void addModeChangeListener(ModeChangeListener listener) {
        registerSoftKeyboardListener(listener);
    }

    protected void setModeChangeListener(ModeChangeListener listener) {
        registerSoftKeyboardListener(listener);
    }

    // ---- settings ----

    protected ActionNames getActionNames() {
        // Every settings accessor below returns this same singleton.
        return ActionNames.getInstance();
    }

    protected ActionNames getConfig() {
        return getActionNames();
    }

    protected ActionNames config() {
        return getActionNames();
    }

    protected ActionNames getSession() {
        return getActionNames();
    }

    protected ActionNames getUserPrefs() {
        return getActionNames();
    }

    protected ActionNames getPrefs() {
        return getActionNames();
    }

    protected ActionNames getUserCache() {
        return getActionNames();
    }

    protected ActionNames getUrlProvider() {
        return getActionNames();
    }

    protected ActionNames getMsgTypeHelper() {
        return getActionNames();
    }
}
