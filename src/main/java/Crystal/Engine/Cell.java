/*
 * Runs one square of Conway's Life (a live cell survives with two or three live neighbours; a dead
 * cell is born with exactly three) and tracks which connected group each live cell belongs to.
 * Each step runs in phases driven by Grid.update. First, update computes the next state into
 * tState without changing state. Then pushChange commits it. Last, pushGid inspects the committed
 * neighbourhood and asks the owning PhysicsGrid to queue a split when a change may divide or join
 * groups.
 */
package Crystal.Engine;

import java.util.ArrayList;

public class Cell {
	// bit flags for the orthogonal neighbours, indexed by direction / 2
	static final byte[] neighborStates = {0x08, 0x04, 0x20, 0x02};
	
	Grid myG;
	int gid;
	int myX;
	int myY;
	int state;
	/**
	 * lState holds the state at the start of the last update, so pushGid can tell a death (1 to 0)
	 * from a birth (0 to 1).
	 */
	int lState;
	protected int tState;
	/**
	 * Set once tState is computed for this step and cleared by pushChange, so a cell queued
	 * several times in one step is evaluated only once.
	 */
	protected boolean updated;
	private boolean debug;
	private ArrayList<String> debugLog;
	private boolean hadUpdate;
	/**
	 * Guards pushGid so it runs at most once per step; update resets it.
	 */
	private boolean gided;
	{
		updated = false;
		hadUpdate = false;
		// gid -1 means the cell belongs to no group.
		gid = -1;
	}
	Cell(Grid grid, int x, int y){
		// Math.round of a value in [0, 1) gives 0 or 1, so a random cell starts dead or alive.
		state = (int) Math.round(Math.random());
		lState = state;
		myG = grid;
		myX = x;
		myY = y;
	}
	public Cell(Grid grid, int x, int y, int s){
		state = s;
		lState = state;
		myG = grid;
		myX = x;
		myY = y;
	}
	
	/**
	 * Neighbour states are read before any pushChange in this step, so every cell sees the same
	 * generation. Example: a live cell with 4 live neighbours gets tState 0; a dead cell with 3
	 * gets tState 1.
	 */
	void update(){
		debug();
		gided = false;
		if(updated){
			if(Test.DEBUG)System.out.println("Updated voxel skipped");
			return;
		}
		
		tState = state;
		lState = state;
		boolean stateFlipped = false;
		int neighbors = getNumAdjacent();
		if(neighbors > 3 && state == 1){
			tState = 0;
			stateFlipped = true;
		}else if(neighbors < 2 && state == 1){
			tState = 0;
			stateFlipped = true;
		}else if(state == 0 && neighbors == 3){
			tState = 1;
			stateFlipped = true;
		}
		// Only a cell whose state flips queues its eight neighbours, so unchanged regions are not
		// re-evaluated next step.
		if(stateFlipped){
			myG.updateAdjacent(myX, myY);
		}
		updated = true;
		hadUpdate = true;
	}
	public int getNumAdjacent(){
		int neighbors = 0;
		for(int i = 0; i < 8; i++){
			// Off-grid neighbours come back null and the caught exception counts them as 0, so a
			// corner cell sees at most 3 neighbours.
			try{neighbors +=  myG.getAdjacent(this, i).state;}
			catch(NullPointerException e){}
		}
		return neighbors;
	}
	@Override
	public String toString(){
		return String.valueOf(state);
	}
	@Override
	protected Cell clone(){
		return new Cell(myG, myX, myY, state);
	}
	public Cell oClone(){
		return clone();
	}
	void pushChange(){
		state = tState;
		updated = false;
	}
	/**
	 * Runs after every queued cell has been committed, so neighbour states here are the new
	 * generation.
	 */
	void pushGid(){
		if(!gided){
			// A dying cell walks directions 0 to 7, and pCell holds the last live direction seen.
			// A live neighbour that does not directly follow it queues a split; for example, live
			// at directions 0 and 2 gives pCell 0, then 0 != 1, so a split is queued.
			if(lState == 1 && tState == 0){
				gid = -1;
				int pCell = -1;
				for(int i = 0; i < 8; i++){
					if(myG.getAdjacent(this, i) == null){}
					else if(myG.getAdjacent(this,i).state == 1){
						if(pCell == -1) pCell = i;
						else{
							if(pCell != i-1){
								((PhysicsGrid)myG).queueSplit();
								if(Test.DEBUG)System.out.println("fission split queued from " + myX + ", " + myY); 
								break;
							}
							else pCell = i;
						}
					}
				}
			}else if(tState == 1 && lState == 0){
				// A newborn cell takes the gid of its first live neighbour. Any later live
				// neighbour with a different gid queues a split.
				for(int i = 0; i < 8; i++){
					if(myG.getAdjacent(this, i)==null){}
					else if(myG.getAdjacent(this, i).state == 1){
						if(gid == -1){gid = myG.getAdjacent(this, i).gid;}
						else{
							if(gid != myG.getAdjacent(this, i).gid){
								((PhysicsGrid)myG).queueSplit();
								if(Test.DEBUG)System.out.println("Split queued from " + myX + ", " + myY);
							}
						}
					}
				}
			}
			gided = true;
		}
	}
	public void setDebug(boolean b){
		debug = b;
		if(b) debugLog = new ArrayList<String>();
	}
	/**
	 * Appends the current state and whether update ran since the last entry, then resets that
	 * flag; both update and GridGraphics painting call it.
	 */
	void debug(){
		if(debug){
			debugLog.add(state + " u: " + hadUpdate);
			hadUpdate = false;
		}
	}
	/**
	 * debugLog exists only after setDebug(true).
	 */
	public void printDebug(){
		System.out.println(debugLog.toString());
	}
	/**
	 * Checks only directions 0, 2, 4 and 6 (y-1, x+1, y+1, x-1). For example, live cells above and
	 * below give 0x08 | 0x20 = 0x28.
	 */
	public byte get2DNeighborConfiguration(){
		byte tConf = 0x00;
		for(int i = 0; i < 8; i+=2 ){
			try{if(myG.getAdjacent(this, i).state == 1){
				tConf |= neighborStates[i/2];
			}}
			catch(NullPointerException e){}
		}
		return tConf;
	}
	
}
