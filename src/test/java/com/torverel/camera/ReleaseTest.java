/*
 * Checks that release and kill are final: a released render server is replaced by a fresh one that
 * still renders, a released preview holder takes repeated release and later calls without
 * throwing, and the renderer's thread ends on kill.
 */
package com.torverel.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * What is released or ended stays so: the renderers' native handles and the render thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aReleasedRenderServerIsReplacedByTheNextOne() throws Exception {
		ImageRenderServer released = ImageRenderServer.getInstance();
		// After release, getInstance must build a new server rather than hand back the released
		// one.
		released.release();
		ImageRenderServer server = ImageRenderServer.getInstance();
		assertNotSame(released, server);

		File dir = folder.newFolder();
		// The directory goes in with its trailing separator and the file name apart.
		server.renderWithInData(new byte[] { 1, 2 }, new RenderParam(), dir.getPath() + File.separator, "a.jpg");
		assertTrue(new File(dir, "a.jpg").exists());
	}

	@Test
	public void aReleasedPreviewHolderIgnoresLaterCalls() {
		// The native library comes with the render server.
		ImageRenderServer.getInstance();
		LemePreviewHolder holder = new LemePreviewHolder(320, 470);
		holder.release();
		// Release is called twice, then draw calls follow; the test passes only if none of them
		// throws.
		holder.release();
		holder.resetPreview(470, 320);
		holder.drawFrame(2, 2, new byte[6]);
	}

	@Test
	public void killingTheRendererEndsItsThread() throws Exception {
		LemeImageRenderer renderer = new LemeImageRenderer(folder.getRoot().getPath() + File.separator);
		Thread thread = new Thread(renderer);
		thread.start();
		renderer.killRendererThread();
		// Waits at most five seconds, so a renderer that ignores the kill fails the assert rather
		// than hanging the run.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
