package com.nordelio.games.wayfinder;

/*
 * A cell of the grid for WayFinder's A* search. x_coor is the row, y_coor the column.
 */
public class Node {
	private int x_coor;
	private int y_coor;

	// steps from the start, Manhattan distance to the end, and their sum
	private int from_bgn = 0;
	private int from_end = 0;
	private int sum = 0;

	private Node parentNode;

	public Node(int x, int y) {
		this.x_coor = x;
		this.y_coor = y;
	}

	public int getX_coor() {
		return x_coor;
	}

	public int getY_coor() {
		return y_coor;
	}

	public void setFrom_bgn(Node parent) {
		this.from_bgn = parent.from_bgn + 1;
	}

	public void setFrom_end(Node end) {
		this.from_end = Math.abs(x_coor - end.x_coor) + Math.abs(y_coor - end.y_coor);
	}

	public void setSum() {
		this.sum = from_bgn + from_end;
	}

	public int getSum() {
		return sum;
	}

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}

	// Nodes are the same cell when their coordinates are
	@Override
	public boolean equals(Object o) {
		return (o instanceof Node) && ((Node) o).x_coor == x_coor && ((Node) o).y_coor == y_coor;
	}

	@Override
	public int hashCode() {
		return x_coor * 31 + y_coor;
	}
}
