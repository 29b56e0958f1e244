/*
 * Runnable that replaces the renderer's colorOverlay with a new pair of the view's current
 * selectedIndex and the given color, then requests a redraw.
 */
package app.render.task;

import app.slideshow.render.SlideShowRenderer;

import kotlin.Pair;

public class ColorOverlayTask implements Runnable {

	public final PreviewGLView glView;
	public final Integer color;

	public ColorOverlayTask(PreviewGLView glView, Integer color) {
		this.glView = glView;
		this.color = color;
	}

	@Override
	public void run() {
		SlideShowRenderer render = glView.getRender();
		render.colorOverlay = new Pair<>(glView.selectedIndex, color);
		glView.requestRender();
	}
}
