/*
 * Checks how three video fragments size their video view when told a frame size, each shown by
 * show() in a 1000x600 container on a 1024x600 mdpi screen. FragmentVideo and
 * FragmentVideoAutoFixTexture read static settings (link type, full screen, init ratio) set before
 * newInstance(). Each test idles the main looper after the size call before reading layout params.
 * One test checks that these callbacks and a late decoded frame return normally once the
 * fragment's view is gone.
 */
package com.syvilor.carlink.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.meldadex.carlink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each video screen's resize rule: the view fitted to the video inside the display area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-mdpi")
public class VideoScreensTest {

    /** Shows the fragment in a 1000x600 area (its display size). */
    private static <T extends Fragment> T show(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout area = new FrameLayout(activity);
        area.setId(View.generateViewId());
        activity.setContentView(area, new ViewGroup.LayoutParams(1000, 600));
        activity.getSupportFragmentManager().beginTransaction().add(area.getId(), fragment).commitNow();
        // Runs the queued main-looper work so the fragment's view is created and laid out before
        // show() returns it.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static void assertSize(int width, int height, View view) {
        // Compares one "WxH" string, so a failure shows both numbers at once; it reads layout
        // params, not measured sizes.
        assertEquals(width + "x" + height, view.getLayoutParams().width + "x" + view.getLayoutParams().height);
    }

    @Test
    public void glScreenFitsTheVideoInsideTheDisplay() {
        FragmentVideo.setCarLinkType(0);
        FragmentVideo.setEnableFullScreen(false);
        FragmentVideo fragment = show(FragmentVideo.newInstance());
        // 1280x720 in 1000x600: width ratio 0.78 < height ratio 0.83, so 1000x562
        fragment.onVideoFrameSizeChange(1280, 720, 1280, 720);
        shadowOf(Looper.getMainLooper()).idle();
        assertSize(1000, 562, fragment.getView().findViewById(R.id.videoSurface));
    }

    @Test
    public void videoScreensTakeTheDecodersCallsAfterTheirViewIsGone() {
        FragmentVideo gl = show(FragmentVideo.newInstance());
        FragmentVideoAutoFixTexture texture = show(FragmentVideoAutoFixTexture.newInstance());
        // Detach destroys the views but keeps the fragments in their managers, so the size calls
        // below run with no view.
        for (Fragment fragment : new Fragment[] {gl, texture}) { // views destroyed, fragments kept
            fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        }
        gl.onVideoFrameSizeChange(1280, 720, 1280, 720);
        texture.onVideoFrameSizeChange(1280, 720, 1280, 720);
        // After remove the fragment has left its manager, and the frame decode below must still
        // return without an exception.
        gl.getParentFragmentManager().beginTransaction().remove(gl).commitNow();
        gl.onVideoFrameDecode(new byte[16], new byte[4], new byte[4]); // a frame still on its way
    }

    @Test
    public void textureScreenTakesTheHeightFromTheInitRatioForLinkType1() {
        FragmentVideoAutoFixTexture.setCarLinkType(1);
        FragmentVideoAutoFixTexture.setVideoInitSize(0, 0, 1.666f);
        FragmentVideoAutoFixTexture.setEnableFullScreen(false);
        FragmentVideoAutoFixTexture fragment = show(FragmentVideoAutoFixTexture.newInstance());
        try {
            // 1280 / 1.666 gives 768 high; 1280x768 scaled by 0.78125 fills 1000x600
            fragment.onVideoFrameSizeChange(1280, 720, 1280, 720);
            shadowOf(Looper.getMainLooper()).idle();
            assertSize(1000, 600, fragment.getView().findViewById(R.id.autoFitTextureVideoLayout));
            // while the texture view inside keeps the frame's 16:9
            View texture = fragment.getView().findViewById(R.id.autofit_texture_view);
            // 1000 * 720 / 1280 = 562.5, truncated to 562 for the texture view inside the 1000x600
            // layout.
            assertEquals("1000x562", texture.getMeasuredWidth() + "x" + texture.getMeasuredHeight());
        } finally {
            // Restores link type 0 in finally, so later code reading the static does not see type
            // 1 when an assertion fails.
            FragmentVideoAutoFixTexture.setCarLinkType(0);
        }
    }

    @Test
    public void surfaceScreenFitsTheVideoInsideTheWindow() {
        FragmentVideoSurfaceView fragment = show(FragmentVideoSurfaceView.newInstance());
        // the window is 1024x600: 800x480 gives ratios 1.28 and 1.25, so 1000x600
        fragment.onVideoFrameSizeChange(800, 480, 800, 480);
        shadowOf(Looper.getMainLooper()).idle();
        assertSize(1000, 600, fragment.getView().findViewById(R.id.videoSurfaceView));
    }
}
