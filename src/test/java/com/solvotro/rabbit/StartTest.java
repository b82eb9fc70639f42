/*
 * Launches MainActivity with the SP_THEAPPS splash setting from the base class and waits on the
 * real timers. It watches the content view change from SPLogo to SocoLogo to the game layout. Then
 * it checks that the menu is shown, its background bitmap is not recycled and the menu music is
 * playing.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameTestBase {

	/**
	 * The first child of the content frame is the view the activity installed most recently.
	 */
	private View content() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void launchShowsBothSplashesThenTheMenuWithItsMusic() {
		controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		assertTrue(content() instanceof SPLogo);
		waitFor(() -> content() instanceof SocoLogo);
		waitFor(() -> content() instanceof android.widget.RelativeLayout);
		view = activity.findViewById(com.solvotro.rabbiten.R.id.gameview);
		assertEquals(GameElem.MENU_VIEW, view.viewID);
		assertFalse(view.mLoadImg.bmpMenubg.isRecycled());
		assertTrue(Sound.bgPlayer.isPlaying());
		assertEquals(com.solvotro.rabbiten.R.raw.background, Sound.gameBackgroundMusic);
	}
}
