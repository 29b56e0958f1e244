/*
 * Runnable that has the renderer load a filter texture for the given index, group, asset path and
 * resource, then requests a redraw. Both calls run while holding this task's own monitor.
 */
package app.render.task;

public class FilterTextureTask implements Runnable {
	public final PreviewGLView glView;
	public final int index;
	public final int groupIndex;
	public final String assetPath;
	public final int filterRes;

	public FilterTextureTask(PreviewGLView glView, int index, int groupIndex, String assetPath, int filterRes) {
		this.glView = glView;
		this.index = index;
		this.groupIndex = groupIndex;
		this.assetPath = assetPath;
		this.filterRes = filterRes;
	}

	@Override
	public void run() {
		synchronized (this) {
			glView.getRender().loadFilterTexture(index, groupIndex, assetPath, filterRes, true);
			glView.requestRender();
		}
	}
}
