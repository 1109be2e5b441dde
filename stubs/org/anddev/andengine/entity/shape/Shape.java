// Stand-in for the engine's Shape: position, size, velocity, scale, rotation, alpha, visibility and modifiers.
package org.anddev.andengine.entity.shape;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.modifier.IShapeModifier;

public abstract class Shape implements IShape, IEntity {
	// Read and written by subclasses directly; the update reads them every frame.
	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	protected float mVelocityX;
	protected float mVelocityY;
	protected float mRotation;

	private float mScale = 1;
	private float mScaleCenterX;
	private float mScaleCenterY;
	private boolean mScaleCenterSet;
	private float mAlpha = 1;
	private boolean mVisible = true;
	private final ArrayList<IShapeModifier> mShapeModifiers = new ArrayList<IShapeModifier>();

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	/** Unscaled. */
	public float getWidth() {
		return mWidth;
	}

	/** Unscaled. */
	public float getHeight() {
		return mHeight;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
		onPositionChanged();
	}

	/** Called by setPosition and when the velocity moved the shape. */
	protected void onPositionChanged() {
	}

	public boolean isVisible() {
		return mVisible;
	}

	/** A hidden shape is not drawn but still updated. */
	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void setAlpha(float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	/** Relative to the shape's top-left; the centre of the shape until set. */
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
		mScaleCenterSet = true;
	}

	/** Degrees about the centre, clockwise on screen. */
	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	/** Pixels per second. */
	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setVelocityX(float pVelocityX) {
		mVelocityX = pVelocityX;
	}

	public float getVelocityX() {
		return mVelocityX;
	}

	public float getVelocityY() {
		return mVelocityY;
	}

	public void addShapeModifier(IShapeModifier pShapeModifier) {
		mShapeModifiers.add(pShapeModifier);
	}

	/** Drops every modifier without calling a listener; values stay where they are. */
	public void clearShapeModifiers() {
		mShapeModifiers.clear();
	}

	/** Whether the scene point lies in the shape's scaled bounds. */
	public boolean contains(float pX, float pY) {
		final float centerX = mScaleCenterSet ? mScaleCenterX : mWidth / 2;
		final float centerY = mScaleCenterSet ? mScaleCenterY : mHeight / 2;
		final float left = mX + centerX - centerX * mScale;
		final float top = mY + centerY - centerY * mScale;
		return pX >= left && pX < left + mWidth * mScale && pY >= top && pY < top + mHeight * mScale;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Moves by the velocity (then onPositionChanged) and runs the modifiers, visible or not. */
	protected void onManagedUpdate(float pSecondsElapsed) {
		final float x = mX;
		final float y = mY;
		mX += mVelocityX * pSecondsElapsed;
		mY += mVelocityY * pSecondsElapsed;
		if(mX != x || mY != y) {
			onPositionChanged();
		}
		if(!mShapeModifiers.isEmpty()) {
			// A listener may clear the list; a modifier dropped meanwhile does not run.
			for(IShapeModifier modifier : mShapeModifiers.toArray(new IShapeModifier[mShapeModifiers.size()])) {
				if(mShapeModifiers.contains(modifier)) {
					modifier.onUpdate(pSecondsElapsed, this);
					if(modifier.isFinished()) {
						mShapeModifiers.remove(modifier);
					}
				}
			}
		}
	}
}
