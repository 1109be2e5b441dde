package com.nordelio.games.wayfinder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/*
This class is to provide a method to find a way between to nodes,
Node are by (x,y) to represent its coordinate.
After we construct a WayFinder,we put all nodes that CAN NOT BE PASSED
in a form of List to method:
<code>findWay(List nodes)</code>
if we find a way, findWay returns its steps, otherwise null.
*/
public class WayFinder {
	
	//way out of obstacles
	private List<Node> openList=new LinkedList<Node>();
	private List<Node> closeList=new LinkedList<Node>();
	
	//final way 
	private List<WayNode> wayList=new ArrayList<WayNode>();
	
	private int x_limit;
	private int y_limit;
	
	
	public Node getStartNode() {
		return startNode;
	}
	public void setStartNode(Node startNode) {
		this.startNode = startNode;
	}
	public Node getEndNode() {
		return endNode;
	}
	public void setEndNode(Node endNode) {
		this.endNode = endNode;
	}
	
	/**
	 * @return the x_limit
	 */
	public int getX_limit() {
		return x_limit;
	}
	/**
	 * @param x_limit the x_limit to set
	 */
	public void setX_limit(int x_limit) {
		this.x_limit = x_limit;
	}
	/**
	 * @return the y_limit
	 */
	public int getY_limit() {
		return y_limit;
	}
	/**
	 * @param y_limit the y_limit to set
	 */
	public void setY_limit(int y_limit) {
		this.y_limit = y_limit;
	}
	/**
	 * constructor of WayFinder,
	 * start and end nodes must be provided
	 * range (map size) of the searching MUST BE provided
	 * @param snode
	 * @param enode
	 * @param x_limit
	 * @param y_limit
	 */
	public WayFinder(int x_limit,int y_limit, Node snode,Node enode){
		super();
		this.x_limit=x_limit;
		this.y_limit=y_limit;
		this.startNode=snode;
		this.endNode=enode;
		
	}
	private Node startNode;
	private Node endNode;
	
	/**
	 * to add a node to openList, keeping the list ordered by sum.
	 * @param node
	 */
	public void addToOpenList(Node node){
		
		/*
		 * 
		 * A little bit sorting work, put the total distance node in order.
		 * As we will always take the node of the top first in the openList
		 * 
		 * */
		if(openList.size()==0){
			
			openList.add(node);
			
		}
		else{
			
			int i=0;
			// Stops at the first entry whose sum is not smaller. A new node therefore goes ahead
			// of existing ones with equal sum, and the list stays ascending.
			while(i<openList.size()&&node.getSum()>openList.get(i).getSum()){
				i++;
			}
			
			openList.add(i, node);
		}

	}
	
	/**
	 * add this node to closeList,which gives in the openList first.
	 * @param node
	 */
	public void addToCloseList(Node node){
		this.closeList.add(node);
		
	}
	
	/**
	 * to check whether the node has been in the given list.
	 * 
	 * @param list
	 * @param node
	 */
	public boolean isInList(List<Node> list,Node node){
		
		// Matches by coordinates, not by object, so a fresh Node for the same cell counts as
		// present.
		for(int i=0;i<list.size();i++){
			Node n=list.get(i);
			if(node.getX_coor()==n.getX_coor()&&node.getY_coor()==n.getY_coor()){
				return true;
				
			}
		}
		
		return false;
	}
	
	
	/**
	 * to create the node at (x,y) from currentNode, or null if it is not valid
	 * @param unpassList
	 * @param currentNode
	 * @param x
	 * @param y
	 * @param x_limit
	 * @param y_limit
	 */
	public Node createNode(List<Node> unpassList,Node currentNode,int x,int y,int x_limit,int y_limit){
		
		/*
		 * a bit of checking:
		 * 1. range of the node should be in the giving area
		 * 2. node should not in the unpassList
		 * 3. node should not in closeList
		 * */
		if(x>=0&&x<x_limit&&y>=0&&y<y_limit){
			Node tmp = new Node(x,y);
			
			// The openList is not checked, so one cell can be queued several times with different
			// parents before it is closed.
			if ((!isInList(unpassList, tmp))
					&& (!isInList(closeList, tmp))) {
				
				/*
				 * By checking, new node is found as a valid node.
				 * 
				 * Set its relationship to currentNode and endNode,
				 * compute its sum used for ordering the openList,
				 * and link it back to currentNode.
				 */
				
				tmp.setFrom_bgn(currentNode); 
				tmp.setFrom_end(endNode); 
				
				tmp.setSum();
				// getWayOut follows this parent link to rebuild the path.
				tmp.setParentNode(currentNode);
				return tmp;
			
			
			}
		
		}
		
		
		
		return null;
		
		
	}
	
	
	
