/*
 * Stand-in for the WebRTC video engine's renderer factory: hands out plain SurfaceViews, as
 * there is no video engine behind them here.
 */
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ViERenderer {
	private static SurfaceView localRenderer;

	/** The remote video's surface; the engine keeps a local capture surface beside it from then on. */
	public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
		if (localRenderer == null) {
			localRenderer = new SurfaceView(context);
		}
		return new SurfaceView(context);
	}

	public static SurfaceView CreateLocalRenderer(Context context) {
		localRenderer = new SurfaceView(context);
		return localRenderer;
	}

	public static SurfaceHolder GetLocalRenderer() {
		return localRenderer == null ? null : localRenderer.getHolder();
	}
}
