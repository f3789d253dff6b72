/*
 * Builds a Screen, prints the decor size, the open camera, the number of filters in the strip and
 * a flat list of visible controls, then draws the decor into a bitmap and saves it as a PNG.
 * NATIVE graphics mode makes the drawing real pixels rather than empty shadows.
 */
package com.elvavex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.torverel.camera.CameraHolder;
import com.torverel.crystalball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: opens the camera screen under Robolectric, prints what it shows and writes
 * target/screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screen screen = new Screen();
		View decor = screen.activity.getWindow().getDecorView();
		System.out.println("=== Crystal ball camera screen (" + decor.getWidth() + "x" + decor.getHeight() + ") ===");
		System.out.println("open camera: " + describeCamera(screen.camera()));
		ViewGroup strip = (ViewGroup) screen.activity.findViewById(R.id.horizontialListViewSelect);
		System.out.println("filters in the strip: " + strip.getChildCount());
		System.out.println("visible controls:");
		print(decor, "  ");

		// The bitmap takes the decor's full size, so the picture covers the whole window including
		// bars the layout drew.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target is missing, FileOutputStream
		// throws and the run fails.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/screen.png");
	}

	private static String describeCamera(CameraHolder.CameraProxy camera) {
		if (camera == null) {
			return "none";
		}
		Camera.Size preview = camera.getPreviewSize();
		Camera.Size picture = camera.getPictureSize();
		// Only id CAMERA_FACING_BACK counts as back; every other id prints as front, which matches
		// Device's ids 0 and 1.
		return (camera.getCurrentCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK ? "back" : "front")
				+ ", previewing " + shadowOf(camera.getCamera()).isPreviewing()
				+ ", preview " + preview.width + "x" + preview.height
				+ ", picture " + picture.width + "x" + picture.height;
	}

	private static void print(View view, String indent) {
		// An invisible or gone view is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Unnamed views and the content frame are not printed, but their children still are at the
		// same indent, so the list stays flat.
		if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
			String name;
			try {
				// Ids made at run time have no resource entry and throw here, so the number is
				// printed instead.
				name = view.getResources().getResourceEntryName(view.getId());
			} catch (Exception e) {
				name = String.valueOf(view.getId());
			}
			// Left and top are relative to the parent, not the screen.
			System.out.println(indent + name + " (" + view.getClass().getSimpleName() + ") " + view.getLeft() + "," + view.getTop() + " " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}
}
