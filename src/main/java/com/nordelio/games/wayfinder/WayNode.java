package com.nordelio.games.wayfinder;

/*
 * One step of a found way: the cell's row and column.
 */
public class WayNode {
	private int row;
	private int column;

	public WayNode(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
