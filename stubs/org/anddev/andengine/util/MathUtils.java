// Stand-in for the engine's MathUtils: random numbers.
package org.anddev.andengine.util;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	/** Inclusive at both ends; a pMax below pMin throws IllegalArgumentException. */
	public static int random(int pMin, int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}
}
