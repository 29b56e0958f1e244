package app.render.task;

/**
 * Loads one slide bitmap through the renderer, then asks the view to redraw.
 */
public class TransitionTextureTask implements Runnable {
	public final PreviewGLView editor;
	public final int layer;
	public final int start;
	public final String label;
	public final int duration;

	public TransitionTextureTask(PreviewGLView editor, int layer, int start, String label, int duration) {
		this.editor = editor;
		this.layer = layer;
		this.start = start;
		this.label = label;
		this.duration = duration;
	}

	@Override
	public void run() {
		synchronized (this) {
			editor.getRender().loadTransitionTexture(layer, start, label, duration);
			// Redraw is requested after the load so the next frame sees the new bitmap.
			editor.requestRender();
		}
	}
}
