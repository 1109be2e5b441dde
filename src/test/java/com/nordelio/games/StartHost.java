/*
 * Builds and sets up the launcher activity under Robolectric, then for three seconds of wall-clock
 * time alternates a 20 ms sleep with a 20 ms advance of the main looper, so timed work the game
 * posts runs roughly in step with real time. It then prints the engine's current scene with a
 * recursive walk: one line per entity of each layer, and any child scene printed beneath its
 * parent, indented two more spaces.
 */
package com.nordelio.games;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.concurrent.TimeUnit;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.Layer;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README): builds the launcher activity, runs the main looper in real time for a few
 * seconds and prints the current scene with the texts and sprites on it. Run only by the Maven
 * profile "start".
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

	@Test
	public void start() throws Exception {
		// setup() takes the activity through its creation and resume steps, so the engine and its
		// first scene exist before the loop starts.
		F2FGameActivity activity = Robolectric.buildActivity(F2FGameActivity.class).setup().get();
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Each pass moves the main looper's clock by the same 20 ms just slept, so tasks
			// falling due in that window run.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
		print(activity.getEngine().getScene(), "");
	}

	private static void print(Scene pScene, String pIndent) {
		System.out.println(pIndent + "scene " + pScene.getClass().getName());
		for (int i = 0; i < pScene.getLayerCount(); i++) {
			Layer layer = pScene.getLayer(i);
			for (int j = 0; j < layer.getEntityCount(); j++) {
				IEntity entity = layer.getEntity(j);
				Class<?> type = entity.getClass();
				// An anonymous class has an empty simple name, so the walk climbs to the first
				// named superclass; an anonymous subclass of Sprite prints as "Sprite".
				while (type.isAnonymousClass()) {
					type = type.getSuperclass();
				}
				String what = (entity instanceof Text) ? "text \"" + ((Text) entity).getText() + "\"" : type.getSimpleName();
				if (entity instanceof Shape) {
					Shape shape = (Shape) entity;
					// %.0f rounds position and size to whole pixels, and " hidden" is appended
					// only for a shape that is not visible.
					what += String.format(" at %.0f,%.0f size %.0fx%.0f%s", shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight(), shape.isVisible() ? "" : " hidden");
				}
				System.out.println(pIndent + "  layer " + i + ": " + what);
			}
		}
		// The recursion goes as deep as the chain of child scenes, adding two spaces of indent per
		// level.
		if (pScene.getChildScene() != null) {
			print(pScene.getChildScene(), pIndent + "  ");
		}
	}
}
