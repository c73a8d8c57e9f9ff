/*
 * Renders one MultiPhysicsGrid as a 3D mesh in its own JOGL window. The grid index is the z layer
 * and cell x and y are the other axes. In buildMesh, each live cell contributes the triangle list
 * that Test.states gives for its 3D neighbour code. That list is moved to the cell's position,
 * given the colour of its gid, and packed as interleaved x y z r g b floats into a vertex buffer.
 * An FPSAnimator calls display about 60 times a second; display does nothing until ready. A set
 * queueUpdate makes display rebuild the buffer before drawing. render then draws the buffer from a
 * camera that orbits the grid.
 */
package Crystal.Engine;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.FPSAnimator;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.glu.GLU;
import javax.swing.JFrame;

public class MultiGridDisplay  extends MultiGridGraphics implements GLEventListener{
	
	private static final GLU glu = new GLU();

	
	private GLProfile glp;
	private GLCanvas glc;
	private JFrame window;
	FPSAnimator anim;
	
	/**
	 * theta and phi are spherical angles for a camera at radius 60. With phi fixed at 0, the eye
	 * stays in the x-z plane, starting at (60, 0, 0) when theta is PI/2.
	 */
	private double theta;
	private double phi;
	{
		theta = Math.PI / 2;
		phi = 0;
	}
	
	/**
	 * vboHandle names the current vertex buffer and is 0 until the first build; numVals is the
	 * float count in it.
	 */
	private int vboHandle;
	private int numVals;
	
	private GLContext glcontext;	

	public MultiGridDisplay(MultiPhysicsGrid map) {
		super(map);
		// One 16x16 layer per grid in the group.
		cells = new Cell[myG.grids.length][16][16];
		GLProfile.initSingleton();
		glp = GLProfile.getDefault();
		glc = new GLCanvas(new GLCapabilities(glp));
		window = new JFrame();
		window.setSize(600, 800);
		window.add(glc);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setLocation(800, 0);
		window.setVisible(true);
		window.setTitle("Mesh of " + myG.getAbsGridNum());
		glc.addGLEventListener(this);
		// The animator starts drawing right away, and the ready check in display holds it off
		// until the cells are usable.
		anim = new FPSAnimator(glc, 60);
		anim.start();
		fillCells();
	}
	
	
	
