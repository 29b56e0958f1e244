/*
 * Renders a list of slides into an MP4 on a background thread and, when an audio clip with a
 * non-empty label is given, combines that audio with the render into a second MP4. doInBackground
 * chooses an output path, drives SlideshowEncoder frame by frame while moving the renderer's zoom
 * value and the per-slide progress, then either muxes an .m4a/.aac track directly with
 * MediaExtractor and MediaMuxer or trims and volume-adjusts other audio and hands it to
 * FfmpegRunner. Progress goes from the frame loop through reportProgress to onProgressUpdate,
 * which posts a PercentUpdater on the callback's activity. The success field, written in the
 * background, decides whether onPostExecute delivers the returned path.
 */
package app.media.task

import android.content.Context
import android.os.AsyncTask
import app.promo.AppConfig
import app.audio.FfmpegRunner
import app.audio.SlideshowEncoder
import app.audio.reader.AudioReader
import app.callbacks.EncoderProgressCallback
import app.callbacks.markers.ExportMarker
import app.slideshow.render.SlideShowRenderer
import app.model.ClipInfo
import app.slideshow.callbacks.ExportDismissListener
import app.slideshow.callbacks.PercentUpdater
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj
import java.io.File
import java.io.IOException
import java.util.Calendar

/**
 * Executed with one IntArray whose first two values go to SlideshowEncoder after the output path;
 * the callback is cast to ExportDismissListener whenever progress or a result is delivered, so it
 * must be one at those points.
 */
