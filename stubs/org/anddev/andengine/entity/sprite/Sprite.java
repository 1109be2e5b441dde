// Stand-in for the engine's Sprite: a shape showing a texture region at the given size; a touch area.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Shape implements ITouchArea {
	private final TextureRegion mSpriteTextureRegion;

	/** The size is the given one, not the region's. */
	public Sprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		mSpriteTextureRegion = pTextureRegion;
	}

	/** For hosts and tests: the region the sprite shows. */
	public TextureRegion getTextureRegion() {
		return mSpriteTextureRegion;
	}

	/** Called when a registered touch lands on the sprite (visible or not); true consumes it. */
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
