/*
 * Runnable that gives its stored list to the renderer's initSubtitles. A null list throws at the
 * check before the renderer receives anything, although getRender has already been called.
 */
package app.render.task;

import kotlin.jvm.internal.Intrinsics;
import app.slideshow.render.SlideShowRenderer;

import java.util.ArrayList;

public class SubtitleListTask implements Runnable {
	public final PreviewGLView glView;
	public final ArrayList items;

	public SubtitleListTask(PreviewGLView glView, ArrayList items) {
		this.glView = glView;
		this.items = items;
	}

	@Override
	public void run() {
		SlideShowRenderer render = glView.getRender();
		ArrayList localItems = items;
		if (localItems == null) {
			Intrinsics.checkNotNullParameter(null, "value");
			throw null;
		}
		render.initSubtitles(localItems);
	}
}
