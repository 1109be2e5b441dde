package com.nordelio.games.common.base;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A sprite sized from its region times pScale, so getWidth and getHeight give the scaled size.
 * With pCloneRegion the sprite draws from its own copy of the region.
 */
public class BaseSprite extends Sprite {

	public BaseSprite(float pX, float pY, float pScale, TextureRegion pTextureRegion, boolean pCloneRegion) {
		super(pX, pY, pTextureRegion.getWidth() * pScale, pTextureRegion.getHeight() * pScale,
				pCloneRegion ? pTextureRegion.clone() : pTextureRegion);
	}
}
