/*
 * Starts the program: fills three hand-made debug layouts, then reads the color list and 63
 * triangle meshes from classpath resources into static arrays. It then shows a settings window.
 * Pressing its button copies the unit-test choice and preset number into the static fields and
 * builds the world, whose constructor checks UNIT_TEST.
 */
package Crystal.Engine;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry point: loads the colors and state meshes and shows the settings window.
 */
public class Test {
	/**
	 * Enable DEBUG for more messages about how the code is doing.
	 */
	public static boolean DEBUG = false;
	/**
	 * When UNIT_TEST is true, the world shows the unit test graphics instead of creating grids.
	 */
	public static boolean UNIT_TEST = true;
	/**
	 * The preset for the world's initial state, as chosen in the settings window.
	 */
	public static int DEBUGSTATE = -1;
	/**
	 * Cell states for the debug presets, indexed by grid, x and y.
	 */
	static int[][][] debugStates=new int[3][16][16];
	
	/**
	 * Holds the RGB values parsed from the color list.
	 */
	static int[][] colors;
	
	/**
	 * For each state, the vertices of its triangle faces, three ints per vertex.
	 */
	public static int[][] states;
	static TotalWorld w;
	static JFrame settingsW;
	static JCheckBox unitT;
	static JTextField debugS;
	public static void main(String[] args){
		System.out.println("o/");
		// Layout 0 is a five-cell glider, layout 1 is two 2x2 squares at (3,3) and (8,8), and
		// layout 2 is two three-cell vertical bars at x=3 and x=6, matching presets 0 to 2 named
		// in the settings label.
		debugStates[0][4][3]= 1;
		debugStates[0][5][4]= 1;
		debugStates[0][3][5]= 1;
		debugStates[0][4][5]= 1;
		debugStates[0][5][5]= 1;
		
		debugStates[1][3][3]= 1;
		debugStates[1][4][3]= 1;
		debugStates[1][3][4]= 1;
		debugStates[1][4][4]= 1;
		
		debugStates[1][8][8]= 1;
		debugStates[1][9][8]= 1;
		debugStates[1][8][9]= 1;
		debugStates[1][9][9]= 1;
		
		debugStates[2][3][3]= 1;
		debugStates[2][3][4]= 1;
		debugStates[2][3][5]= 1;
		debugStates[2][6][3]= 1;
		debugStates[2][6][4]= 1;
		debugStates[2][6][5]= 1;
			
		colors= new int[50][3];
		BufferedReader in=null;
		try {
			in = new BufferedReader(
				new InputStreamReader(
				Test.class.getClassLoader().getResource("resources/colors/212colors.txt").openStream()));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String line=null;
		List<String> stringList = new ArrayList<String>();
		try {
			while(( line = in.readLine() ) != null){
				stringList.add(line);
			}
		} catch (IOException e2) {
			// A failure while reading the color list ends the program with status 1.
			e2.printStackTrace();
			System.out.println(line);
			System.exit(1);
		}
		String[] file = stringList.toArray(new String[]{});
		// One color per line; the array is resized to the line count.
		colors=new int[file.length][3];
		for(int i = 0; i<file.length; i++)
		{	//Extract colors
			// Each line is read by fixed columns: characters 1-2, 3-4 and 5-6 are hex red, green
			// and blue, so "#FF8000" gives 255, 128, 0, and the first character is skipped.
			colors[i][0]=Integer.parseInt(file[i].substring(1,3),16);
			colors[i][1]=Integer.parseInt(file[i].substring(3,5),16);
			colors[i][2]=Integer.parseInt(file[i].substring(5,7),16);
		}
		
		// Mesh n is read from stateN.obj, for n from 0 to 62.
		states=new int[63][];

		int n = 0;
		for(; n<63; n++)
		{
			ArrayList<int[]> verts = new ArrayList<int[]>();
			try {
				in = new BufferedReader(
					new InputStreamReader(
					Test.class.getClassLoader().getResource("resources/states/state"+(n)+".obj").openStream()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			stringList = new ArrayList<String>();
			try {
				while(( line = in.readLine() ) != null){
					stringList.add(line);
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			file = stringList.toArray(new String[]{});
			int faceCount =0;
			for(int i = 0; i<file.length; i++)
			{	//Extract the vertices from an OBJ file
				try{
					// Only lines starting with "f" are taken as faces; vertex lines are read only
					// through the indices a face names.
					if(file[i].substring(0,1).equals("f"))
					{
	
						System.out.println("filling state: "+ n );
						System.out.println(
								(Integer.parseInt(file[i].substring(2,4).trim())+1)+", "+
								(Integer.parseInt( file[i].substring(4,6).trim() )+1)+
								", " +(Integer.parseInt( file[i].substring(6,7).trim() )+1)
								);
						// Face and vertex lines are parsed by fixed columns 2-3, 4-5 and 6, so
						// each number has at most two digits and the last at most one: "f 1 2 3"
						// gives 1, 2, 3. Face index k is read from file line k+1 counting from 0,
						// so the first vertex has to sit on the third line.
						int idx = Integer.parseInt( file[i].substring(2,4).trim() ) +1;
						verts.add(new int[]{
								Integer.parseInt(file[idx].substring(2,4).trim()),
								Integer.parseInt( file[idx].substring(4,6).trim() ),
								Integer.parseInt( file[idx].substring(6,7).trim() )
								});
						idx = Integer.parseInt(file[i].substring(4,6).trim())+1;
						verts.add(new int[]{
								Integer.parseInt(file[idx].substring(2,4).trim()),
								Integer.parseInt( file[idx].substring(4,6).trim() ),
								Integer.parseInt( file[idx].substring(6,7).trim() )
								});
						idx=Integer.parseInt(file[i].substring(6,7).trim())+1;
						verts.add(new int[]{
								Integer.parseInt(file[idx].substring(2,4).trim()),
								Integer.parseInt( file[idx].substring(4,6).trim() ),
								Integer.parseInt( file[idx].substring(6,7).trim() )
								});
						faceCount++;
					}
				}catch(Exception e){
					// A bad line is printed and skipped, and parsing goes on with the next line.
					e.printStackTrace();	
				}
			}
			System.out.println("face count for state "+n +": "+faceCount);
			// Flattened as x, y, z per vertex, three vertices per face: two faces give 18 ints.
			states[n]=new int[verts.size()*3];
			for(int i=0; i<verts.size(); i++)
			{
				states[n][i*3]=verts.get(i)[0];
				states[n][i*3+1]=verts.get(i)[1];
				states[n][i*3+2]=verts.get(i)[2];
			}
			System.out.println("vert count for state "+n+": "+states[n].length/3);
		}
		//Set up the GUI
		settingsW= new JFrame("Settings");
		JPanel settings= new JPanel();
		settings.setLayout(new FlowLayout());
		 settingsW.add(settings);
		settings.add(new JLabel(("Just set the settings to your liking. \n"+
		"Presets are -1 for random, 0 for a glider, 1 for some squares, and 2 for a test with two vertical bars.")));
		debugS= new JTextField("-1");
		 settings.add(debugS);
		unitT= new JCheckBox("Unit Test");
		 settings.add(unitT);
		JButton done = new JButton("Finished! start the demo!");
		 done.addActionListener(new Starter());
		 settings.add(done);
		 settingsW.setSize(400,800);
		 settingsW.pack();
		 settingsW.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		 settingsW.setVisible(true);
	}
	
	static class Starter implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent arg0) {
			settingsW.setVisible(false);
			UNIT_TEST=unitT.isSelected();
			// parseInt throws on text that is not a whole number, and that happens before the
			// world is created.
			DEBUGSTATE=Integer.parseInt(debugS.getText());
			 // UNIT_TEST is set above so that the TotalWorld constructor sees the chosen mode.
			 w= new TotalWorld();
		}
		
	}
	
	
}
