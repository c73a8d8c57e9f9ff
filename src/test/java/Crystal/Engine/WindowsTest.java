package Crystal.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The grid window's clicks and what Test.main loads; both open Swing windows, so they need a screen.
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

	@org.junit.Test
	public void mainLoadsColoursAndStateMeshes() throws Exception {
		Test.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> Test.settingsW.dispose());
		assertEquals(212, Test.colors.length);
		assertArrayEquals(new int[] {0x10, 0x10, 0x10}, Test.colors[0]);
		// three vertices of three ints a triangle
		assertEquals(12 * 9, Test.states[0].length);
		assertEquals(8 * 9, Test.states[36].length);
		assertEquals(2 * 9, Test.states[62].length);
		for (int[] state : Test.states) {
			for (int v : state) assertTrue(v == 0 || v == 1);
		}
	}
}
