/*
 * A Fragment base whose enter and exit animations can be switched off with setAnimationEnabled.
 */
package dorlarel.squareformatvideorecorder.Common.Component.fragment;

import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 碎片基类，可关闭进出场动画
 */
public class BaseFragment extends Fragment {

    /**
     * On by default. The flag is read each time an animation is created, so it must be set before
     * the transaction runs.
     */
    private boolean animationEnabled = true;

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (!animationEnabled) {
            // A zero-length animation replaces the transaction's own.
            Animation none = new AlphaAnimation(1, 1);
            none.setDuration(0);
            return none;
        }
        // With animations on, the default result leaves the transaction's own animation in force.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
}
