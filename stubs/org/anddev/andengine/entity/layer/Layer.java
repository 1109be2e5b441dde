// Stand-in for the engine's Layer: an ordered list of entities (drawn in insertion order) and touch areas.
package org.anddev.andengine.entity.layer;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public class Layer {
	private final ArrayList<IEntity> mEntities = new ArrayList<IEntity>();
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final ArrayList<IEntity> mEntitiesRemovedInUpdate = new ArrayList<IEntity>();
	private boolean mUpdating;

	/** Adding an entity that is already here does nothing. */
	public void addEntity(IEntity pEntity) {
		if(!mEntities.contains(pEntity)) {
			mEntities.add(pEntity);
		}
	}

	/** Removing an entity that is not here does nothing. */
	public boolean removeEntity(IEntity pEntity) {
		if(mUpdating) {
			mEntitiesRemovedInUpdate.add(pEntity);
		}
		return mEntities.remove(pEntity);
	}

	public void clear() {
		if(mUpdating) {
			mEntitiesRemovedInUpdate.addAll(mEntities);
		}
		mEntities.clear();
	}

	public int getEntityCount() {
		return mEntities.size();
	}

	public IEntity getEntity(int pIndex) {
		return mEntities.get(pIndex);
	}

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public ArrayList<ITouchArea> getTouchAreas() {
		return mTouchAreas;
	}

	/** Updates the entities there were at its start; adds and removes made meanwhile are safe. */
	public void onUpdate(float pSecondsElapsed) {
		if(mEntities.isEmpty()) {
			return;
		}
		mUpdating = true;
		for(IEntity entity : mEntities.toArray(new IEntity[mEntities.size()])) {
			if(mEntitiesRemovedInUpdate.isEmpty() || !mEntitiesRemovedInUpdate.contains(entity) || mEntities.contains(entity)) {
				entity.onUpdate(pSecondsElapsed);
			}
		}
		mUpdating = false;
		mEntitiesRemovedInUpdate.clear();
	}
}
