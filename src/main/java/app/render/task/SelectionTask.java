package app.render.task;

import app.slideshow.render.SlideShowRenderer;

import kotlin.Pair;

public class SelectionTask implements Runnable {

	public final PreviewGLView editor;
	public final Integer selection;

	public SelectionTask(PreviewGLView editor, Integer selection) {
		this.editor = editor;
		this.selection = selection;
	}

	@Override
	public void run() {
		SlideShowRenderer render = editor.getRender();
		// Pairs the editor's selected slide index with the given value as the overlay, then
		// redraws.
		render.colorOverlay = new Pair<>(editor.selectedIndex, selection);
		editor.requestRender();
	}
}
