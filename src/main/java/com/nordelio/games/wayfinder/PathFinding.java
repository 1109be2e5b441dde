/*
 * Finds a path between two grid cells by depth-first search with backtracking, and returns its
 * cells from start to target, or null when every branch from the start is exhausted. getWay works
 * one depth level at a time: GetNextAct picks the level's next move, ActOK tries it and on success
 * moves there and marks the cell, Back undoes the previous move once a level runs out, and
 * checkTarget rebuilds the path when the target is reached. They all share the current cell, Level
 * and the Act stack, and none of these is reset after a search.
 */
package com.nordelio.games.wayfinder;

import java.util.ArrayList;
import java.util.List;

/*
 * Depth-first search over the grid with backtracking. At each level the
 * four moves are tried in order of their Manhattan distance to the target,
 * and the moves taken are kept in Act until the target is reached.
 */

public class PathFinding {
	/**
	 * Stays null unless checkTarget reaches the target.
	 */
	private List<WayNode> wayList;
	
    private int SX=11;
    private int SY=10;

    /**
     * Move numbers 1 to 4 index these arrays minus one: 1 is y-1, 2 is y+1, 3 is x-1, 4 is x+1.
     */
    private int dx[]={0,0,-1,1};
    private int dy[]={-1,1,0,0};
    private final int Direct=4;
    /**
     * GetNextAct returns 5, which is above this, once a level has tried all four moves; that tells
     * getWay to back up.
     */
    private int MaxAct = Direct;
    private int Level=-1;
    private boolean LevelComplete=false,AllComplete=false;
    /**
     * Act[i] is the move taken at depth i, and 0 means that level has tried nothing yet.
     */
    private int Act[]=new int[1000];
    private int x=1,y=1;
    private int initialx=x,initialy=y;
    private int TargetX=9,TargetY=8;
    private int sum1=0,sum2=0;
    private int Block[][];
    private int Table[][];
    
    /**
     * Axes are swapped: internal x is the node's Y coordinate, so Table and Block are indexed
     * [node X][node Y], and block must be at least x_limit by y_limit.
     */
    public PathFinding(int x_limit,int y_limit, Node snode,Node enode,int[][] block){
    	super();
    	SX=y_limit;
    	SY=x_limit;
    	initialx=x=snode.getY_coor();
    	initialy=y=snode.getX_coor();
    	TargetX=enode.getY_coor();
    	TargetY=enode.getX_coor();
    	this.Block=block;
    	Table=new int[SY][SX];
    }

    public List<WayNode> getWay(){
    	// Marks the start as visited so the search never re-enters it.
    	Table[y][x]=1;
        while (!AllComplete) {
            Level=Level+1;
            LevelComplete=false;
            while(!LevelComplete){
                Act[Level]=GetNextAct();
                if(Act[Level]<=MaxAct) sum1++;
                if(!this.ActOK()){
                    if(Act[Level]>MaxAct) Back();
                    // Level drops below zero only when Back is called at depth 0, meaning no path
                    // exists, and wayList is still null.
                    if(Level<0){
                        AllComplete=true;
                        LevelComplete=true;}}
                else {
                    sum2=sum2+1;
                    LevelComplete=true;
                    checkTarget();
                }
            }
        }
 
        return wayList;
    }
    
    
    private void checkTarget(){
    	int px=initialx;
    	int py=initialy;
        if((x==TargetX)&&(y==TargetY)) {
        	
        	this.wayList=new ArrayList<WayNode>();
        	
        	// WayNode(py,px) swaps back to node coordinates, and the loop replays Act[0..Level]
        	// from the start cell.
        	wayList.add(new WayNode(py,px));
        	
            for(int i=0;i<=Level;i++){
            	switch(Act[i]){
            		case 1 :py--;break;
            		case 2 :py++;break;
            		case 3 :px--;break;
            		case 4 :px++;break;
            	}
        		wayList.add(new WayNode(py,px));
            }
                AllComplete=true;
                LevelComplete=true;
            }
        }
    
    private boolean ActOK(){
        boolean flag;
        // Move 0 or 5 is rejected without moving, so the position changes only on a successful
        // step.
        if((Act[Level]-1<0)||(Act[Level]-1>=Direct)) {
            flag=false;
            return flag;
        }
        else {
            int tx=x+dx[Act[Level]-1];
            int ty=y+dy[Act[Level]-1];
            if(Act[Level]>MaxAct) flag=false;
            else
                if((tx>=SX)||(tx<0))flag=false;
                else
                    if((ty>=SY)||(ty<0))flag=false;
                    else
                        if(Table[ty][tx]==1)flag=false;
                        else
                            if(Block[ty][tx]==1)flag=false;
                            else
                            {
                                x=tx;
                                y=ty;
                                Table[y][x]=1;
                                flag=true;
                            }
        }
        return flag;}

    private void Back(){
        // Reverses the move at Level-1, the one that led into the current cell. Then getWay
        // carries on at that level with its next move.
        if((Level-1>=0)&&(Act[Level-1]-1>=0)&&(Act[Level-1]-1<Direct)) {
            x=x-dx[Act[Level-1]-1];
            y=y-dy[Act[Level-1]-1];
            // The cell left stays marked: a way found later never steps back into it.
            // Reset so that GetNextAct restarts this level from its best move the next time it is
            // reached.
            Act[Level]=0;
        }
        Level=Level-1;
    }

    private int GetNextAct(){

        int dis[] = new int[Direct];
        int order[] = new int[Direct];
        int t = 32767;
        int tt = 2;
        for (int i = 0; i < Direct; i++)
            dis[i] = Math.abs(x + dx[i] - TargetX) + Math.abs(y + dy[i] - TargetY);
        for (int i = 0; i < Direct; i++) {
            // Strict less-than keeps the lowest-numbered move among equal distances.
            if (dis[i] < t) {
                order[0] = i + 1;
                t = dis[i];
            }
        }
        // Example from (1,1) to (9,8): distances are 16, 14, 16, 14, so the order is 2, 4, 1, 3.
        // Each call returns the move after the one last tried, and 5 after move 3.
        if (Act[Level] != 0) {
            order[1] = -1;
            for (int i = 0; i < Direct; i++) {
                if ((dis[i] == t)&&(i!=order[0]-1)) {
                    order[1] = i + 1;
                    break;
                }
            }
            if (order[1] != -1){
            	for (int i = 0; i < Direct; i++)
            		if (dis[i] != t) {
            			order[tt] = i + 1;
            			tt++;
            		}
            }
            else{
                for (int i = 0; i < Direct; i++) {
                    if (dis[i] != t) {
                        order[tt - 1] = i + 1;
                        tt++;
                    }
                }
            }
            if (Act[Level] == order[0])
                 return order[1];
            else
            if (Act[Level] == order[1])
                return order[2];
            else
            if (Act[Level] == order[2])
                return order[3];
            else
            if (Act[Level] == order[3])
                return 5;
            else return 0;
        }
        return order[0];

    }
}
