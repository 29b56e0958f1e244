package app.render.task;

public class PlayheadSeekTask implements Runnable {
	public final PreviewGLView glView;
	public final int slideIndex;
	public final float progress;
	public final int time;

	public PlayheadSeekTask(PreviewGLView glView, int slideIndex, float progress, int time) {
		this.glView = glView;
		this.slideIndex = slideIndex;
		this.progress = progress;
		this.time = time;
	}

	@Override
	public void run() {
		synchronized (this) {
			glView.selectedIndex = slideIndex;
			glView.getRender().currentIndex = slideIndex;
			glView.getRender().currentTime = time;

			glView.getRender().realTimeProgress = progress;
			// Transition progress trails real-time progress by 0.25. For example, progress 0.75 gives
			// 0.5.
			glView.getRender().transitionProgress = progress - 0.25f;

			int selected = glView.selectedIndex;
			int slidesEnd = 0;
			// Sums the scaled durations of slides 0 through selected, inclusive, then subtracts
			// time. Durations 2 and 3, timeScale 1000, selected 1, time 500 give 4500. A
			// negative selection gives -time.
			if (selected >= 0) {
				int index = 0;
				while (true) {
					slidesEnd += (int) (glView.getRender().imageSlides.get(index).duration * glView.timeScale);
					if (index == selected) {
						break;
					}
					index++;
				}
			}
			glView.seekOffset = slidesEnd - time;

			// A time of 0 marks the end of the video.
			glView.setEndVideo(time == 0);

			glView.requestRender();
		}
	}
}