	/**
	 * to extend the given node to 4 directions
	 * @param unpassList
	 * @param currentNode
	 * @param endNode
	 * @param x_limit
	 * @param y_limit
	 */
	public void extendMoreNode(List<Node> unpassList,Node currentNode,Node endNode,int x_limit,int y_limit){
		// Neighbours are added in the order bottom, left, right, top. Because of the tie rule in
		// addToOpenList, later ones go ahead of earlier ones with equal sum.
		int x,y;
		Node newNode;
		
		//bottom
		
		x=currentNode.getX_coor();
		y=currentNode.getY_coor()-1;
		
		newNode=createNode(unpassList,currentNode,x,y,x_limit,y_limit);
		
		if(newNode!=null){
			addToOpenList(newNode);
		}
		
		//left
		
		x=currentNode.getX_coor()-1;
		y=currentNode.getY_coor();
		
		newNode=createNode(unpassList,currentNode,x,y,x_limit,y_limit);
		
		if(newNode!=null){
			addToOpenList(newNode);
		}
			
		//right
		
		x=currentNode.getX_coor()+1;
		y=currentNode.getY_coor();
		
		newNode=createNode(unpassList,currentNode,x,y,x_limit,y_limit);
		
		if(newNode!=null){
			addToOpenList(newNode);
		}	
		
		//top
		
		x=currentNode.getX_coor();
		y=currentNode.getY_coor()+1;
		
		newNode=createNode(unpassList,currentNode,x,y,x_limit,y_limit);
		
		if(newNode!=null){
			addToOpenList(newNode);
		}


	}
	
	/**
	 * public method to run the process, and result the found WAYLIST,
	 * or null if no way is found.
	 * unpassList is the list of all impassable nodes.
	 * @param unpassList
	 */
	public List<WayNode> findWay(List<Node> unpassList){
		//start
		this.addToOpenList(startNode);

		Node node=null;
		//check
		while((node=openList.get(0))!=null){
			
			if(node.equals(endNode)){
				break;
			}
			
			this.extendMoreNode(unpassList, node,endNode,x_limit,y_limit);
			this.addToCloseList(node);
			// Removed by object rather than by index 0, because neighbours just added with a lower
			// or equal sum may now sit ahead of it.
			this.openList.remove(node);
			
			
			// An empty open list means every reachable cell was closed without meeting endNode, so
			// there is no way.
			if(openList.size()<=0){
				return null;
			}
			
		}
		
		/*
		 * Recursive to find the path till START NODE
		 */
		
		getWayOut(node);
		
		return wayList;
		
	}
	
	/**
	 * Add the way from the start node to lastNode to wayList,
	 * following the parent nodes back from lastNode.
	 * @param lastNode
	 */
	public void getWayOut(Node lastNode){
		
		// The recursion reaches the node without a parent first, so wayList runs from the start to
		// lastNode. The recursion depth equals the path length.
		if(lastNode.getParentNode()!=null){
			
			getWayOut(lastNode.getParentNode());
			
		}

		wayList.add(new WayNode(lastNode.getX_coor(),lastNode.getY_coor()));
		
	}
	
}
