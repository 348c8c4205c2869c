/*
 * Shows the info layout with a fixed version label: onCreateView inflates the layout and then
 * initViews writes the version string into its text view.
 */
package com.nortaria.zdtcq.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

public class InfoFragment extends BaseFragment
{
  private TextView versionText;

  private void initViews(View view)
  {
    this.versionText = view.findViewById(R.id.textInfo);
    this.versionText.setText("当前版本号: 5.0.0");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_info, null);
    initViews(view);
    return view;
  }
}
