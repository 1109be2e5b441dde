package com.nordelio.games.common;

import org.anddev.andengine.entity.IEntity;

/**
 * An entity waiting to be taken off the layer _layer of its scene.
 */
public class RemovedObject {
	public IEntity _sprite;
	public int _layer;

	public RemovedObject(IEntity pSprite, int pLayer) {
		_sprite = pSprite;
		_layer = pLayer;
	}
}
