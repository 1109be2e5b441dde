// Stand-in for the engine's HUD: a camera scene shown over the game, set on the camera with Camera.setHUD.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD(int pLayerCount) {
		super(pLayerCount, null);
	}
}
