package com.jalsaria.kongkong.framework.view.activity;

import android.os.Bundle;

import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.framework.view.fragment.MyPublicBenefitFragment;

public class MyPublicBenefitActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    clearCurrentActivity();
  }

  /**
   * Sets the title and shows the fragment. No intent extras are read.
   */
  private void clearCurrentActivity() {
    setTitle(R.string.my_public_benefit);
    replaceFragment(R.id.real_content, MyPublicBenefitFragment.newInstance());
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_common;
  }
}
