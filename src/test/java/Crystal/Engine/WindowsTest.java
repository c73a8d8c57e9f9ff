package Crystal.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The grid window's clicks; they open a Swing window, so they need a screen.
 */
public class WindowsTest {

	@org.junit.Test
	public void gridWindowClicks() throws Exception {
		Test.colors = new int[212][3];
		ArrayList<MultiPhysicsGrid> grids = new ArrayList<MultiPhysicsGrid>();
		grids.add(EngineTest.world(1, EngineTest.SQUARES));
		GridGraphics graphics = new GridGraphics();
		graphics.initialize(grids);

		// grid 1, cell (5, 7)
		click(graphics, 240 + 5 * 15 + 7, 7 * 15 + 7, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] {5, 7, 1}, graphics.debugCells.get(0));

		// grid 2, cell (2, 3)
		PhysicsGrid third = grids.get(0).grids[2];
		int queued = third.toUpdate.size();
		click(graphics, 480 + 2 * 15 + 3, 3 * 15 + 1, MouseEvent.BUTTON3);
		assertEquals(queued + 1, third.toUpdate.size());
		assertSame(third.cells[2][3], third.toUpdate.get(queued));
		graphics.w.dispose();
	}

	static void click(GridGraphics panel, int x, int y, int button) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(
				new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button)));
	}
}
