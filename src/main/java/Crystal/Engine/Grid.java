/*
 * Holds a fixed 16x16 array of cells indexed [x][y] and advances it one Life step at a time,
 * evaluating only the cells queued in toUpdate. A step snapshots and clears the queue, then makes
 * three full passes over the snapshot: compute, commit, then group checks. Cells that flip during
 * the compute pass refill the queue for the next step through updateAdjacent. The populate methods
 * fill the array either from a Test.debugStates pattern, chosen when debugState is not -1, or at
 * random.
 */
package Crystal.Engine;

import java.util.ArrayList;
import java.util.Arrays;

public class Grid{
	int debugState;
	{
		debugState = Test.DEBUGSTATE;
	}
	
	Cell[][] cells;
	/**
	 * May hold duplicates and nulls, since updateAdjacent adds the null neighbours of edge cells;
	 * update skips nulls, and Cell.updated skips repeats.
	 */
	ArrayList<Cell> toUpdate;
	{
		cells = new Cell[16][16];
		toUpdate = new ArrayList<Cell>();
	}
	Grid() {}
	public void update(){
		// Working on a copy and clearing the original lets cells queued during this pass land in
		// the next step rather than the current one.
		ArrayList<Cell> tToUpdate = (ArrayList<Cell>) toUpdate.clone();
		if(Test.DEBUG)System.out.println(toUpdate.size());
		toUpdate.clear();
		for(int i = 0; i < tToUpdate.size(); i++){
			if(tToUpdate.get(i) != null){
				tToUpdate.get(i).update();
			}else{
				if(Test.DEBUG)System.out.println("null voxel skipped");
			}
		}
		// Separate passes matter: every cell computes from the old states before any commits, and
		// group checks see only fully committed states.
		for(int i = 0; i < tToUpdate.size(); i++){
			if(tToUpdate.get(i) != null){
				tToUpdate.get(i).pushChange();
			}
		}
		for(int i = 0; i < tToUpdate.size(); i++){
			if(tToUpdate.get(i) != null){
				tToUpdate.get(i).pushGid();
			}
		}	
	}
	public void updateAdjacent(int x, int y){
		if(Test.DEBUG) System.out.println("adjacent update required by cell at " + x + ", " + y);
		// For an edge cell the list includes nulls for the off-grid positions.
		toUpdate.addAll(Arrays.asList(getAdjacent(x, y)));
	}
	public Cell[] getAdjacent(int x, int y){
		Cell[] adjacents = new Cell[8];
		for(int i = 0; i < 8; i++){
			adjacents[i] = getAdjacent(x, y, i); 
		}
		return adjacents;
	}
	/**
	 * Queues all 256 cells so the first step evaluates the whole grid.
	 */
	public void seedUpdates(){
		for(int i = 0; i < cells.length; i++){
			for(int b = 0; b < cells[0].length; b++){
				toUpdate.add(cells[i][b]);
			}
		}
	}
	public void display(){
		if(Test.DEBUG){
			// Each printed line is one x column, because the outer index is x.
			for(int i = 0; i < cells.length; i++){
				for(int b = 0; b < cells[0].length; b++){
					System.out.print("|" + cells[i][b].toString());
				}
				System.out.print("|\n");
			}
			System.out.print("---------------------------------\n");
		}
	}
	
	/**
	 * Direction 0 is y-1 and the directions go round in steps: 2 is x+1, 4 is y+1, 6 is x-1, and
	 * the odd numbers are the diagonals between them. Any other value prints a message and returns
	 * null.
	 */
	public Cell getAdjacent(int x, int y, int direction){
		if(direction == 0){return getCell(x, y-1);
		}else if(direction == 1){return getCell(x+1, y-1);
		}else if(direction == 2){return getCell(x+1, y);
		}else if(direction == 3){return getCell(x+1, y+1);
		}else if(direction == 4){return getCell(x, y+1);
		}else if(direction == 5){return getCell(x-1, y+1);
		}else if(direction == 6){return getCell(x-1, y);
		}else if(direction == 7){return getCell(x-1, y-1);
		}else{
			System.out.println("?RAGE?- oob direction");
			return null;
		}
	}
	public Cell getAdjacent(Cell in, int direction){
		return getAdjacent(in.myX, in.myY, direction);
	}
	Cell getCell(int x, int y){
		// The bounds 0 to 15 match the 16x16 array created above.
		if(x <= -1 || x >= 16) return null;
		if(y <= -1 || y >= 16) return null;
		
		return cells[x][y];
	}
	public void populate(){
		if(debugState != -1){
			for(int i = 0; i < cells.length;i++){
				for(int b = 0; b < cells[0].length;b++){
					cells[i][b] = new Cell(this, i, b, Test.debugStates[debugState][i][b]);
				}
			}
		}
		else{
			for(int i = 0; i < cells.length;i++){
				for(int b = 0; b < cells[0].length;b++){
					cells[i][b] = new Cell(this, i, b);
				}
			}
		}
	}
	/**
	 * Starts from all-dead cells, then puts a copy of each given cell at its own position; if two
	 * share a position, the later one wins. Copies keep state and position, but their gid starts
	 * at -1, and myG is repointed because clone keeps the source grid.
	 */
	public void populateAndCopy(ArrayList<Cell> data){
		for(int i = 0; i < cells.length;i++){
			for(int b = 0; b < cells[0].length;b++){
				cells[i][b] = new Cell(this, i, b, 0);
			}
		}
		for(int i = 0; i < data.size(); i++){
			cells[data.get(i).myX][data.get(i).myY]= data.get(i).oClone();
			cells[data.get(i).myX][data.get(i).myY].myG = this;
		}
	}
	/**
	 * Same as populate(), plus setting each new cell's debug flag.
	 */
	public void populate(boolean debug){
		if(debugState != -1){
			for(int i = 0; i < cells.length;i++){
				for(int b = 0; b < cells[0].length;b++){
					cells[i][b] = new Cell(this, i, b, Test.debugStates[debugState][i][b]);
					cells[i][b].setDebug(debug);
				}
			}
		}
		else{
			for(int i = 0; i < cells.length;i++){
				for(int b = 0; b < cells[0].length;b++){
					cells[i][b] = new Cell(this, i, b);
					cells[i][b].setDebug(debug);
				}
			}
		}
	}
}
