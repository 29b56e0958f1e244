/*
 * Loads one transition texture into the preview view's renderer when run, then asks the view for a
 * new frame; the fields only carry the load's arguments.
 */
package app.render.task;

public class TransitionTextureTask implements Runnable {
	public final PreviewGLView glView;
	public final int index;
	public final int sortIndex;
	public final String assetPath;
	public final int transitionRes;

	public TransitionTextureTask(PreviewGLView glView, int index, int sortIndex, String assetPath, int transitionRes) {
		this.glView = glView;
		this.index = index;
		this.sortIndex = sortIndex;
		this.assetPath = assetPath;
		this.transitionRes = transitionRes;
	}

	@Override
	public void run() {
		synchronized (this) {
			glView.getRender().loadTransitionTexture(index, sortIndex, assetPath, transitionRes);
			// The redraw is requested only after the load, so the next frame can use the new
			// texture.
			glView.requestRender();
		}
	}
}
