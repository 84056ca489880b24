/*
 * Finds a shortest four-way path on an int grid, where a cell is walkable only when its value is
 * 0, using A* with unit step costs and a Manhattan-distance estimate. setMap must be called first
 * to size the per-cell tables. searchPath then resets them, seeds the open set with the start, and
 * recurses once per expanded cell. Each cell records the direction it was entered from, and
 * reaching the goal walks those directions back to fill the array that getPath returns.
 */
package com.belreno.kbz;

import java.util.Vector;

public class AStar {
	/**
	 * EXPENSE is used both as a slot index and as the unit step cost returned by getMapExpense.
	 */
	private static final byte EXIST = 1;
	private static final byte NOT_EXIST = 0;
	private static final byte EXPENSE = 1;
	private static final byte DISTANCE = 2;
	private static final byte COST = 3;
	private static final byte FATHER_DIR = 4;
	private static final byte DIR_NULL = 0;
	private static final byte DIR_DOWN = 1;
	private static final byte DIR_UP = 2;
	private static final byte DIR_LEFT = 3;
	private static final byte DIR_RIGHT = 4;
	private static final byte ISEXIST = 0;
	private int map_width;
	private int map_height;
	private int[][] map;
	private int[][] path;
	// per cell: [exist flag, expense, distance, cost, father direction]
	private int[][][] openList;
	private int openListLength;
	private boolean[][] closeList;
	private int endX, endY;

	public void setMap(int[][] newMap) {
		this.map = newMap;
		// Width comes from row 0, so rows are assumed equal in length. Throughout, x indexes
		// columns and y indexes rows.
		this.map_width = this.map[0].length;
		this.map_height = this.map.length;
		this.closeList = new boolean[this.map_height][this.map_width];
		this.openList = new int[this.map_height][this.map_width][5];
		this.openListLength = 0;
	}

	private boolean isMapCanMove(int _x, int _y) {
		return this.map[_y][_x] == 0;
	}

	private int getMapExpense() {
		return EXPENSE;
	}

	private int getDistance(int _x, int _y, int _endX, int _endY) {
		return Math.abs(_x - _endX) + Math.abs(_y - _endY);
	}

	private int getCost(int _x, int _y) {
		return this.openList[_y][_x][COST];
	}

	public void searchPath(int _beginX, int _beginY, int _endX, int _endY) {
		initOpenList(_endX, _endY);
		addOpenList(_beginX, _beginY);
		aStar(_beginX, _beginY, _endX, _endY);
	}

	public int[][] getPath() {
		return this.path;
	}

	// Walks back from the given cell to the start, following the stored father directions.
	private void position(Vector p, int _x, int _y) {
		Position tempPosition = null;
		// The father lies opposite the stored direction, and the pushed Position carries that
		// backward direction. The start keeps DIR_NULL because it is closed before expansion, and
		// that ends the walk.
		switch (this.openList[_y][_x][FATHER_DIR]) {
		case DIR_UP:
			tempPosition = new Position(_x, _y + 1, DIR_DOWN);
			break;
		case DIR_DOWN:
			tempPosition = new Position(_x, _y - 1, DIR_UP);
			break;
		case DIR_LEFT:
			tempPosition = new Position(_x + 1, _y, DIR_RIGHT);
			break;
		case DIR_RIGHT:
			tempPosition = new Position(_x - 1, _y, DIR_LEFT);
			break;
		case DIR_NULL:
			return;
		}
		p.addElement(tempPosition);
		position(p, tempPosition.x, tempPosition.y);
	}

	private void aStar(int _beginX, int _beginY, int _endX, int _endY) {
		// The vector runs goal-first back to the start, and the start is dropped. Example: start
		// (0,0) and goal (1,0) give one row {1,0,DIR_NULL}. If the start equals the goal, path is
		// empty.
		if ((_beginX == _endX) && (_beginY == _endY)) {
			Vector vector = new Vector();
			vector.addElement(new Position(_endX, _endY, DIR_NULL));
			position(vector, _endX, _endY);
			this.path = new int[vector.size() - 1][3];
			for (int i = 0; i < this.path.length; i++) {
				Position tempPosition = (Position) vector.elementAt(i);
				this.path[i][0] = tempPosition.x;
				this.path[i][1] = tempPosition.y;
				this.path[i][2] = tempPosition.dir;
			}
			return;
		}
		// An empty open set means the goal is unreachable, and this search leaves path unassigned.
		// It is detected one call late: the scan leaves iX,iY at the current cell, and the next
		// call returns here.
		if (this.openListLength == 0) {
			return;
		}
		removeOpenList(_beginX, _beginY);
		addCloseList(_beginX, _beginY);
		addNewOpenList(_beginX, _beginY, _beginX, _beginY - 1, DIR_UP);
		addNewOpenList(_beginX, _beginY, _beginX, _beginY + 1, DIR_DOWN);
		addNewOpenList(_beginX, _beginY, _beginX - 1, _beginY, DIR_LEFT);
		addNewOpenList(_beginX, _beginY, _beginX + 1, _beginY, DIR_RIGHT);
		// Scans the whole grid for the cheapest open cell. The strict comparison keeps the first
		// cell in row-major order on ties.
		int IMCost = Integer.MAX_VALUE;
		int iX = _beginX;
		int iY = _beginY;
		for (int i = 0; i < this.map_height; i++) {
			for (int j = 0; j < this.map_width; j++) {
				if (isOpenListExist(j, i)) {
					if (IMCost > getCost(j, i)) {
						IMCost = getCost(j, i);
						iX = j;
						iY = i;
					}
				}
			}
		}
		aStar(iX, iY, _endX, _endY);
	}

