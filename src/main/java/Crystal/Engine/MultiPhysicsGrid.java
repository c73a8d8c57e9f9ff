/*
 * Stacks three 2D physics grids as layers of one 3D volume and steps them together. A layer that
 * queues a split raises this object's flag during its own update. The filled cells are then
 * regrouped into connected bodies, linked through each layer's eight neighbours and through the
 * same x,y in the adjacent layer. The same front/back lookup extends a cell's 2D neighbour byte.
 */
package Crystal.Engine;

import java.util.ArrayList;

public class MultiPhysicsGrid{
	private static final byte FRONT = 0b001;
	private static final byte BACK =  0b10000;
	PhysicsGrid[] grids;
	TotalWorld myW;
	private boolean queueSplit;

	MultiPhysicsGrid(TotalWorld tMyW){
		myW = tMyW;
		// recursiveAdd links only layers 0-1 and 1-2, so the layer count here and that method go
		// together.
		grids = new PhysicsGrid[3];
		for(int i = 0; i<grids.length; i++)
		{
			grids[i]=new PhysicsGrid(this);
			grids[i].populate(Test.DEBUG);
			grids[i].seedUpdates();
		}
		assignGIDs();
	}
	
	public void update(){
		if(Test.DEBUG)System.out.println("updating started");
		for(int i = 0; i<grids.length; i++)
		{
			grids[i].update();
		}
		if(Test.DEBUG)System.out.println("updating finished");
		// PhysicsGrid.update forwards its own queued split to this object, so this check has to
		// come after every layer has stepped.
		if(queueSplit)
		{
			assignGIDs();
		}
	}
	public void display(){
		for (int i = 0; i<grids.length; i++){
			grids[i].display();
		}
	}
	public void assignGIDs()
	{
		// Clears old group ids so every filled cell is regrouped; without a queued split only
		// cells still at -1 receive new ids.
		if(queueSplit)
		{
			for (int i =0;i<grids.length;i++)
			{
				for(int j = 0; j<grids[i].cells.length; j++)
				{
					for(int k = 0; k<grids[i].cells[0].length; k++)
					{
						grids[i].cells[j][k].gid=-1;
					}
				}
			}
		}
		ArrayList<Cell> group = new ArrayList<Cell>();
		// Ids count up from 1 in scan order: three separate clusters get 1, 2 and 3.
		int curGid = 1;
		for(int i = 0; i<grids.length; i++)
		{
			Cell[][] cells = grids[i].cells;
			for(int j = 0; j<cells.length; j++)
			{
				for(int k = 0; k<cells[0].length; k++)
				{
					if(cells[j][k].state==1)
					{
						if (cells[j][k].gid==-1)
						{
							// Collects every filled cell connected to this one, within its grid and
							// to the same position in the neighbouring grids.
							recursiveAdd(cells[j][k], group, i);
							for(int c= 0;c< group.size();c++)
							{
								group.get(c).gid=curGid;
							}
							curGid++;
							group.clear();
							if(Test.DEBUG){System.out.println("gid assigned: "+(curGid-1));}
						}
					}
				}
			}
		}
		
	}
	
	private void recursiveAdd(Cell start, ArrayList<Cell> group, int grid) {
		group.add(start);
	
		// Eight in-layer directions through getAdjacent, with null results skipped; the contains
		// check keeps a cell from being visited twice.
		for(int i = 0; i<8;i++)
		{
			Cell u = grids[grid].getAdjacent(start, i);
			if(u==null)continue;
			if(u.state==1)
			{
				if(!group.contains(u))
					recursiveAdd(u, group, grid);
			}
		}
		if (grid==0||grid ==1){
			if(grids[grid+1].cells[start.myX][start.myY].state==1)
			{
				if(!group.contains(grids[grid+1].cells[start.myX][start.myY]))
					
					recursiveAdd(grids[grid+1].cells[start.myX][start.myY], group, grid+1);
			}
		}
		if (grid==1||grid ==2){
			if(grids[grid-1].cells[start.myX][start.myY].state==1)
			{
				if(!group.contains(grids[grid-1].cells[start.myX][start.myY]))
					
					recursiveAdd(grids[grid-1].cells[start.myX][start.myY], group, grid-1);
			}
		}
	}

	void queueSplit(){
		queueSplit=true;
	}

	int getAbsGridNum(){
		return myW.getAbsGridNum(this);
	}
	/**
	 * Returns the 2D neighbor configuration of the cell at x,y in grid g, with {@link #FRONT} added
	 * if the cell at the same position in grid g+1 is filled and {@link #BACK} added if the one in grid g-1 is filled.
	 */
	byte get3DNeighborConfiguration(int x, int y, int g){
		byte tConf;
		tConf=this.grids[g].getCell(x,y).get2DNeighborConfiguration();
		// For the last layer, g+1 is out of range, so getCell returns null and the resulting
		// exception is swallowed, leaving FRONT unset; layer 0 likewise never gets BACK.
		try{
			if(getCell(x,y,g+1).state==1)
				tConf|=FRONT;
		}catch(Exception e){}
		try{
			if(getCell(x,y,g-1).state==1)
				tConf|=BACK;
		}catch(Exception e){}
		return tConf;

	}

	Cell getCell(int x, int y, int g){
		try{
			return grids[g].getCell(x, y);}
		catch(IndexOutOfBoundsException e){
			return null;
		}
	}
	
	public int getGridNum(PhysicsGrid physicsGrid) {
		for(int i = 0; i<grids.length; i++)
		{
			if(grids[i]==physicsGrid)
				return i;
		}
		// Returns -1 when the grid is not one of these layers; the match is by identity.
		return -1;
	}
}
