/*
 * Inflates the subclass's layout in onCreateView and keeps its root. From onViewCreated it runs
 * initView, initData and initListener, so these hooks can look up views through the local
 * findViewById. The toast helpers check for an attached context before showing anything.
 */
package com.zenvator.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the newer fragments: inflates getLayoutId(), then runs initView, initData and
 * initListener in that order once the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView; until then findViewById returns null.
     */
    private View rootView;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is assigned, not here.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void showToast(CharSequence text) {
        if (getContext() != null && text != null && text.length() > 0) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToast(int textRes) {
        // getString needs an attached fragment, so a detached fragment shows nothing instead of
        // throwing.
        if (getContext() != null) {
            showToast(getString(textRes));
        }
    }

    protected void showToastRes(int textRes) {
        showToast(textRes);
    }
}
