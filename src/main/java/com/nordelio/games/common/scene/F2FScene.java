package com.nordelio.games.common.scene;

import com.nordelio.games.common.activity.F2FGameActivity;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Base of the game's screens. Every hook the activity, the HUD and the dialogs call has an empty
 * default body here; each screen overrides the ones it answers.
 */
public abstract class F2FScene extends Scene implements Scene.IOnSceneTouchListener {

	protected F2FGameActivity mContext;
	// Set by the activity when the SMS confirm dialog (17) is cancelled
	public boolean isSMSSendCanle = false;

	public F2FScene(int pLayerCount, F2FGameActivity pContext) {
		super(pLayerCount);
		mContext = pContext;
	}

	public abstract void loadScene();

	/**
	 * Touches no touch area took go to handleTouchEvent.
	 */
	public void enableSceneTouch() {
		setOnSceneTouchListener(this);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		ArrayList<TouchEvent> touchEvents = new ArrayList<TouchEvent>();
		touchEvents.add(pSceneTouchEvent);
		handleTouchEvent(touchEvents);
		return true;
	}

	public void handleTouchEvent(ArrayList<TouchEvent> touchEvents) {
	}

	public void onTextDialogOKBtn() {
	}

	public void onTextDialogCancelBtn() {
	}

	public void setSMSNextProcess() {
	}

	public void useProp(int pType) {
	}

	public void setGameOver(int pGameOverType) {
	}

	public void checkLife() {
	}

	public void checkTime() {
	}

	public ContextMenuScene getmContextMenuScene() {
		return null;
	}

	public void loadGameOverTips() {
	}

	public void showHelpDialog() {
	}

	public void showScoreGame() {
	}

	public void showOKDialog() {
	}

	public void showGameOverDialog() {
	}

	public void rePlayGame() {
	}

	public void clearContextMenu() {
	}

	public void operSound(boolean isPlay) {
	}

	public void showContextMenu() {
	}

	public void backToUpMenu() {
	}

	public void back() {
	}
}
