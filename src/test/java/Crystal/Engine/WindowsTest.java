/*
 * Exercises the Swing grid window and the program's startup through their shared static state. One
 * test builds a world with EngineTest.world, sends synthetic clicks to GridGraphics, paints it
 * into an offscreen image and checks which cell each click and pixel maps to. The other runs
 * Test.main and checks the loaded colour table and per-state triangle meshes.
 */
package Crystal.Engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * The grid window's clicks and painting, and what Test.main loads; both open Swing windows, so they need a screen.
 */
public class WindowsTest {

	@org.junit.Test
	public void gridWindowClicks() throws Exception {
		Test.colors = new int[212][3];
		// Each colour's red channel equals its index and its blue is 100, so a painted pixel's red
		// value shows which colour index was chosen.
		for (int i = 0; i < 212; i++) Test.colors[i] = new int[] {i, 0, 100};
		ArrayList<MultiPhysicsGrid> grids = new ArrayList<MultiPhysicsGrid>();
		grids.add(EngineTest.world(1, EngineTest.SQUARES));
		GridGraphics graphics = new GridGraphics();
		graphics.initialize(grids);

		// grid 1, cell (5, 7)
		click(graphics, 240 + 5 * 15 + 7, 7 * 15 + 7, MouseEvent.BUTTON1);
		assertArrayEquals(new int[] {5, 7, 1, 0}, graphics.debugCells.get(0));

		// grid 2, cell (2, 3)
		PhysicsGrid third = grids.get(0).grids[2];
		// Reading the queue length first makes the check hold whatever was already queued: the
		// right click must append exactly this cell.
		int queued = third.toUpdate.size();
		click(graphics, 480 + 2 * 15 + 3, 3 * 15 + 1, MouseEvent.BUTTON3);
		assertEquals(queued + 1, third.toUpdate.size());
		assertSame(third.cells[2][3], third.toUpdate.get(queued));

		// a second group is painted 720 px to the right; cell (5, 4) of grid 0 is live only there
		graphics.addGrid(EngineTest.world(0, EngineTest.GLIDER));
		BufferedImage image = new BufferedImage(1440, 240, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> graphics.paint(image.getGraphics()));
		assertEquals(100, image.getRGB(5 * 15 + 7, 4 * 15 + 7) & 0xffffff);
		int gid = grids.get(1).grids[0].cells[5][4].gid;
		// With the colours set above, a red of 1 + gid shows that the live cell is painted with
		// the colour one past its group id.
		assertEquals((1 + gid) << 16 | 100, image.getRGB(720 + 5 * 15 + 7, 4 * 15 + 7) & 0xffffff);
		graphics.w.dispose();
	}

	/**
	 * Dispatches on the event thread and waits, so the handler's effects are visible to the
	 * assertions that follow.
	 */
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
