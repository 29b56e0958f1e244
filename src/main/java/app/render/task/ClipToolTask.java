/*
 * Runnable that edits one slide of the renderer held by a PreviewGLView, choosing the slide by the
 * view's currentSlide. It reads the renderer's imageSlides list, pushes a copy of that slide onto
 * the renderer's undoStack when recordHistory is set, applies the chosen edit and then calls
 * requestRender.
 */
package app.render.task;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.model.ImageSlideBackup;
import app.slideshow.render.SlideShowRenderer;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;

/**
 * Applies one edit, chosen by the pair's first value (1 to 4), to the selected slide. Any other value
 * changes nothing but still redraws.
 */
public class ClipToolTask implements Runnable {
	public final PreviewGLView glView;
	public final Pair<Integer, Integer> toolAndColor;
	public final boolean recordHistory;

	public ClipToolTask(PreviewGLView glView, Pair<Integer, Integer> toolAndColor, boolean recordHistory) {
		this.glView = glView;
		this.toolAndColor = toolAndColor;
		this.recordHistory = recordHistory;
	}

	@Override
	public void run() {
		SlideShowRenderer render = glView.getRender();
		int index = glView.currentSlide;
		if (render == null) {
			throw null;
		}
		if (toolAndColor == null) {
			Intrinsics.checkNotNullParameter(null, "pair");
			throw null;
		}
		// For tool 1, flipped is set and layerIndex is raised before the backup below, so a
		// recorded copy already holds both changes. The rotate step further down clears flipped
		// again.
		if (toolAndColor.getFirst().intValue() == 1) {
			render.imageSlides.get(index).flipped = true;
			render.imageSlides.get(index).layerIndex++;
		}
		if (recordHistory) {
			// The backup pairs the slide index with a copy() of the slide as it stands before the
			// chosen edit.
			render.undoStack.push(new ImageSlideBackup(index, render.imageSlides.get(index).copy()));
		}
		int action = toolAndColor.getFirst().intValue();
		if (action == 1) {
			render.rotateSlideImage(index, render.imageSlides.get(index).rotation, false);
			render.imageSlides.get(index).flipped = false;
			render.updateSlideScale(index);
		} else if (action == 2) {
			// Speed and volume act as toggles: exactly 1.0 becomes 0.0, and any other value, such
			// as 0.5, becomes 1.0.
			if (render.imageSlides.get(index).speed == 1.0f) {
				render.imageSlides.get(index).speed = 0.0f;
			} else {
				render.imageSlides.get(index).speed = 1.0f;
			}
		} else if (action == 3) {
			if (render.imageSlides.get(index).volume == 1.0f) {
				render.imageSlides.get(index).volume = 0.0f;
			} else {
				render.imageSlides.get(index).volume = 1.0f;
			}
		} else if (action == 4) {
			// Hiding also sets colorIndex from the pair's second value, which must then be non-null. Showing leaves
			// colorIndex unchanged.
			if (render.imageSlides.get(index).visible) {
				render.imageSlides.get(index).visible = !render.imageSlides.get(index).visible;
				ImageSlideObj slide = render.imageSlides.get(index);
				Object value = toolAndColor.getSecond();
				// The slide's visibility has already flipped by the time a null second value
				// throws here.
				if (value == null) {
					Intrinsics.throwNpe();
					throw null;
				}
				slide.colorIndex = ((Number) value).intValue();
			} else {
				render.imageSlides.get(index).visible = !render.imageSlides.get(index).visible;
			}
		}
		glView.requestRender();
	}
}
