// Stand-in for the Cocos2d-x engine's activity; there is no native game here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class Cocos2dxActivity extends Activity {

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxGLSurfaceView view = onCreateView();
		// A renderer that draws nothing; its GL thread runs the events that tellToCpp queues.
		view.setRenderer(new GLSurfaceView.Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
			public void onSurfaceChanged(GL10 gl, int width, int height) {}
			public void onDrawFrame(GL10 gl) {}
		});
		setContentView(view);
	}

	// What the game's native code calls.
	protected abstract String onCpp2java(String content);

	// The native side's entry: each message that reaches it is logged.
	public static void java2cpp(String content) {
		Log.i("java2cpp", content);
	}
}
