/*
 * Generic host screen that shows one fragment chosen by class. createIntent stores the class and
 * its arguments in the intent extras. onCreate then instantiates the class through its no-argument
 * constructor and places it in the content area, and if the class is missing or cannot be created
 * the screen finishes at once. startActivityForResult is routed through the hosted fragment so
 * results reach it.
 */
package com.jalsaria.kongbase.framework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.jalsaria.kongbase.R;

/**
 * <br/>功能简述: 通过 ActionActivity 承载/显示 Fragment 的页面
 */
public class ActionActivity extends BaseActivity {
    private Class<? extends Fragment> fragmentClass;
    Bundle arguments;
    private Fragment fragment;

    /*
     * 应使用 createIntent(Context, Class<? extends Fragment>, Bundle)
     */
    @Deprecated
    public static Intent createIntent(Context context, Fragment fragment, Bundle bundle) {
        // A null fragment yields a null class, which makes the opened screen finish immediately.
        Class<? extends Fragment> clazz = fragment == null ? null : fragment.getClass();
        return createIntent(context, clazz, bundle);
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> fragment, Bundle bundle) {
        // A missing bundle is replaced by an empty one so the fragment always receives arguments.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Intent intent = new Intent(context, ActionActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("fragment_class", fragment);
        b.putBundle("fragment_bundle", bundle);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 仅在首次创建时添加 Fragment，恢复状态时不处理，避免Fragment重复实例化
        if (savedInstanceState == null)
            initFragment();

    }

    /**
     * 根据 Intent 中的 Fragment 类创建并显示 Fragment，创建失败时关闭页面。
     */
    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fragmentClass = (Class) bundle.getSerializable("fragment_class");
            arguments = bundle.getBundle("fragment_bundle");
        }
        Fragment fragment = null;
        try {
            // Missing extras leave fragmentClass null; the resulting exception is caught like any
            // instantiation failure and leads to finish.
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment != null) {
            showFragment(fragment, arguments);
        } else {
            finish();
        }

    }

    private void showFragment(Fragment fragment, Bundle arguments) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        this.fragment = fragment;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.replace(R.id.contentLayout, fragment);
        // Allows state loss so a commit after the state is saved does not throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        //onActivityResult 回调给 Fragment

        if (fragment != null) {
            // After recreation from saved state this field is still null, so requests fall back to
            // the activity.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }

    }
}
