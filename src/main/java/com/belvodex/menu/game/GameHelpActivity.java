/*
 * Shows the help layout, with the title bar's left button handled by the activity and its right
 * button hidden.
 */
package com.belvodex.menu.game;

import android.os.Bundle;
import android.view.View;

import com.belvodex.menu.BaseActivity;
import com.belvodex.menu.R;

/**
 * 游戏帮助
 */
public class GameHelpActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.game_help_main);		
	}

	@Override
	protected final void initData() {
		leftImageButton.setOnClickListener(this);
		titleText.setText(R.string.game_name);
		rightButton.setVisibility(View.GONE);		
	}
}
