/*
 * Gathers the game's shared settings: durations, speeds, names of map object and tile properties,
 * numeric object type codes with their scores, random bonus weights, colours, tile layers, and SMS
 * and gold unlock rules. Two lookup maps start empty and are filled on first use. _gameScore is
 * filled from the Score enum by loadScore and read through get_gameScore. DynamicDialogTextIdMap
 * is filled from DynamicDialogTextId by getTextId. Nested classes group the codes by topic. Most
 * values are final; the rest are public statics that any code can reassign.
 */
package com.nordelio.games.res;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.framework.R;

import java.util.HashMap;
import java.util.Map;

public class Const extends CommonConst {


	public static final boolean ONCE_LOAD_ALL_RESOURES = false;


	public static final boolean SCREEN_LANDSCAPE = true;


	public static final float DIALOG_BIG_VALUE = 1.15f;

	public static final boolean ENABLE_HUD = true;

	/**
	 * String.format patterns: with 5, X_SCORE_FORMAT gives "X 5" and ADD_SCORE_FORMAT gives "+ 5".
	 */
	public static final String X_SCORE_FORMAT = "X %d";
	public static final String ADD_SCORE_FORMAT = "+ %d";


	public static final long ZOOM_TIME_DURATION = 5000;


	public static final long CRAB_INVINCIBLE_DURATION = 1000;
	public static final long CRAB_DEAD_DURATION = 1000;
	public static final long CRAB_POWERFUL_DURATION = 6000;

	public static final float CRAB_NORMAL_SPEED = 110.0f;

	public static final int CHICK_TYPE_COUNT = 4;


	public static final long CHECK_CROSSING_INTERVAL = 1000;


	public static final long PASS_LEVEL_DELAY_DURATION = 2000;

	public static final long VIBRATE_DURATION = 100;



	public static final float GHOST_NORMAL_SPEED = 60.0f;

	public static final float GHOST_ACC_SPEED = 40.0f;

	public static final long GHOST_DEAD_DURATION = 5000;

	public static final long GHOST_DEAD_PROMPT = 1000;

	public static final int GHOST_TYPE_COUNT = 0;

	/**
	 * Names compared against properties of map objects; the %d patterns take an index, so
	 * String.format(Property_NEST, 2) gives "nest2".
	 */
	public static class ObjectProperty {
		public static final String Property_NEST = "nest%d";

		public static final String Property_GOLD = "gold";

		public static final String Property_SEASTAR = "seastar%d";
		public static final String Property_Star_Level = "Level";
		public static final String Property_Number = "Number";

		public static final String CRAB = "Crab";
		public static final String GHOST = "Ghost";
		public static final String FARM = "Farm";
		public static final String TIMER = "Timer";
		public static final String DYNAMIC_DIALOG = "DynamicDialog";
		public static final String SNAKE = "Snake";
		public static final String TURTLE = "Turtle";
		public static final String LEVEL_CONDITION = "LevelCondition";
		public static final String LEVEL_RANDOM_BONUS = "RandomBonus";

		public static final String LIFE = "Life";

		public static final String STAR_LEVEL = "StarLevel";

	}

	public static class TileProperty {
		public static final String NAME_BEARNEST = "bearnest";
		public static final String NAME_BEBLOWN = "beblown";
		public static final String NAME_BEDUG = "bedug";
		public static final String NAME_BOMB_HOUSE = "bomb_house";
		public static final String NAME_FARM = "farm";
		public static final String NAME_FARM_CHICKEN_COUNT = "chicken";
		public static final String NAME_OBSTACLE = "obstacle";
		public static final String NAME_PEARL = "pearl";
		public static final String NAME_PILE = "pile";
		public static final String NAME_SEASTAR = "seastar";
		public static final String NAME_STONE = "stone";
		/**
		 * Kept as the text "true", so a property value is matched as a string rather than parsed
		 * as a boolean.
		 */
		public static final String VALUE_OBSTACLE = "true";
	}

	public static final int TURTLE_TYPE_COUNT = 1;

	public static final float TURTLE_NORMAL_SPEED = 40.0f;

	public static final long TURTLE_DEAD_DURATION = 3000;

	/**
	 * Type codes are not contiguous (STONE is 1001, SEASTAR1 is 1002, STONE3 is 1020), so code
	 * must look them up by name rather than by offset.
	 */
	public static class Type {

		public static final int NOTHING = 0;

		public static final int SEASTAR1 = 1002;
		public static final int SEASTAR2 = 1003;
		public static final int SEASTAR3 = 1004;
		public static final int SEASTAR4 = 1005;
		public static final int SEASTAR5 = 1006;
		public static final int SEASTAR6 = 1007;

