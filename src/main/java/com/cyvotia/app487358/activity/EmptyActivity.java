/*
 * Activity without a title bar that only inflates one fixed layout resource.
 */
package com.cyvotia.app487358.activity;

import android.os.Bundle;

import com.cyvotia.app487358.R;

public class EmptyActivity extends BaseActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fortestsonly);
  }
}
