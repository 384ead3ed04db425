// Stand-in for the Cocos2d-x engine: one plain coloured view where the game's GL view would be.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No GL view here, unlike Cocos2d-x.
		FrameLayout frame = new FrameLayout(this);
		frame.setBackgroundColor(Color.rgb(0, 100, 50));
		setContentView(frame);
	}
}