class VideoExportTask(
    val context: Context,
    val slides: java.util.ArrayList<ImageSlideObj>,
    val renderer: SlideShowRenderer,
    val callback: ExportMarker?,
    val audioInfo: ClipInfo?
) : AsyncTask<IntArray, Int, String>(), EncoderProgressCallback, AudioReader.ReaderListener {

    /**
     * Set on the background thread and read in onPostExecute; it ends true only when no audio is
     * merged, because both merge branches leave it false.
     */
    var success = false

    /**
     * Public bridge to the protected publishProgress, so the frame loop can report through the
     * encoder's listener; each value reaches onProgressUpdate on the main thread.
     */
    fun reportProgress(progress: Int) {
        publishProgress(progress)
    }

    /**
     * Returns the silent render's path when no audio is merged, otherwise the merged file's path;
     * params[0] must be non-null and hold at least two values.
     */
    override fun doInBackground(vararg params: IntArray?): String {
        val paramArray = params[0]
        var outputPath: String

        if (audioInfo != null) {
            val directory1 = File(AppConfig.videoDir)
            if (!directory1.exists()) {
                directory1.mkdirs()
            }

            val directory2 = File(AppConfig.tempDir)
            if (!directory2.exists()) {
                directory2.mkdirs()
            }

            val directory3 = File(AppConfig.audioDir)
            if (!directory3.exists()) {
                directory3.mkdirs()
            }

            val timestamp = Calendar.getInstance().timeInMillis
            // With audio, the silent render goes to audioDir and the merge writes a separate file
            // to videoDir. The millisecond timestamp keeps repeated exports from sharing a name.
            outputPath = AppConfig.audioDir + "/" + ("video" + timestamp) + ".mp4"
        } else {
            val directory1 = File(AppConfig.videoDir)
            if (!directory1.exists()) {
                directory1.mkdirs()
            }

            val directory2 = File(AppConfig.tempDir)
            if (!directory2.exists()) {
                directory2.mkdirs()
            }

            // Without audio, the render goes straight to videoDir and is itself the final output.
            val timestamp = Calendar.getInstance().timeInMillis
            val name = "video" + timestamp
            outputPath = AppConfig.videoDir + "/" + name + ".mp4"
        }

        // This task is passed as the encoder's listener, which the frame loop casts back to
        // VideoExportTask to report progress.
        val encoder = SlideshowEncoder(
            outputPath,
            slides,
            renderer,
            paramArray!![0],
            paramArray[1],
            this
        )
        // The current slide's duration sets the per-frame zoom and progress steps until that
        // slide's frames run out.
        var duration = encoder.slides[encoder.currentIndex].duration
        try {
            for (frame in 0 until encoder.totalFrames) {
                encoder.drainEncoder(false)
                // When a slide's frames are used up, move to the next slide, keep the renderer's
                // current zoom as previousProgress, and alternate direction: even indices zoom in,
                // odd ones zoom out. currentIndex runs past the list if this happens after the
                // last slide.
                if (encoder.framesLeft <= 0) {
                    encoder.currentIndex++
                    duration = encoder.slides[encoder.currentIndex].duration
                    val glRenderer = encoder.frameSource.renderer as SlideShowRenderer
                    glRenderer.previousProgress = (encoder.frameSource.renderer as SlideShowRenderer).realTimeProgress
                    // Each slide lasts duration * 28 frames
                    encoder.framesLeft = (duration * SlideshowEncoder.FPS).toInt()
                    encoder.zoomIn = encoder.currentIndex % 2 == 0
                }
                // Each frame moves the zoom value by 0.3/(duration*FPS), so a full slide moves it
                // by 0.3 in total; for a 2 s slide that is 56 steps of about 0.0054.
                if (encoder.zoomIn) {
                    val glRenderer = encoder.frameSource.renderer as SlideShowRenderer
                    glRenderer.realTimeProgress = 0.3f / (duration * SlideshowEncoder.FPS) + glRenderer.realTimeProgress
                } else {
                    (encoder.frameSource.renderer as SlideShowRenderer).realTimeProgress -= 0.3f / (duration * SlideshowEncoder.FPS)
                }
                // One slide's frames add exactly 1.0 to progress, so progress minus currentIndex
                // is the position within the current slide, from 0 to 1.
                encoder.progress = 1f / (SlideshowEncoder.FPS * duration) + encoder.progress
                val offset = encoder.progress - encoder.currentIndex
                // The position passed is offset - 0.25 + offset², e.g. 0 gives -0.25, 0.5 gives
                // 0.5 and 1 gives 1.75.
                val bitmap = encoder.frameSource.captureFrame(
                    encoder.currentIndex,
                    offset - 0.25f + Math.pow(offset.toDouble(), 2.0).toFloat(),
                    frame
                )
                encoder.encodeFrame(bitmap!!)
                (encoder.listener as VideoExportTask).reportProgress(((frame + 1) * 100f / encoder.totalFrames).toInt())
                encoder.framesLeft--
            }
            // The final drain with true runs only after every frame is queued; the finally block
            // releases the encoder even if a frame throws.
            encoder.drainEncoder(true)
        } finally {
            encoder.release()
        }

        // A null clip or an empty label means the silent render is the result.
        if (audioInfo == null || audioInfo.label == "") {
            success = true
        } else {
            success = false

            // Merge the chosen audio track into the rendered video
            val videoPath: String = outputPath
            val outputDir: String = AppConfig.videoDir
            val videoDirectory = File(AppConfig.videoDir)
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs()
            }
            val outputDirectory = File(outputDir)
            if (!outputDirectory.exists()) {
                outputDirectory.mkdirs()
            }
            val timestamp = Calendar.getInstance().timeInMillis
            // The merged file gets a fresh timestamp name in videoDir, separate from the render in
            // audioDir.
            val tempVideoFile = outputDir + "/" + ("video" + timestamp) + ".mp4"
            val finalAudioPath = audioInfo.label!!

            // The extension check is case-sensitive, so ".M4A" goes to the FFmpeg branch.
            if (finalAudioPath.endsWith(".m4a", false) || finalAudioPath.endsWith(".aac", false)) {
                // Use MediaMuxer for AAC/M4A audio
                val trimStartMs = audioInfo.startTime

                val videoExtractor = android.media.MediaExtractor()
                var audioExtractor: android.media.MediaExtractor? = null
                var muxerTask: android.media.MediaMuxer? = null

                try {
                    videoExtractor.setDataSource(videoPath)
                    audioExtractor = android.media.MediaExtractor()
                    audioExtractor.setDataSource(finalAudioPath)
                    muxerTask = android.media.MediaMuxer(tempVideoFile, android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // Track 0 of each file is taken as the video track and the audio track.
                videoExtractor.selectTrack(0)
                val videoFormat = videoExtractor.getTrackFormat(0)
                val videoTrack = muxerTask!!.addTrack(videoFormat)

                audioExtractor!!.selectTrack(0)
                val audioFormat = audioExtractor.getTrackFormat(0)
                val audioTrack = muxerTask.addTrack(audioFormat)

                val buffer = java.nio.ByteBuffer.allocate(1024 * 1024)
                val audioBuffer = java.nio.ByteBuffer.allocate(1024 * 1024)

                val videoBufferInfo = android.media.MediaCodec.BufferInfo()
                val audioBufferInfo = android.media.MediaCodec.BufferInfo()

                // startTime is in milliseconds; MediaExtractor seeks in microseconds, hence the
                // factor 1000.
                videoExtractor.seekTo(0, android.media.MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                audioExtractor.seekTo(trimStartMs * 1000L, android.media.MediaExtractor.SEEK_TO_CLOSEST_SYNC)

                // MediaMuxer must be started after both addTrack calls and before any
                // writeSampleData.
                muxerTask.start()

                // Samples are read into each buffer starting at this position, and
                // BufferInfo.offset tells the muxer where they begin.
                val offset = 100
                var videoDone = false
                var audioDone = false

                // Copies video samples until readSampleData returns a negative size at end of
                // stream; videoBufferInfo keeps the last sample's time, which is the audio cutoff
                // below.
                while (!videoDone) {
                    videoBufferInfo.offset = offset
                    videoBufferInfo.size = videoExtractor.readSampleData(buffer, offset)
                    if (videoBufferInfo.size >= 0 && audioBufferInfo.size >= 0) {
                        videoBufferInfo.presentationTimeUs = videoExtractor.getSampleTime()
                        videoBufferInfo.flags = videoExtractor.getSampleFlags()
                        muxerTask.writeSampleData(videoTrack, buffer, videoBufferInfo)
                        videoExtractor.advance()
                    } else {
                        videoDone = true
                        videoBufferInfo.size = 0
                    }
                }

                // Audio times are shifted back by the trim start, e.g. with a 5000 ms start a
                // sample at 5,020,000 µs is written at 20,000 µs; copying stops at the first
                // sample later than the last video sample or at end of audio.
                while (!audioDone) {
                    audioBufferInfo.offset = offset
                    audioBufferInfo.size = audioExtractor.readSampleData(audioBuffer, offset)
                    if (videoBufferInfo.size >= 0 && audioBufferInfo.size >= 0) {
                        audioBufferInfo.presentationTimeUs = audioExtractor.getSampleTime() - trimStartMs * 1000L
                        if (audioBufferInfo.presentationTimeUs > videoBufferInfo.presentationTimeUs) {
                            audioDone = true
                        } else {
                            audioBufferInfo.flags = audioExtractor.getSampleFlags()
                            muxerTask.writeSampleData(audioTrack, audioBuffer, audioBufferInfo)
                            audioExtractor.advance()
                        }
                    } else {
                        audioDone = true
                        audioBufferInfo.size = 0
                    }
                }

                // The muxer is stopped and released before the path is handed to the listener on
                // its activity's UI thread.
                muxerTask.stop()
                muxerTask.release()
                (callback as ExportDismissListener).let { it.activity.runOnUiThread { it.setOutputPath(tempVideoFile) } }
            } else {
                // Use FFmpeg for other audio formats - trim audio first, then merge
                val exportCallback = callback!!
                // Fixed temp names mean each export overwrites the previous temp audio.
                val audioTempFile = AppConfig.audioDir + "/audiotemp.mp3"
                var soundFile = try {
                    AudioReader.open(finalAudioPath, this@VideoExportTask)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }

                // Calculate audio trim parameters. Only mp3 has a reader; for any other song, or one
                // it cannot parse, soundFile is null and FFmpeg cuts the range from the song itself.
                val sampleRate = soundFile?.sampleRate ?: 0
                val samplesPerFrame = soundFile?.samplesPerFrame ?: 1
                val trimStartMs = audioInfo.startTime
                val trimEndMs = audioInfo.endTime
                // Milliseconds become audio frames as seconds × sampleRate / samplesPerFrame,
                // rounded by adding 0.5: 3000 ms at 44100 Hz with 1152 samples per frame gives
                // 114.84 + 0.5, so 115. With no reader, sampleRate is 0 and both values are 0.
                val startOffsetFrames = (trimStartMs.toDouble() / 1000.0 * 1.0 * sampleRate.toDouble() / samplesPerFrame.toDouble() + 0.5).toInt()
                val endOffsetFrames = (trimEndMs.toDouble() / 1000.0 * 1.0 * sampleRate.toDouble() / samplesPerFrame.toDouble() + 0.5).toInt()

                // A failed write clears soundFile, so FFmpeg falls back to cutting the range from
                // the original song.
                try {
                    soundFile?.writeRange(
                        File(audioTempFile),
                        startOffsetFrames,
                        endOffsetFrames - startOffsetFrames
                    )
                } catch (e: IOException) {
                    e.printStackTrace()
                    soundFile = null
                }

                // Apply volume filter
                val ffmpegRunner = FfmpegRunner(context)
                // status is treated as a percentage, so 50 gives a volume factor of about 0.5.
                val volumeLevel = audioInfo.status
                val volumeFilter = "volume=" + (volumeLevel * 0.01f).toString()
                val tempVolumeAudio = AppConfig.audioDir + "/audiotemp_volume.mp3"

                // With no trimmed file, -ss and -to are given in seconds before -i, e.g. 12500 ms
                // becomes "12.5".
                val audioInput = if (soundFile != null) arrayOf("-i", audioTempFile)
                    else arrayOf("-ss", (trimStartMs / 1000.0).toString(), "-to", (trimEndMs / 1000.0).toString(), "-i", finalAudioPath)

                // The first argument is one FFmpeg command: input options, the audio volume filter
                // and tempVolumeAudio as its output; the runner also gets the silent video, that
                // audio file, the merged target and the callback.
                ffmpegRunner.execute(
                    audioInput + arrayOf("-filter:a", volumeFilter, tempVolumeAudio),
                    videoPath,
                    tempVolumeAudio,
                    tempVideoFile,
                    true,
                    exportCallback
                )
            }

            // Both merge branches return the merged path, but success stays false, so
            // onPostExecute does not deliver it.
            outputPath = tempVideoFile
        }

        return outputPath
    }

    /**
     * Runs on the main thread with the path from doInBackground and passes it on only when success
     * is true.
     */
    override fun onPostExecute(result: String) {
        cancel(true)
        if (success) {
            (callback as ExportDismissListener).setOutputPath(result)
        }
    }

    /**
     * Only the first value is used; each update posts a PercentUpdater, built from the listener
     * and the percent, to the listener's activity.
     */
    override fun onProgressUpdate(vararg values: Int?) {
        val percent = values[0]!!.toInt()
        val listener = callback as ExportDismissListener
        listener.activity
            .runOnUiThread(PercentUpdater(listener, percent))
    }
}
