/*
 * Keeps a stack of the fragments it has added and runs the fragment transactions for showing and
 * going back. The first showFragment call replaces the activity's content with a full-size
 * container whose id is R.id.content, and every fragment is added to it and pushed. navigateBack
 * removes the top fragment with a slide animation and shows the one beneath it. release clears the
 * stack and nulls the activity, so showFragment or navigateBack called afterwards would
 * dereference null.
 */
package dorlarel.squareformatvideorecorder.Common.Component.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Stack;

import dorlarel.squareformatvideorecorder.Common.Component.fragment.BaseFragment;
import dorlarel.squareformatvideorecorder.R;

/**
 * 碎片管理,内部使用的堆栈
 */
class FragmentNavigator {

    /**
     * Holds fragments in the order they were added, so the top is the one most recently shown.
     */
    private final Stack<Fragment> fragmentStack = new Stack<>();
    private BaseActivity activity;
    private FrameLayout container;

    FragmentNavigator(BaseActivity activity) {
        this.activity = activity;
    }

    public void showFragment(BaseFragment fragment) {
        this.showFragment(fragment, null);
    }

    public void showFragment(BaseFragment fragment, String tag) {
        fragment.setAnimationEnabled(false);

        // The first call sets the activity content to a container with the id
        // R.id.content; later fragments are added to that same container.
        FrameLayout frameLayout = container;
        if (frameLayout == null) {
            frameLayout = new FrameLayout(activity);
            frameLayout.setId(R.id.content);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.setContentView(frameLayout, params);
            container = frameLayout;
        }

        activity.getSupportFragmentManager();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (tag != null) {
            transaction.add(frameLayout.getId(), fragment, tag);
        } else {
            transaction.add(frameLayout.getId(), fragment);
        }

        transaction.commit();
        // The push happens right after commit, which is asynchronous, so the stack can run ahead
        // of the fragment manager until the transaction executes.
        fragmentStack.push(fragment);
    }

    public void navigateBack() {
        // With a single fragment, for example only the first one shown, the activity finishes
        // instead of leaving an empty container.
        if (fragmentStack.size() < 2) {
            activity.finish();
        } else {
            Fragment currentFragment = fragmentStack.pop();

            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The animations are set before remove and show so that they apply to both of those
            // operations.
            setTransitionAnimation(transaction);
            transaction.remove(currentFragment);
            transaction.show(fragmentStack.peek());
            transaction.commit();
        }
    }

    private static void setTransitionAnimation(FragmentTransaction transaction) {
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void release() {
        fragmentStack.clear();
        container = null;
        activity = null;
    }
}