	private void addNewOpenList(int _fatherX, int _fatherY, int _x, int _y,
			byte _dir) {
		// Blocked, closed and off-map cells are skipped. An open cell is re-parented only when
		// this father gives it a strictly smaller expense.
		if (isCanPass(_x, _y)) {
			if (!isOpenListExist(_x, _y)) {
				addOpenList(_x, _y);
				setFatherDir(_x, _y, _dir);
				setCost(_x, _y, _fatherX, _fatherY);
			} else if (this.openList[_fatherY][_fatherX][EXPENSE]
					+ getMapExpense() < this.openList[_y][_x][EXPENSE]) {
				setFatherDir(_x, _y, _dir);
				setCost(_x, _y, _fatherX, _fatherY);
			}
		}
	}

	private void setCost(int _x, int _y, int _fatherX, int _fatherY) {
		// Example: a cell two steps from the goal whose father has expense 3 gets expense 4 and
		// cost 6.
		this.openList[_y][_x][EXPENSE] = (this.openList[_fatherY][_fatherX][EXPENSE] + getMapExpense());
		this.openList[_y][_x][DISTANCE] = getDistance(_x, _y, this.endX, this.endY);
		this.openList[_y][_x][COST] = (this.openList[_y][_x][EXPENSE] + this.openList[_y][_x][DISTANCE]);
	}

	private void setFatherDir(int _x, int _y, byte dir) {
		this.openList[_y][_x][FATHER_DIR] = dir;
	}

	private boolean isCanPass(int _x, int _y) {
		return (_x >= 0)
				&& (_x < this.map_width)
				&& (_y >= 0)
				&& (_y < this.map_height)
				&& isMapCanMove(_x, _y)
				&& (!isInCloseList(_x, _y));
	}

	private void removeOpenList(int _x, int _y) {
		if (isOpenListExist(_x, _y)) {
			setOpenListExist(_x, _y, NOT_EXIST);
			this.openListLength -= 1;
		}
	}

	private void removeCloseList(int _x, int _y) {
		if (this.closeList[_y][_x])
			this.closeList[_y][_x] = false;
	}

	private boolean isInCloseList(int _x, int _y) {
		return this.closeList[_y][_x];
	}

	private void addCloseList(int _x, int _y) {
		if (!this.closeList[_y][_x])
			this.closeList[_y][_x] = true;
	}

	private void addOpenList(int _x, int _y) {
		if (!isOpenListExist(_x, _y)) {
			setOpenListExist(_x, _y, EXIST);
			this.openListLength += 1;
		}
	}

	private void setOpenListExist(int _x, int _y, byte flag) {
		this.openList[_y][_x][ISEXIST] = flag;
	}

	private boolean isOpenListExist(int _x, int _y) {
		return this.openList[_y][_x][ISEXIST] == EXIST;
	}

	private void initOpenList(int _endX, int _endY) {
		this.endX = _endX;
		this.endY = _endY;
		this.openListLength = 0;
		for (int i = 0; i < this.map_height; i++) {
			for (int j = 0; j < this.map_width; j++) {
				this.closeList[i][j] = false;
				this.openList[i][j][ISEXIST] = NOT_EXIST;
				// Every cell starts with expense 1, so the start's neighbours get 2.
				this.openList[i][j][EXPENSE] = getMapExpense();
				this.openList[i][j][DISTANCE] = getDistance(j, i, _endX, _endY);
				this.openList[i][j][COST] = (this.openList[i][j][EXPENSE] + this.openList[i][j][DISTANCE]);
				this.openList[i][j][FATHER_DIR] = DIR_NULL;
			}
		}
	}

	/**
	 * One traced step: a cell and the direction of the backward move that reached it.
	 */
	private class Position {
		int x;
		int y;
		int dir;

		public Position(int _x, int _y, int dir) {
			this.x = _x;
			this.y = _y;
			this.dir = dir;
		}
	}
}
