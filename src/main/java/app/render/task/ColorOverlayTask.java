package app.render.task;

import app.slideshow.render.SlideShowRenderer;

import kotlin.Pair;

public class ColorOverlayTask implements Runnable {

	public final PreviewGLView editor;
	public final Integer color;

	public ColorOverlayTask(PreviewGLView editor, Integer color) {
		this.editor = editor;
		this.color = color;
	}

	@Override
	public void run() {
		SlideShowRenderer render = editor.getRender();
		// Pairs the editor's selected slide index with the given value as the overlay, then
		// redraws.
		render.colorOverlay = new Pair<>(editor.selectedIndex, color);
		editor.requestRender();
	}
}
