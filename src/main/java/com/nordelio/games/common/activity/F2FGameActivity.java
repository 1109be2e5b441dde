package com.nordelio.games.common.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonPortConst;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.common.res.SMSConst;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.scene.F2FScene;
import com.nordelio.games.common.scene.LevelScene;
import com.nordelio.games.common.scene.SubLevelScene;
import com.nordelio.games.common.store.data.AllGameShareTable;
import com.nordelio.games.common.store.data.StoreGameInfo;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;
import com.nordelio.games.res.Resource;
import com.nordelio.games.scene.GameScene;
import com.nordelio.games.scene.MainMenuScene;
import com.stub.ads.AdView;
import com.stub.payment.PaymentService;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.SmoothCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The launcher. It loads the saved data and the resources, shows the main menu, and switches the
 * screens: main menu, mode screen, level screen and game. Its message dialogs (showMsgDialog) are
 * Android dialogs whose buttons call the current scene's hooks.
 */
public class F2FGameActivity extends BaseGameActivity {

	public enum Status {
		MAIN_MENU,
		LEVEL_OPTION,
		SUBLEVEL_OPTION,
		GAME
	}

	// The shared gold and the bought props, for every scene
	private static AllGameShareTable mShareTable = new AllGameShareTable();

	public Resource mResource;
	public CommonResource commonResource;

	private StoreGameInfo mGameInfo = new StoreGameInfo();

	private Status mStatus;
	private MainMenuScene mMainMenuScene;
	private SubLevelScene mSubLevelScene;
	private GameScene mGameScene;

	private AdView mAdView;
	private ProgressDialog mProgressDialog;

	@Override
	public Engine onLoadEngine() {
		// The camera covers the screen; the layout scale follows the smaller side against 800x480
		DisplayMetrics dm = getResources().getDisplayMetrics();
		CommonConst.CAMERA_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		CommonConst.CAMERA_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		CommonConst.RALE_SAMALL_VALUE = Math.min((float)CommonConst.CAMERA_WIDTH/CommonConst.CAMERA_MAX_WIDTH, (float)CommonConst.CAMERA_HEIGHT/CommonConst.CAMERA_MAX_HEIGHT);

		SmoothCamera camera = new SmoothCamera(0, 0, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT, 1.0f);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
				new RatioResolutionPolicy(CommonConst.CAMERA_WIDTH, CommonConst.CAMERA_HEIGHT), camera).setNeedsMusic(true).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		CommonPortConst.isNoSDCard = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		loadData();

