/*
 * Decodes a GIF with Movie and samples it into a bitmap every 100 ms of playback. read fills the
 * frame array that getFrames returns. isGif peeks at the header and resets the stream so it can
 * still be read.
 */
package com.altara.phone.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an animated GIF into frames (one every 100 ms of the animation).
 */
public class GifHelper {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	private static final int FRAME_STEP_MS = 100;

	public static class GifFrame {
		public final Bitmap image;
		public final int delay;

		GifFrame(Bitmap image, int delay) {
			this.image = image;
			this.delay = delay;
		}
	}

	private GifFrame[] frames;

	/** True when the stream starts with the GIF signature; the stream must support mark. */
	public boolean isGif(InputStream is) {
		try {
			is.mark(6);
			byte[] head = new byte[6];
			int n = is.read(head);
			is.reset();
			// Only the first three bytes are compared; a stream shorter than six bytes counts as
			// not a GIF.
			return n == 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
		} catch (IOException e) {
			return false;
		}
	}

	public int read(InputStream is) {
		Movie movie = Movie.decodeStream(is.markSupported() ? is : new BufferedInputStream(is));
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			// On failure, frames keeps whatever an earlier read stored, or stays null.
			return STATUS_FORMAT_ERROR;
		}
		// A zero duration is clamped to 1 and gives one frame at time 0. For example, 1050 ms
		// gives 10 frames at 0, 100, … 900 ms.
		int duration = Math.max(movie.duration(), 1);
		int count = Math.max(1, duration / FRAME_STEP_MS);
		frames = new GifFrame[count];
		for (int i = 0; i < count; i++) {
			// Each frame is a full ARGB_8888 bitmap of width × height × 4 bytes, so long
			// animations need a lot of memory.
			Bitmap b = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
			movie.setTime(i * FRAME_STEP_MS);
			movie.draw(new Canvas(b), 0, 0);
			frames[i] = new GifFrame(b, FRAME_STEP_MS);
		}
		return STATUS_OK;
	}

	public GifFrame[] getFrames() {
		return frames;
	}
}
