/*
 * Closes the guide by hiding the guide view and the shake hint, ending people editing on the host,
 * and storing "has_used_quick_shake" as true in preferences.
 */
package com.belvodex.menu.ui.adapters;

import android.view.View;

import com.dortefen.android.lib.util.commons.PreferenceUtil;

final class GuideCloseListener
  implements View.OnClickListener
{
  final GuideAdapter adapter;
  
  GuideCloseListener(GuideAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  public final void onClick(View view)
  {
 
	  adapter.guideView.setVisibility(View.GONE);
	  adapter.shakeHint.setVisibility(View.GONE);
	  adapter.host.endPeopleEdit();
    
    PreferenceUtil.putBoolean(adapter.context, "has_used_quick_shake", true);
  }
}