		public static final int CRAB = 1014;
		public static final int STONE = 1001;
		public static final int STONE1 = 1008;
		public static final int STONE2 = 1009;
		public static final int STONE3 = 1020;
		public static final int STONE4 = 1023;
		public static final int FLOWER = 1011;
		public static final int GHOST = 1013;
		public static final int SPEEDSTONE = 1012;
		public static final int BEARNEST = 1025;
		public static final int POWER = 1010;

		public static final int BOMBHOUSE = 1026;

		public static final int TURTLE = 1015;

		public static final int SNAKE = 1016;

		public static final int FARM = 1024;

		public static final int BOMB = 1030;

		public static final int PILE = 1031;

		public static final int GOLD = 1032;

		/**
		 * Pairs a type code with its score. CRAB, GHOST, STONE, POWER and several other codes have
		 * no constant here, so they have no score entry.
		 */
		public enum Score {
			SEASTAR1(Type.SEASTAR1, 1), SEASTAR2(Type.SEASTAR2, 2), SEASTAR3(
					Type.SEASTAR3, 3), SEASTAR4(Type.SEASTAR4, 4), SEASTAR5(
					Type.SEASTAR5, 3), SEASTAR6(Type.SEASTAR6, 3), FLOWER(
					Type.FLOWER, 4), STONE1(Type.STONE1, 0), STONE2(Type.STONE2, 0), STONE3(
					Type.STONE3, 4), STONE4(Type.STONE4, 10), TURTLE(Type.TURTLE,
					5), SNAKE(Type.SNAKE, 10), GOLD(Type.GOLD,2);

			public final int mKey;
			public final int mValue;

			private Score(int key, int value) {
				mKey = key;
				mValue = value;
			}

		}

		/**
		 * Stays empty until loadScore runs. get_gameScore returns this same map object, so it is
		 * empty before that call, and any change a caller makes is seen by every other caller.
		 */
		private static HashMap<Integer, Integer> _gameScore = new HashMap<Integer, Integer>();

		/**
		 * Fills the map only while it is empty, so repeated calls do nothing. Each Score constant
		 * is put by hand, so a new constant needs its own line here. STONE1 and STONE2 map to 0,
		 * so a lookup for them gives 0, not null.
		 */
		public static void loadScore() {
			if (_gameScore.size() == 0) {
				_gameScore.put(Score.SEASTAR1.mKey, Score.SEASTAR1.mValue);
				_gameScore.put(Score.SEASTAR2.mKey, Score.SEASTAR2.mValue);
				_gameScore.put(Score.SEASTAR3.mKey, Score.SEASTAR3.mValue);
				_gameScore.put(Score.SEASTAR4.mKey, Score.SEASTAR4.mValue);
				_gameScore.put(Score.SEASTAR5.mKey, Score.SEASTAR5.mValue);
				_gameScore.put(Score.SEASTAR6.mKey, Score.SEASTAR6.mValue);
				_gameScore.put(Score.FLOWER.mKey, Score.FLOWER.mValue);
				_gameScore.put(Score.STONE1.mKey, Score.STONE1.mValue);
				_gameScore.put(Score.STONE2.mKey, Score.STONE2.mValue);
				_gameScore.put(Score.STONE3.mKey, Score.STONE3.mValue);
				_gameScore.put(Score.STONE4.mKey, Score.STONE4.mValue);
				_gameScore.put(Score.TURTLE.mKey, Score.TURTLE.mValue);
				_gameScore.put(Score.SNAKE.mKey, Score.SNAKE.mValue);
				_gameScore.put(Score.GOLD.mKey, Score.GOLD.mValue);
			}
		}

		public static HashMap<Integer, Integer> get_gameScore() {
			return _gameScore;
		}
	}

	public static final class Turtle {
		public static final int NORMAL = 0;
		public static final int KING = 1;
	}


	public static class RandomBonusType {
		public static final int GOLD = 0;
		public static final int EGG0 = 1;
		public static final int EGG1 = 2;
		public static final int EGG2 = 3;
		public static final int EGG3 = 4;

		public static final int NEST0 = 5;
		public static final int NEST1 = 6;
		public static final int NEST2 = 7;
		public static final int NEST3 = 8;
	}

	/**
	 * The three weights add up to 100.
	 */
	public static final int mRandomScaleGold = 50;
	public static final int mRandomScaleEgg = 30;
	public static final int mRandomScaleNest = 20;

	public static class RectBlankColor {
		public static float alpha = 0.6f;
		public static float red = 1.0f;
		public static float green = 1.0f;
		public static float blue = 1.0f;
	}

