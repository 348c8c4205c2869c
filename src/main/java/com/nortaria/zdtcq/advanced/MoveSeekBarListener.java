/*
 * Keeps the move-threshold label in step with the move seek bar, showing moveBase plus progress,
 * the same value sendCommand sends in mode 1; touch start and stop do nothing.
 */
package com.nortaria.zdtcq.advanced;

import android.widget.SeekBar;

class MoveSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final MainFragment owner;

  MoveSeekBarListener(MainFragment paramMainFragment)
  {
    this.owner = paramMainFragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    owner.moveValueText.setText(Integer.toString(owner.moveBase + progress));
  }

  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar)
  {
  }
}
