package com.nordelio.games.common;

import com.nordelio.games.common.activity.F2FGameActivity;
import com.nordelio.games.common.res.CommonResource;
import com.nordelio.games.propdata.PropInformationTable;
import com.nordelio.games.res.Resource;

import android.util.Log;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The game's gold (the prop table's, which the levels earn and the shop spends), a coin and its
 * count, in the top left corner of a screen.
 */
public class ShopButton {

	/**
	 * pTag names the screen that shows it; the gold looks the same on every screen.
	 */
	public void showShop(F2FGameActivity pContext, Scene pScene, int pLayer, String pTag) {
		TextureRegion gold = pContext.commonResource.getTextureRegionByKey(CommonResource.TEXTURE.GOLD.mKey);
		float px = 20f * CommonConst.RALE_SAMALL_VALUE;
		float py = 20f * CommonConst.RALE_SAMALL_VALUE;
		float w = gold.getWidth() * CommonConst.RALE_SAMALL_VALUE;
		float h = gold.getHeight() * CommonConst.RALE_SAMALL_VALUE;
		Sprite coin = new Sprite(px, py, w, h, gold);
		pScene.getLayer(pLayer).addEntity(coin);

		PropInformationTable props = new PropInformationTable();
		try {
			props.load(pContext);
		} catch (Exception e) {
			Log.e("load prop information error!", e.toString());
		}
		Text textGold = new Text(0, 0, pContext.mResource.getBaseFontByKey(Resource.FONT.HUD_CONTEXT.mKey),
				String.valueOf(props.mTotalGold));
		// The count sits right of the coin, centred on it.
		textGold.setPosition(px + w + 8f * CommonConst.RALE_SAMALL_VALUE, py + (h - textGold.getHeight()) / 2);
		pScene.getLayer(pLayer).addEntity(textGold);
	}
}
