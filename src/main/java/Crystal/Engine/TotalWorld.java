/*
 * Owns the simulation's multi-grids and drives them from a Swing timer. Every 500 ms each grid
 * updates, then each displays, then the grid graphics draws and the multi-grid display's update is
 * called. In unit-test mode the constructor stops after creating the test graphics, so no grids,
 * timer or grid graphics exist.
 */
package Crystal.Engine;

import com.bulletphysics.collision.dispatch.DefaultCollisionConfiguration;
import com.bulletphysics.dynamics.DynamicsWorld;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.Timer;

class TotalWorld{

	MultiGridGraphics m;

	private ArrayList<MultiPhysicsGrid> grids;
	private Timer t;

	private GridGraphics graphics;

	protected class Cycle implements ActionListener{
		private int t = 0;
		@Override
		public void actionPerformed(ActionEvent arg0) {

			for(int g = 0; g<grids.size(); g++)
			{
				grids.get(g).update();
			}
			for(int g = 0; g<grids.size();g++)
			{
				grids.get(g).display();
			}
			graphics.display();
			m.update();
			t++;
		}

	}
	boolean inited =false;
	DynamicsWorld w;
	
	
	TotalWorld(){
		System.out.println("getting ready");
		
		new DefaultCollisionConfiguration();
		if(Test.UNIT_TEST){
			m = new UnitTestGraphics(null);
			return;
		}
		this.grids=new ArrayList<MultiPhysicsGrid>();
		for(int i = 0; i<1; i++)
		{
			grids.add(new MultiPhysicsGrid(this));
		}
		m = new MultiGridDisplay(grids.get(0));
		System.out.println("Multidisplay ready");
		// When built from the settings button, this runs on the event thread, where the Swing
		// timer also fires, so the first tick comes after graphics is set below.
		t = new Timer(500, new Cycle());
		t.setRepeats(true);
		t.start();
		graphics = new GridGraphics();

		graphics.initialize(grids);
		inited = true;
		System.out.println("timer started");
	}


	public void removeGrid(PhysicsGrid physicsGrid) {
		// The list holds MultiPhysicsGrid objects, so the grid's parent is removed.
		grids.remove(physicsGrid.myMG);
	}

	public void addMultiPhysicsGrid(MultiPhysicsGrid temp) {
		// The list and the grid graphics receive the grid together, so both hold the same set.
		grids.add(temp);
		graphics.addGrid(temp);
	}


	int getAbsGridNum(MultiPhysicsGrid g){
		return grids.indexOf(g);
		
	}
}
