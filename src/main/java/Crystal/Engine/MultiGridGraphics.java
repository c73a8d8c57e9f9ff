package Crystal.Engine;

import javax.media.opengl.GL2;

/**
 * Base class for displaying the grids of a {@link MultiPhysicsGrid}.
 */
public abstract class MultiGridGraphics {
	protected TotalWorld myW;
	/**
	 * A reference to the grid this class will draw.
	 */
	protected MultiPhysicsGrid myG;
	protected boolean queueUpdate=false;
	public boolean ready=false; //will be true when there's a grid to build the mesh from. 
	protected Cell[][][] cells;
	/**
	 * Creates this display.
	 * @param grid The grid this class will draw, or null if there is no grid to draw.
	 */
	public MultiGridGraphics(MultiPhysicsGrid grid){
		myG=grid;
		if(myG==null)
			return;
		myW=myG.myW;
	}
	
	protected void fillCells(){
		// The inner 16x16 arrays created here are replaced by each grid's own cell array, so only
		// the outer length matters.
		cells= new Cell[myG.grids.length][16][16];
		for(int i=0; i<cells.length; i++)
		{
			System.out.println("Cells filled for grid: "+i);
			// Stores a reference to the grid's cells, not a copy, so later changes to the grid
			// show up in the mesh.
			cells[i]= myG.grids[i].cells;
		}
	}
	
	/**
	 * Marks the display as ready and queues a rebuild of the mesh.
	 */
	public void update(){
		// The rebuild is only queued here; buildMesh runs later with a GL context.
		queueUpdate=true;
		ready=true;
	}
	
	/**
	 * Builds the mesh for the cells of {@link #myG}.
	 */
	protected abstract void buildMesh(GL2 gl);
}
