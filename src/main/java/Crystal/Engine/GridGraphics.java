/*
 * Paints every PhysicsGrid of each MultiPhysicsGrid side by side in a Swing window as 15-pixel
 * squares. Each 16-cell grid takes 240 px, and the sizes assume three grids (720 px) per group. A
 * dead cell is drawn in colour 0, a live cell in colour 1+gid, and a live cell without a group in
 * colour 4. Mouse clicks map pixels back to a cell. initialize must run before display or addGrid,
 * because it sets the grid list and creates the frame.
 */
package Crystal.Engine;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

class GridGraphics extends JPanel{
	private class ClickListener implements MouseListener{
		
		@Override
		public void mouseClicked(MouseEvent e) {
			// Example: a click at x=1000, y=100 picks group 1000/720 = 1, grid 280/240 = 1 and
			// cell (40/15, 100/15) = (2, 6). The % 240 works because 720 is a multiple of 240.
			Grid owner = grids.get(e.getX()/720).grids[(e.getX()%720)/240];
			Cell clicked = owner.cells[(e.getX()%240)/15][e.getY()/15];
			// A right click queues the cell for re-evaluation on its grid's next step.
			if(e.getButton() == MouseEvent.BUTTON3){
				owner.toUpdate.add(clicked);
				System.out.println("cell manually updated");
			}
			if(e.getButton() == MouseEvent.BUTTON1){
				// A left click records x, y, grid number and group; paintComponent draws that cell's 3D
				// neighbour code over it.
				debugCells.add(new int[] {clicked.myX, clicked.myY, ((PhysicsGrid)clicked.myG).getGridNum(), e.getX()/720});
				System.out.println("Debug Cell Added: " + clicked.myX + " " + clicked.myY + " " + ((PhysicsGrid)clicked.myG).getGridNum());
			}
		}

		@Override
		public void mouseEntered(MouseEvent arg0) {}

		@Override
		public void mouseExited(MouseEvent arg0) {}

		@Override
		public void mousePressed(MouseEvent arg0) {}

		@Override
		public void mouseReleased(MouseEvent arg0) {}
	}
	/**
	 * paintComponent matches the third entry against the grid's index within its group.
	 */
	ArrayList<int[]> debugCells = new ArrayList<int[]>();
	int[][] colors = Test.colors;
	JFrame w;
	private ArrayList<MultiPhysicsGrid> grids;

	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		for(int iA = 0; iA < grids.size(); iA++){
			PhysicsGrid[] gs = grids.get(iA).grids;
			for(int ig = 0; ig < gs.length; ig++){
				Cell[][] cells = gs[ig].cells;
				for(int i = 0; i < cells.length; i++){
					for(int b = 0; b < cells[0].length; b++){
						if(cells[i][b] == null) System.out.println("???RAGE????");
						// Calling debug here adds an entry to the cell's debug log on every
						// repaint.
						cells[i][b].debug();
						if(cells[i][b].state == 1 && cells[i][b].gid == -1){
							g2d.setColor(new Color(colors[4][0], colors[4][1], colors[4][2]));
							System.out.println("RAGE");
						}
						else if(cells[i][b].state == 1) g2d.setColor(new Color(colors[1+cells[i][b].gid][0], colors[1+cells[i][b].gid][1], colors[1+cells[i][b].gid][2]));
						else g2d.setColor(new Color(colors[0][0], colors[0][1], colors[0][2]));
						// Each group is offset by iA * 720 px and each grid by ig * 16 cells of 15 px.
						g2d.fillRect(iA*720 + (ig*16)*15 + i*15, b*15, 15, 15);
						for(int in = 0; in < debugCells.size(); in++){
							if(debugCells.get(in)[0] == i && debugCells.get(in)[1] == b && debugCells.get(in)[2] == ig && debugCells.get(in)[3] == iA ){
								g2d.setColor(Color.WHITE);
								g2d.setFont(Font.decode("Times New Roman"));
								// The label is drawn at the bottom-left of the square, since
								// drawString places text on its baseline.
								g2d.drawString(Byte.toString(grids.get(iA).get3DNeighborConfiguration(i,b,ig)) , iA*720 + (ig*16)*15 + i*15, b*15 + 15);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets both preferred and actual size to three 240-px grids per group by 240 px, so pack fits
	 * the frame to them.
	 */
	void initialize(ArrayList<MultiPhysicsGrid> gridList) {
		grids = gridList;
		System.out.println("Setting up graphics");
        w = new JFrame();
        w.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        System.out.println(w.getSize());
        w.add(this);
        setPreferredSize(new Dimension(grids.size()*16*15*3,240));
        setMinimumSize(new Dimension(grids.size()*16*15*3,240));
        setOpaque(true);
        setSize(new Dimension(grids.size()*16*15*3,240));
        w.pack();
        w.setVisible(true);
        System.out.println("display panel size:" + this.getSize());
        this.repaint();
        this.addMouseListener(new ClickListener());
    }
	void display(){
		repaint();
	}
	/**
	 * Adds a group, then widens the panel and repacks the frame to match.
	 */
	void addGrid(MultiPhysicsGrid grid){
		grids.add(grid);
		setPreferredSize(new Dimension(grids.size()*16*15*3,240));
        setMinimumSize(new Dimension(grids.size()*16*15*3,240));
        setOpaque(true);
        setSize(new Dimension(grids.size()*16*15*3,240));
        w.pack();
        w.setVisible(true);
	}

}
