package Crystal.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashSet;
import java.util.Set;

/**
 * Life ticks, group ids and the 3D neighbour code, on the presets' patterns.
 */
public class EngineTest {
	/**
	 * After four ticks the glider sits one cell right and one cell down, as lifeTicks checks.
	 */
	static final int[][] GLIDER = {{4, 3}, {5, 4}, {3, 5}, {4, 5}, {5, 5}};
	static final int[][] SQUARES = {{3, 3}, {4, 3}, {3, 4}, {4, 4}, {8, 8}, {9, 8}, {8, 9}, {9, 9}};
	/**
	 * These are two vertical blinkers three columns apart. One tick turns them into a single row
	 * from x=2 to 7 at y=4, because (4,4) and (5,4) each touch one full bar.
	 */
	static final int[][] BARS = {{3, 3}, {3, 4}, {3, 5}, {6, 3}, {6, 4}, {6, 5}};

	/** Builds the world's grids from the given live cells, as preset {@code preset}. */
	static MultiPhysicsGrid world(int preset, int[][] live) {
		// The constructor reads these statics, so they must be set before it runs. The first index
		// is x and the second is y.
		Test.debugStates = new int[3][16][16];
		for (int[] c : live) {
			Test.debugStates[preset][c[0]][c[1]] = 1;
		}
		Test.DEBUGSTATE = preset;
		return new MultiPhysicsGrid(null);
	}

	/**
	 * Cells are keyed as "x,y" so that sets compare regardless of order.
	 */
	static Set<String> live(PhysicsGrid grid) {
		Set<String> out = new HashSet<String>();
		for (Cell[] column : grid.cells) {
			for (Cell c : column) {
				if (c.state == 1) out.add(c.myX + "," + c.myY);
			}
		}
		return out;
	}

	static Set<String> cells(int[][] live, int dx, int dy) {
		Set<String> out = new HashSet<String>();
		for (int[] c : live) out.add((c[0] + dx) + "," + (c[1] + dy));
		return out;
	}

	@org.junit.Test
	public void lifeTicks() {
		MultiPhysicsGrid glider = world(0, GLIDER);
		for (int i = 0; i < 4; i++) glider.update();
		// Every grid of the world starts from the same preset, so each one must match.
		for (PhysicsGrid g : glider.grids) assertEquals(cells(GLIDER, 1, 1), live(g));

		MultiPhysicsGrid bars = world(2, BARS);
		bars.update();
		int[][] row = {{2, 4}, {3, 4}, {4, 4}, {5, 4}, {6, 4}, {7, 4}};
		for (PhysicsGrid g : bars.grids) assertEquals(cells(row, 0, 0), live(g));
	}

	@org.junit.Test
	public void groupIdsFollowConnectedCellsThroughAllGrids() {
		MultiPhysicsGrid squares = world(1, SQUARES);
		int first = squares.grids[0].cells[3][3].gid;
		int second = squares.grids[0].cells[8][8].gid;
		assertNotEquals(-1, first);
		// The two squares don't touch, so they must get distinct ids.
		assertNotEquals(first, second);
		for (PhysicsGrid g : squares.grids) {
			// The first four SQUARES entries form one square and the last four form the other.
			for (int i = 0; i < 4; i++) {
				assertEquals(first, g.cells[SQUARES[i][0]][SQUARES[i][1]].gid);
				assertEquals(second, g.cells[SQUARES[i + 4][0]][SQUARES[i + 4][1]].gid);
			}
		}

		// The bars' two groups join into one row: a split is queued and all cells are relabelled.
		MultiPhysicsGrid bars = world(2, BARS);
		bars.update();
		int joined = bars.grids[0].cells[2][4].gid;
		assertNotEquals(-1, joined);
		for (PhysicsGrid g : bars.grids) {
			for (int x = 2; x <= 7; x++) assertEquals(joined, g.cells[x][4].gid);
		}
	}

	@org.junit.Test
	public void neighbourCodeSetsOneBitPerSide() {
		MultiPhysicsGrid squares = world(1, SQUARES);
		// x+1 (0x04) and y+1 (0x20) in every grid; the next grid FRONT (0x01), the one before BACK (0x10)
		assertEquals(0x04 | 0x20 | 0x01, squares.get3DNeighborConfiguration(3, 3, 0));
		// The first grid has no BACK and the last grid has no FRONT, so only the middle grid gets
		// both.
		assertEquals(0x04 | 0x20 | 0x01 | 0x10, squares.get3DNeighborConfiguration(3, 3, 1));
		assertEquals(0x04 | 0x20 | 0x10, squares.get3DNeighborConfiguration(3, 3, 2));
	}
}
