package app.render.task;

public class PlayheadSeekTask implements Runnable {
	public final PreviewGLView editor;
	public final int slideIndex;
	public final float progress;
	public final int time;

	public PlayheadSeekTask(PreviewGLView editor, int slideIndex, float progress, int time) {
		this.editor = editor;
		this.slideIndex = slideIndex;
		this.progress = progress;
		this.time = time;
	}

	@Override
	public void run() {
		synchronized (this) {
			editor.selectedIndex = slideIndex;
			editor.getRender().currentIndex = slideIndex;
			editor.getRender().currentTime = time;

			editor.getRender().realTimeProgress = progress;
			// Transition progress trails real-time progress by 0.25. For example, progress 0.75 gives
			// 0.5.
			editor.getRender().transitionProgress = progress - 0.25f;

			int selected = editor.selectedIndex;
			int slidesEnd = 0;
			// Sums the scaled durations of slides 0 through selected, inclusive, then subtracts
			// time. Durations 2 and 3, timeScale 1000, selected 1, time 500 give 4500. A
			// negative selection gives -time.
			if (selected >= 0) {
				int index = 0;
				while (true) {
					slidesEnd += (int) (editor.getRender().imageSlides.get(index).duration * editor.timeScale);
					if (index == selected) {
						break;
					}
					index++;
				}
			}
			editor.seekOffset = slidesEnd - time;

			// A time of 0 marks the end of the video.
			editor.setEndVideo(time == 0);

			editor.requestRender();
		}
	}
}