	@Override
	public void display(GLAutoDrawable drawable) {
		if(!ready) return;
		
		if(queueUpdate){
			// Buffer creation needs the GL context, which is current during display, so the
			// rebuild happens here.
			buildMesh(drawable.getGL().getGL2());
			queueUpdate = false;
		}
		render(drawable);
	}
	private void render(GLAutoDrawable drawable){
		if(cells == null){
			System.out.println("skipping because of null cells");return;}
		if(cells[0][0][0] == null){
			System.out.println("skipping because of empty cells");return;
		}
		GL2 gl = drawable.getGL().getGL2();
		// This only prints a message; rendering continues either way.
		if(!gl.isFunctionAvailable("glGenBuffers") || !gl.isFunctionAvailable("glBindBuffer") || !gl.isFunctionAvailable("glBufferData") || !gl.isFunctionAvailable("glDeleteBuffers")){
			System.out.println("Error");
		}
		gl.glClearColor(0.7f,0.7f,0.65f, 1.0f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.setSwapInterval(1);
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL2.GL_NICEST);
		gl.glClearDepth(1.0f);
		gl.glLineWidth(2.0f);
		gl.glEnable(GL.GL_DEPTH_TEST);
		
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		float widthHeightRatio = (float) glc.getWidth() / (float) Math.max(1, glc.getHeight());
		glu.gluPerspective(45, widthHeightRatio, 1, 1000);
		// Looks at (8, 8, 2), near the middle of a 16x16 layer, with y as up.
		glu.gluLookAt(Math.sin(theta) * Math.cos(phi) * 60, Math.sin(theta) * Math.sin(phi) * 60, Math.cos(theta) * 60, 8, 8, 2, 0, 1, 0);
		// rotate the camera a little each frame, keeping theta in [-PI, PI)
		theta += Math.PI / 240;
		// Shifting by PI, taking the remainder and shifting back wraps the angle: theta = PI +
		// 0.01 gives (2PI + 0.01) % 2PI = 0.01, then -PI + 0.01. A step of PI/240 makes a full
		// turn every 480 frames, about 8 s at 60 fps.
		theta += Math.PI;
		theta %= Math.PI * 2;
		theta -= Math.PI;
		
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		
		gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE);
		gl.glEnable(GL2.GL_COLOR_MATERIAL);
		
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, 0);
		
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, vboHandle);
		
		gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
		
		// The stride of 24 bytes is six floats per vertex; colours start 12 bytes (three floats)
		// in.
		gl.glVertexPointer(3, GL2.GL_FLOAT,  24 , 0);
		
		gl.glEnableClientState(GL2.GL_COLOR_ARRAY);
		
		gl.glColorPointer(3, GL2.GL_FLOAT, 24, 12);
		
		gl.glPolygonMode(GL.GL_FRONT, GL2.GL_FILL);
		
		// numVals counts floats, six per vertex, so the vertex count is numVals / 6.
		gl.glDrawArrays(GL.GL_TRIANGLES, 0, numVals / 6);
		
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, 0);
		
		gl.glBindVertexArray(0);
		
		gl.glDisableClientState(GL2.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL2.GL_COLOR_ARRAY);
		
		
		gl.glDisable(GL2.GL_COLOR_MATERIAL);
		
		
	}
	/**
	 * Test.states[nConf] holds x y z triples, so the output is twice as long and each vertex gets
	 * its colour appended. Example: at x=3, y=5, z=1, a point (0.5, 0.5, 0.5) becomes (3.5, 11.5,
	 * 1.5); y is mirrored as 16-y.
	 */
	private float[] stateMesh(byte nConf, int[] color, int x, int y, int z){
		if(nConf == 63){ //Automatically draw nothing if surrounded
			return null;
		}
		float[] interleaved = new float[Test.states[nConf].length * 2];
		for( int i = 0; i < Test.states[nConf].length/3; i++){
			interleaved[i * 6] = Test.states[nConf][i * 3] + x;
			interleaved[i * 6 +1] = Test.states[nConf][i * 3 + 1] + (16-y);
			interleaved[i * 6 +2] = Test.states[nConf][i * 3 + 2] + z;
			interleaved[i * 6 + 3] = color[0] / 255f;
			interleaved[i * 6 + 4] = color[1] / 255f;
			interleaved[i *6 + 5] = color[2] / 255f;
		}
		return interleaved;
	}
	@Override
	public void dispose(GLAutoDrawable drawable) {
		
	}


	@Override
	public void init(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		gl.setSwapInterval(0);
	}


	@Override
	public void reshape(GLAutoDrawable drawable, int arg1, int arg2, int arg3,
			int arg4) {
		
	}


	@Override
	protected void buildMesh(GL2 gl) {
		System.out.println("Building new mesh");
		
		ArrayList<float[]> verticies = new ArrayList<float[]>(); //data for single vertex is stored in a 6 entry array (3 for vertex 3 for color) in the order x y z r g b
		for(int i= 0; i < cells.length; i++){
			for(int a= 0; a < cells[0].length;a++){
				for(int b= 0; b < cells[0][0].length; b++){
					try{
						if(cells[i][a][b].state == 1){
							// Colour index is gid+1, so a live cell with gid -1 uses colours[0].
							int[] color = Test.colors[cells[i][a][b].gid+1];
							// The arguments are passed as x, y, then grid index, matching the
							// layer order of cells.
							float[] tMesh = stateMesh(myG.get3DNeighborConfiguration(a, b, i), color, a, b, i);
							for(int t = 0; t < tMesh.length/6; t++){
								verticies.add(new float[] {tMesh[t*6],tMesh[t*6+1],tMesh[t*6+2],tMesh[t*6+3],tMesh[t*6+4],tMesh[t*6+5]});
							}
						}
					}
					catch(NullPointerException e){}
				}	
			}
		}
		// Example: 100 vertices give 600 floats, uploaded as 600 * 4 = 2400 bytes.
		numVals = (verticies.size() ) * 6;
		int[] handles = new int[1];
		System.out.println("Getting VBOhandle");
		// The previous rebuild's buffer is deleted before a new handle is generated.
		gl.glDeleteBuffers(1, new int[] {vboHandle}, 0);
		// On the first build vboHandle is 0, and OpenGL ignores a delete of buffer 0.
		gl.glGenBuffers(1, handles, 0);
		System.out.println(handles);
		vboHandle = handles[0];
		System.out.println("VBOname = " + vboHandle);
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, vboHandle);
		
		FloatBuffer fb = Buffers.newDirectFloatBuffer(numVals);
		
		System.out.println("numverts: " + numVals + " verticies.size(): " + verticies.size());
		
		for(int i = 0; i < verticies.size(); i++){
			if(verticies.get(i) == null){
				System.out.println("????");
				break;
			}
			if(verticies.get(i).length > 6) System.out.println("too big vertex");
			fb.put(verticies.get(i)[0]);
			fb.put(verticies.get(i)[1]);
			fb.put(verticies.get(i)[2]);
			fb.put(verticies.get(i)[3]);
			fb.put(verticies.get(i)[4]);
			fb.put(verticies.get(i)[5]);
		}
		// Rewinding makes glBufferData read from the start of the buffer rather than from the
		// write position.
		fb.rewind();
		System.out.println("Verts size: " + verticies.size());
		gl.glBufferData(GL2.GL_ARRAY_BUFFER, numVals * Float.BYTES, fb, GL.GL_DYNAMIC_DRAW);
		
		gl.glBindBuffer(GL2.GL_ARRAY_BUFFER, 0); //unbind
		
	}
	/**
	 * Assigns each grid's own cell array rather than a copy, so later changes in that grid show
	 * through in cells.
	 */
	private void buildExpensiveMesh(){
		System.out.println("building mesh");
		cells = new Cell[myG.grids.length][16][16];
		for(int i = 0; i < cells.length; i++){//fill grid
			cells[i] = myG.grids[i].cells;
		}
	}
	/**
	 * Draws a cube spanning -1 to 1 on each axis in immediate mode. Each four-vertex strip makes
	 * two triangles covering one face, all in the given colour.
	 */
	private void cube(GL2 gl, int[] color){
		gl.glBegin(GL.GL_TRIANGLE_STRIP);
		gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
		gl.glVertex3f(-1, -1, 1);
		gl.glVertex3f(1, -1, 1);
		gl.glVertex3f(-1, 1, 1);
		gl.glVertex3f(1, 1, 1);
		gl.glEnd();
		
			gl.glBegin(GL.GL_TRIANGLE_STRIP);
			gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
			gl.glVertex3f(1, -1, 1);
			gl.glVertex3f(1, -1, -1);
			gl.glVertex3f(1, 1, 1);
			gl.glVertex3f(1, 1, -1);
			gl.glEnd();
		
			gl.glBegin(GL.GL_TRIANGLE_STRIP);
			gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
			gl.glVertex3f(1, -1, -1);
			gl.glVertex3f(-1, -1, -1);
			gl.glVertex3f(1, 1, -1);
			gl.glVertex3f(-1, 1, -1);
			gl.glEnd();
		
			gl.glBegin(GL.GL_TRIANGLE_STRIP);
			gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
			gl.glVertex3f(-1, -1, -1);
			gl.glVertex3f(-1, -1, -1);
			gl.glVertex3f(-1, 1, -1);
			gl.glVertex3f(-1, 1, 1);
			gl.glEnd();
		
			gl.glBegin(GL.GL_TRIANGLE_STRIP);
			gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
			gl.glVertex3f(-1, -1, -1);
			gl.glVertex3f(1, -1, -1);
			gl.glVertex3f(-1, -1, 1);
			gl.glVertex3f(1, -1, 1);
			gl.glEnd();
		
			gl.glBegin(GL.GL_TRIANGLE_STRIP);
			gl.glColor3f(color[0]/255f, color[1]/255f, color[2]/255f);
			gl.glVertex3f(-1, 1, 1);
			gl.glVertex3f(1, 1, 1);
			gl.glVertex3f(-1, 1, -1);
			gl.glVertex3f(1, 1, -1);
			gl.glEnd();
	}
}
