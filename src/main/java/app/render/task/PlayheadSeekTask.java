package app.render.task;

public class PlayheadSeekTask implements Runnable {
	public final PreviewGLView editor;
	public final int position;
	public final float scale;
	public final int offset;

	public PlayheadSeekTask(PreviewGLView editor, int position, float scale, int offset) {
		this.editor = editor;
		this.position = position;
		this.scale = scale;
		this.offset = offset;
	}

	@Override
	public void run() {
		synchronized (this) {
			editor.selectedIndex = position;
			editor.getRender().currentIndex = position;
			editor.getRender().currentTime = offset;

			editor.getRender().realTimeProgress = scale;
			// Transition progress trails real-time progress by 0.25. For example, scale 0.75 gives
			// 0.5.
			editor.getRender().transitionProgress = scale - 0.25f;

			int oldOffset = editor.seekOffset;

			int selected = editor.selectedIndex;
			int offset2 = 0;
			// Sums the scaled durations of slides 0 through selected, inclusive, then subtracts
			// offset. Durations 2 and 3, timeScale 1000, selected 1, offset 500 give 4500. A
			// negative selection gives -offset.
			if (selected >= 0) {
				int index = 0;
				while (true) {
					offset2 += (int) (editor.getRender().imageSlides.get(index).duration * editor.timeScale);
					if (index == selected) {
						break;
					}
					index++;
				}
			}
			editor.seekOffset = offset2 - offset;

			int offset3 = editor.seekOffset;

			// An offset of 0 marks the end of the video.
			editor.setEndVideo(offset == 0);

			editor.requestRender();
		}
	}
}