	public static class RectDarkColor {
		public static float alpha = 1.0f;
		public static float red = 0.0824f;
		public static float green = 0.6549f;
		public static float blue = 0.8392f;
	}

	public static class TileMap {
		public static final int LAYER_BACKGROUND = 0;
		public static final int LAYER_MAP = 1;
		public static final int LAYER_FOREGROUND = 2;
	}

	public static final float[] SCORE_LEVEL_SCALE = { 1F, 1.6F, 2.3F };

	/**
	 * Six rows of four flags, every value 0 or 1; the first row is all zeros.
	 */
	public static final int[][] GhostProperty = { { 0, 0, 0, 0 },
			{ 1, 0, 0, 0 }, { 1, 0, 1, 0 }, { 0, 1, 1, 0 }, { 1, 1, 0, 0 },
			{ 1, 0, 1, 1 } };

	/**
	 * Builds the map on the first call that finds it empty. If two rows share a dialog id, the
	 * later row wins. Unknown types give -1. Example: 101 gives R.string.str_dynamic_dialog_101,
	 * while 8 gives -1.
	 */
	public static int getTextId(int type) {
		if (DynamicDialogTextIdMap.size() == 0) {
			for (int i = 0; i < Const.DynamicDialogTextId.length; i++)
				DynamicDialogTextIdMap.put(DynamicDialogTextId[i][0],
						DynamicDialogTextId[i][1]);
		}
		return (DynamicDialogTextIdMap.get(type) == null) ? -1 : DynamicDialogTextIdMap
				.get(type);
	}

	public static final boolean DEBUG_MODE = false;

	public static final int MAX_CHICK_FOLLOW_COUNT = 80;

	public static final long SPEEDSTONE_DEAD_PROMPT = 1000;
	public static int GAME_MODEID = 0;

	public static boolean enableFaceBook = true;
	public static boolean enableTwitter = true;
	public static boolean enableGmail = true;

	public static final String Version = "1.0.702";

	public static final int EGG_SHOW_ROW_COUNT = 5;

	public static final String GAMEINFO_PREFERENCES = "GameInfo";

	public static final String VERSION_PREFERENCES = "Version";

	/**
	 * Copied from PortConst.enableSMS once, when Const is initialised; later changes to that field
	 * do not reach this one.
	 */
	public static boolean enableSMS = PortConst.enableSMS;
	public static String GAME_NAME = "angrychicken";

	/**
	 * GAME_NAME is not final, so this copy is taken at class initialisation. Reassigning GAME_NAME
	 * later changes the preferences file PropInformationTable uses, but not this value.
	 */
	public static final String NAME_PREFERENCES = GAME_NAME;

	public static int[] SMS_LEVEL = { 1, 2 };

	// Rows {mode, level index - 1 as the level screen counts it} that are paid by SMS
	public static int[][] SMS_SUB_LEVEL = { { 0, 9 } };

	// Locked levels may be opened with the shared gold, at the price [mode][sublevel]
	public static boolean enableSublevelByGold = true;
	/**
	 * One row per mode index 0 to 2, each with one price of 100, so only sublevel index 0 has a
	 * price in each mode.
	 */
	public static int[][] sublevelGoldInfo = { { 100 }, { 100 }, { 100 } };

	public static final int REMAIN_TIME = 10;
	public static final int WORD_LESS_WIDTH = 110;

	// Dialog id to string resource id
	public static final int[][] DynamicDialogTextId = {
			{ 1, R.string.str_dynamic_dialog_001 },
			{ 6, R.string.str_dynamic_dialog_006 },
			{ 2, R.string.str_dynamic_dialog_002 },
			{ 7, R.string.str_dynamic_dialog_007 },
			{ 3, R.string.str_dynamic_dialog_003 },
			{ 4, R.string.str_dynamic_dialog_004 },
			{ 5, R.string.str_dynamic_dialog_005 },
			{ 101, R.string.str_dynamic_dialog_101 } };

	/**
	 * getTextId fills this map only while it is empty. If any other code puts an entry here first,
	 * the table rows are never loaded, and lookups fall back to -1 for ids not put in that way.
	 */
	public static Map<Integer, Integer> DynamicDialogTextIdMap = new HashMap<Integer, Integer>();

	/**
	 * Mode indexes 0 to 2, the same range as the rows of sublevelGoldInfo and the entries of
	 * SCORE_LEVEL_SCALE.
	 */
	public static class GameMode {
		public static final int CHICKEN1 = 0;
		public static final int CHICKEN2 = 1;
		public static final int CHICKEN3 = 2;
	}
}
