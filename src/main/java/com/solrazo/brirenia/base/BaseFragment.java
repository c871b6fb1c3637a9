/*
 * Gives every fragment the same start-up hook and loading and message helpers. It calls the
 * subclass's onLoad once the view exists. It passes loading-indicator requests on to the host
 * activity only when that host is a BaseActivity; otherwise they do nothing. Messages appear as
 * short toasts.
 */
package com.solrazo.brirenia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment {

    protected abstract void onLoad();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onLoad runs after the superclass has set up the view, so a subclass can look up its
        // views there.
        onLoad();
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
