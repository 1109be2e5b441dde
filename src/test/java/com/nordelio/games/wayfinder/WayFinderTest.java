/*
 * Tests two path finders on the same 6×6 grids. WayFinder takes the blocked cells as a list of
 * Nodes, and PathFinding takes the grid itself. Both must find a valid way from (1,2) to (3,5) and
 * return null when that end is closed in.
 */
package com.nordelio.games.wayfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WayFinderTest {
	// [row][column], 1 = blocked; from (1,2) to (3,5) the way goes round by row 4
	private static final int[][] WALL = { { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 1, 1, 0 },
			{ 0, 1, 0, 1, 0, 1 }, { 0, 1, 1, 1, 0, 0 }, { 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 1, 1, 0 } };
	// the same with (3,5) walled in
	private static final int[][] WALLED_IN = { { 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 1, 1, 0 },
			{ 0, 1, 0, 1, 0, 1 }, { 0, 1, 1, 1, 1, 0 }, { 0, 0, 0, 0, 0, 1 },
			{ 0, 0, 0, 1, 1, 0 } };

	/**
	 * Turns a grid into a list of Nodes, one for each cell marked 1, with row i and column j.
	 */
	private static List<Node> unpass(int[][] pBlock) {
		List<Node> list = new ArrayList<Node>();
		for (int i = 0; i < pBlock.length; i++)
			for (int j = 0; j < pBlock[i].length; j++)
				if (pBlock[i][j] == 1)
					list.add(new Node(i, j));
		return list;
	}

	// From the start to the end, one free cell a step, no cell twice
	private static void assertWay(List<WayNode> pWay) {
		assertEquals(1, pWay.get(0).getRow());
		assertEquals(2, pWay.get(0).getColumn());
		WayNode last = pWay.get(pWay.size() - 1);
		assertEquals(3, last.getRow());
		assertEquals(5, last.getColumn());
		HashSet<Integer> cells = new HashSet<Integer>();
		for (int i = 0; i < pWay.size(); i++) {
			WayNode b = pWay.get(i);
			// row × 10 + column is unique while columns stay below 10; add returns false on a
			// repeated cell and fails the test.
			assertTrue(cells.add(b.getRow() * 10 + b.getColumn()));
			assertEquals(0, WALL[b.getRow()][b.getColumn()]);
			if (i > 0) {
				WayNode a = pWay.get(i - 1);
				// Consecutive cells must differ by exactly 1 in row plus column, so diagonal steps
				// and jumps fail.
				assertEquals(1, Math.abs(a.getRow() - b.getRow()) + Math.abs(a.getColumn() - b.getColumn()));
			}
		}
	}

	@Test
	public void findsAWayRoundAWall() {
		List<WayNode> way = new WayFinder(6, 6, new Node(1, 2), new Node(3, 5)).findWay(unpass(WALL));
		assertWay(way);
		// A* gives the shortest way
		assertEquals(12, way.size());
		// PathFinding is checked only for a valid way, not for the shortest length.
		assertWay(new PathFinding(6, 6, new Node(1, 2), new Node(3, 5), WALL).getWay());
	}

	@Test
	public void noWayToAWalledInEnd() {
		// In WALLED_IN, (2,5), (3,4) and (4,5) are all blocked, so no way reaches (3,5).
		assertNull(new WayFinder(6, 6, new Node(1, 2), new Node(3, 5)).findWay(unpass(WALLED_IN)));
		assertNull(new PathFinding(6, 6, new Node(1, 2), new Node(3, 5), WALLED_IN).getWay());
	}
}
