/*
 * Hosts fragments through a FragmentNavigator that is created in onCreate and released in
 * onDestroy. The back button and the back key both go to the navigator, which removes the top
 * fragment or finishes the activity when fewer than two are stacked. showFragment and navigateBack
 * forward to the same navigator.
 */
package dorlarel.squareformatvideorecorder.Common.Component.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import dorlarel.squareformatvideorecorder.Common.Component.fragment.BaseFragment;

public class BaseActivity extends FragmentActivity {

    private FragmentNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = new FragmentNavigator(this);
    }

    @Override
    protected void onDestroy() {
        navigator.release();
        super.onDestroy();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        navigator.navigateBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean result;
        // The back key is handled here and reported as consumed by returning true, so it always
        // takes the navigator path. Every other key gets the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void showFragment(BaseFragment fragment) {
        navigator.showFragment(fragment);
    }

    public void navigateBack() {
        navigator.navigateBack();
    }
}