		mResource = new Resource(getEngine(), this);
		mResource.loadCommonResource();
		mResource.loadMainMenuResource();
		commonResource = new CommonResource(getEngine(), this);
		commonResource.loadCommonResource();
	}

	// The game info builds the level list itself on a first run
	private void loadData() {
		try {
			mGameInfo.load(this);
		} catch (Exception e) {
			Log.e("load game info error!", e.toString());
		}
		try {
			mShareTable.load(this);
		} catch (Exception e) {
			Log.e("load f2f share error!", e.toString());
		}
	}

	@Override
	public Scene onLoadScene() {
		// A scene under a modal dialog is not updated, so the zoom session is timed from here
		getEngine().registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(final float pSecondsElapsed) {
				if (mStatus == Status.GAME && mGameScene != null) {
					mGameScene.updateZoomTime();
				}
			}
		});
		mMainMenuScene = new MainMenuScene(this);
		mStatus = Status.MAIN_MENU;
		return mMainMenuScene;
	}

	@Override
	public void onLoadComplete() {
		if (CommonConst.GAME_MUSIC_ON) {
			mResource.playMusic(Resource.MUSICTURE.BACKGROUD_MUSIC);
		}
		if (CommonConst.ENABLE_SHOW_ADVIEW) {
			mAdView = new AdView(this);
			addContentView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public void setStatus(Status pStatus) {
		mStatus = pStatus;
		switch (pStatus) {
			case MAIN_MENU:
				// Built anew, so the sound button shows a switch made in the game's menu
				mMainMenuScene = new MainMenuScene(this);
				getEngine().setScene(mMainMenuScene);
				break;
			case LEVEL_OPTION:
				// Built anew, so a mode opened meanwhile shows; the level screen of the next
				// mode chosen is built anew too.
				resetSubLevelScene();
				getEngine().setScene(new LevelScene(this));
				break;
			case SUBLEVEL_OPTION:
				if (mSubLevelScene == null) {
					commonResource.loadSubLevelResource();
					mSubLevelScene = new SubLevelScene(this);
				}
				getEngine().setScene(mSubLevelScene);
				break;
			case GAME:
				if (!mResource.loadGameResourceReady) {
					mResource.loadGameResource();
				}
				mGameScene = new GameScene(this);
				getEngine().setScene(mGameScene);
				if (PortConst.enableStoreMode) {
					mGameScene.showShopDialog();
				}
				break;
		}
	}

	public GameScene getmGameScene() {
		return mGameScene;
	}

	public StoreGameInfo getMGameInfo() {
		return mGameInfo;
	}

	public static AllGameShareTable getTableLoad() {
		return mShareTable;
	}

	public void setGameInfo() {
		mGameInfo.saveGameInfo(this);
	}

	// The game info already holds the next (or, for a replay, the same) level
	public void startNextLevel() {
		setStatus(Status.GAME);
	}

	public void resetSubLevelScene() {
		mSubLevelScene = null;
	}

	public void resetGameScene() {
		mGameScene = null;
	}

	public void removeAdView() {
		CommonConst.ENABLE_SHOW_ADVIEW = false;
		if (mAdView != null) {
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
			mAdView = null;
		}
	}

	// A paid SMS opens its level for good
	public void saveSMSSettings(String pKey) {
		getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE).edit().putBoolean(pKey, true).commit();
	}

	public boolean loadSMSPreferences(String pKey) {
		return getSharedPreferences(Const.GAME_NAME, Context.MODE_PRIVATE).getBoolean(pKey, false);
	}

	/**
	 * MENU opens the in-game menu when no other dialog is up, and closes it again.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_MENU && mStatus == Status.GAME && mGameScene != null) {
			if (!mGameScene.hasChildScene()) {
				mGameScene.showContextMenu();
			} else if (mGameScene.getChildScene() == mGameScene.getmContextMenuScene()) {
				mGameScene.clearContextMenu();
			}
			return true;
		}
		return super.onKeyDown(pKeyCode, pEvent);
	}

	/**
	 * Ids: 2 full-star bonus gold; 8/9 time or lives out with the prop owned, 10/11 not owned;
	 * 12 every level passed; 17 SMS confirm, 18 SMS failed, 19 SMS sending, 20 SMS sent.
	 */
	public void showMsgDialog(int pId) {
		final F2FScene scene = (F2FScene) getEngine().getScene();
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		switch (pId) {
			case 2:
				builder.setMessage(R.string.str_msg_full_star).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						scene.showOKDialog();
					}
				});
				break;
			case 8:
			case 9:
			case 10:
			case 11:
				// 0 is the time prop, 1 the lives prop; 10 and 11 buy it first
				final int propType = (pId - 8)%2;
				final boolean isOwned = (pId < 10);
				int msgId = (propType == 0) ? (isOwned ? R.string.str_msg_time_use : R.string.str_msg_time_buy) : (isOwned ? R.string.str_msg_life_use : R.string.str_msg_life_buy);
				builder.setMessage(msgId).setPositiveButton(isOwned ? R.string.str_msg_use : R.string.str_msg_buy, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						if (isOwned || PaymentService.purchase(ShopConst.PropInfo[propType][0], ShopConst.PropInfo[propType][1])) {
							scene.useProp(propType);
						} else {
							scene.loadGameOverTips();
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						scene.loadGameOverTips();
					}
				});
				break;
			case 12:
				builder.setMessage(R.string.str_msg_pass_all).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						scene.showScoreGame();
					}
				});
				break;
			case 17:
			case 18:
				// The level screen polls the status from now on, so an old answer must not count
				SMSConst.SMS_STATUS = -1;
				dismissProgressDialog();
				builder.setMessage((pId == 17) ? R.string.str_msg_sms_confirm : R.string.str_msg_sms_failed).setPositiveButton((pId == 17) ? android.R.string.ok : R.string.str_msg_retry, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						sendSMS();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						scene.isSMSSendCanle = true;
					}
				});
				break;
			case 19:
				// The level screen asks for it while the confirm dialog is still up; it shows
				// from the moment the SMS is sent (sendSMS).
				return;
			case 20:
				dismissProgressDialog();
				builder.setMessage(R.string.str_msg_sms_sent).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface pDialog, int pWhich) {
						scene.setSMSNextProcess();
					}
				});
				break;
			default:
				return;
		}
		builder.show();
	}

	// The payment answers at once; the level screen picks the status up on its next frame
	private void sendSMS() {
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.str_msg_sms_sending));
		SMSConst.SMS_STATUS = PaymentService.paySms(String.valueOf(mGameInfo.getMLevelIndex()) + "_" + String.valueOf(mGameInfo.getMInsideIndex())) ? 0 : 1;
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
