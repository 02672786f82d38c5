/*
 * Fragment base whose RequestListener methods do nothing, so a subclass overrides only the results
 * it needs and every other result is dropped.
 */
package lib.core.base.ui;

import androidx.fragment.app.Fragment;

import lib.common.core.task.RequestListener;

/**
 * A Fragment that can receive the results of RequestBuilder tasks.
 */
public class AppFragment extends Fragment implements RequestListener {
    @Override
    public void onSuccess(int requestCode, Object data, String message) {
    }

    @Override
    public void onFailure(int requestCode, String message) {
    }
}
