package Crystal.Engine;

public class PhysicsGrid extends Grid{
	MultiPhysicsGrid myMG;
	private boolean queueSplit;
	TotalWorld myW;

	public PhysicsGrid(MultiPhysicsGrid tMyMG){
		myMG = tMyMG;
	}

	@Override
	public void update(){
		super.update();
		// The parent only hears of the split after this grid has finished its own update.
		if(queueSplit){
			myMG.queueSplit();
			queueSplit=false;
		}
	}


	/**
	 * Queues a split; the parent grid is told about it on the next update.
	 */
	public void queueSplit(){
		queueSplit=true;
	}

	/**
	 * Returns the index of this grid within its parent grid.
	 */
	public int getGridNum(){
		return myMG.getGridNum(this);
	}

	
}
