/*
 * Builds a modal "tips" dialog as a camera scene with everything on its layers. A gray overlay
 * covers the camera, a background sprite holds a title and the word-wrapped message, and an OK
 * button sits under the dialog's right edge. All layout comes from the sprite and font sizes
 * measured at build time. A touch down on the button closes the dialog by clearing the engine
 * scene's child scene, then calls the game scene's onTextDialogOKBtn. The constructor calls
 * loadScene, so calling loadScene again would add a second set of entities.
 */
package com.nordelio.games.common.scene.dialog;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.Utils;
import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.base.BaseFont;
import com.nordelio.games.common.base.BaseSprite;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.framework.R;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.Resource;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

public class PortraitTextDialog extends CameraScene{
	private String mMsgContent;
	private F2FGameActivity mContext;
	public PortraitTextDialog(int pLayerCount, Camera pCamera,F2FGameActivity context,String msgContent) {
		super(pLayerCount, pCamera);
		mMsgContent = msgContent;
		mContext = context;
		loadScene();
		// With the scene's own background off, the scene behind shows through, dimmed by the
		// translucent rectangle.
		setBackgroundEnabled(false);
	}

	/*对话框面板*/
	public void loadScene(){
		Rectangle mRect1 = new Rectangle(0,0,CommonConst.CAMERA_WIDTH,CommonConst.CAMERA_HEIGHT);
		mRect1.setColor(CommonConst.GrayColor.red,CommonConst.GrayColor.green,CommonConst.GrayColor.blue);
		mRect1.setAlpha(CommonConst.GrayColor.alpha);
		getLayer(0).addEntity(mRect1);
		BaseSprite mStartDialogSpr = 
			new BaseSprite(0,0,CommonConst.RALE_SAMALL_VALUE*Const.DIALOG_BIG_VALUE, mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GAME_DIALOG_BG.mKey),false);
		// These sizes drive every later position. The first placement centres the dialog; for
		// example, a 480-wide camera and a 400-wide dialog give x = 40.
		final float dlogWith = mStartDialogSpr.getWidth();
		final float dlogHeight = mStartDialogSpr.getHeight();
		float dlogPX = (CommonConst.CAMERA_WIDTH - dlogWith)/2;
		float dlogPY = (CommonConst.CAMERA_HEIGHT - dlogHeight)/2;
		mStartDialogSpr.setPosition(dlogPX, dlogPY);
		getLayer(0).addEntity(mStartDialogSpr);
		
		final BaseSprite mStartBtnSpr = 
			new BaseSprite(0,0,CommonConst.RALE_SAMALL_VALUE,
					mContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.BUTTON_BLANK.mKey),false){
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) 
				{
					// Only the touch-down runs the close and callback. Every action returns true,
					// so later events of the same touch are consumed here.
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) 
					{
						// The dialog is detached first and then the game scene is told, so the
						// callback runs with no child scene set.
						PortraitTextDialog.this.mContext.getEngine().getScene().clearChildScene();
						PortraitTextDialog.this.mContext.getmGameScene().onTextDialogOKBtn();
					}
					return true;
				}
			};
		// Without an ad view, the dialog moves down so that the dialog, the button below it and a
		// 5×scale margin end at the camera's bottom edge. For example, a height of 800, a dialog
		// of 300, a button of 60 and a scale of 1 give y = 800 − 300 − 60 − 5 = 435.
		if(!CommonConst.ENABLE_SHOW_ADVIEW){
			dlogPX = (CommonConst.CAMERA_WIDTH - dlogWith)/2;
			dlogPY = CommonConst.CAMERA_HEIGHT - dlogHeight - mStartBtnSpr.getHeight() - 5f*CommonConst.RALE_SAMALL_VALUE;
			mStartDialogSpr.setPosition(dlogPX, dlogPY);
			
		}
		float dlogYesWith = mStartBtnSpr.getWidth();
		float dlogYesHeight = mStartBtnSpr.getHeight();
		// The button's top sits on the dialog's bottom edge, and its right edge is 0.2 button
		// widths inside the dialog's right edge. For example, x 40, width 400 and button 100 give
		// 40 + 400 − 120 = 320.
		float dlogYesPX = dlogPX + dlogWith - 1.2f*dlogYesWith;
		float dlogYesPY = dlogPY + dlogHeight;
		mStartBtnSpr.setPosition(dlogYesPX, dlogYesPY);
		
		// Without registering the touch area, onAreaTouched is never called for the button.
		registerTouchArea(mStartBtnSpr);
		getLayer(0).addEntity(mStartBtnSpr);
		
		Font mFontCaption = 
			mContext.mResource.getBaseFontByKey(Resource.FONT.DIALOG_CONTEXT.mKey);
		ChangeableText btn1Txt = 
			new ChangeableText(0, 0, mFontCaption, "OK");
		// Centres the "OK" label inside the button's bounds. It goes on the top layer so it draws
		// over the button sprite on layer 0.
		float btn1TxtPX = dlogYesPX + (mStartBtnSpr.getWidth() - btn1Txt.getWidth())/2;
		float btn1TxtPY = dlogYesPY + (mStartBtnSpr.getHeight() - btn1Txt.getHeight())/2;
		btn1Txt.setPosition(btn1TxtPX, btn1TxtPY);
		getTopLayer().addEntity(btn1Txt);
		
		BaseFont mDefaultFont = mContext.mResource.getBaseFontByKey(Resource.FONT.DEFOUT_FONT.mKey);
		String msgTitleStr = mContext.getResources().getString(R.string.str_tips);
		// The title is centred across the dialog using the measured width of its widest line. It
		// sits 25×scale below the dialog's top.
		float textTitlePX = dlogPX + (dlogWith - Utils.getMaxCharacterLens(mDefaultFont, msgTitleStr))/2;
		float textTitlePY = dlogPY + 25f*CommonConst.RALE_SAMALL_VALUE;
		ChangeableText mStartTitle = new ChangeableText(textTitlePX,  
				textTitlePY,
                mDefaultFont,
                msgTitleStr);
		mStartTitle.setPosition(textTitlePX, textTitlePY);
		getLayer(0).addEntity(mStartTitle);
		
		// The wrap width is the dialog width less a scaled margin, so wrapped lines fit inside the
		// background.
		String autoLineMsg = 
			Utils.getAutoLine(mDefaultFont, mMsgContent,(int)(dlogWith - Const.WORD_LESS_WIDTH*CommonConst.RALE_SAMALL_VALUE), false,0);
		
		int textWidth = Utils.getMaxCharacterLens(mDefaultFont, autoLineMsg);
		float textHeight = Utils.getLineHight(mDefaultFont, autoLineMsg);
		float textPX = dlogPX + (dlogWith - textWidth)/2;
		// Centres the message in the space below the title line. For example, dialog top 100,
		// height 300, title offset 25 and line height 20 give a title at 125 and free space of 300
		// − 45 = 255. A 55-high text then lands at 125 + 20 + (255 − 55)/2 = 245.
		float textPY = textTitlePY + mDefaultFont.getLineHeight() + (dlogHeight - (textTitlePY -dlogPY + mDefaultFont.getLineHeight()) - textHeight)/2;
		final ChangeableText mStartContent = new ChangeableText(textPX,  
				textPY,
                mDefaultFont,
                autoLineMsg,mDefaultFont.getStringWidth(autoLineMsg+ "0000"));
		mStartContent.setScale(0.85f);
		getLayer(0).addEntity(mStartContent);
	}
}
