/*
 * Lists three task list categories, each with a display name read once from the application's
 * string resources when the enum class is first initialized.
 */
package com.melvenix.android.data;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

public enum TaskCategory {

  TASKDAIBAN(EContactApplication.getInstance().getString(R.string.to_to)),

  TASKYIBAN(EContactApplication.getInstance().getString(R.string.done)),

  TASKALL(EContactApplication.getInstance().getString(R.string.notification));

  private String mDisplayName;
  TaskCategory(String s) {
    mDisplayName = s;
  }
  public String getDisplayName() {
    return mDisplayName;
  }
}
