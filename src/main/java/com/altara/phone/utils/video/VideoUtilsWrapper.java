package com.altara.phone.utils.video;

/**
 * Video capture settings.
 */
public final class VideoUtilsWrapper {
	private VideoUtilsWrapper() {
	}

	/** "WxH@fps", e.g. "480x640@15"; unreadable parts stay 0. */
	public static class VideoCaptureCapability {
		public int width;
		public int height;
		public int fps;

		public VideoCaptureCapability(String text) {
			if (text == null) {
				return;
			}
			String[] sizeAndFps = text.split("@");
			String[] size = sizeAndFps[0].split("x");
			try {
				if (size.length == 2) {
					width = Integer.parseInt(size[0].trim());
					height = Integer.parseInt(size[1].trim());
				}
				if (sizeAndFps.length > 1) {
					fps = Integer.parseInt(sizeAndFps[1].trim());
				}
			} catch (NumberFormatException e) {
				// keeps 0
			}
		}
	}
}
