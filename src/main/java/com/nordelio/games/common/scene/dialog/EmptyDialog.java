package com.nordelio.games.common.scene.dialog;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;

/**
 * An invisible modal scene: while it is the child, the scene below is drawn but neither updated
 * nor touched.
 */
public class EmptyDialog extends CameraScene {

	public EmptyDialog(int pLayerCount, Camera pCamera) {
		super(pLayerCount, pCamera);
		setBackgroundEnabled(false);
	}
}
