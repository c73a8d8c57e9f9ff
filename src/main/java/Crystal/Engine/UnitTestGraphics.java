package Crystal.Engine;

import com.jogamp.common.nio.Buffers;
import com.jogamp.opengl.util.FPSAnimator;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GL2;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.GLProfile;
import javax.media.opengl.awt.GLCanvas;
import javax.media.opengl.glu.GLU;
import javax.swing.JFrame;

public class UnitTestGraphics extends MultiGridGraphics implements GLEventListener{

	private static final GLU glu = new GLU();


	private GLProfile glp;
	private GLCanvas glc;

	private JFrame window;
	FPSAnimator anim;
	private double theta = Math.PI / 2;//rotation of camera
	private double phi = 0;

	private int vboHandle;
	private int wireframeHandle;

	private int numVals;


	static final boolean makeWireframe = false;

	/**
	 *Renders the MultiPhysicsGrid using OpenGL
	 *
	 */
	public UnitTestGraphics(MultiPhysicsGrid multiPhysicsGrid) {
		super(multiPhysicsGrid);
		GLProfile.initSingleton();
		glp = GLProfile.getDefault();
		glc = new GLCanvas(new GLCapabilities(glp));

		window = new JFrame();
		window.setSize(600, 800);
		window.add(glc);
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.setLocation(800, 0);
		window.setVisible(true);
		window.setTitle("Unit Test");

		// Both flags are set before the animator starts so the first display() call builds the
		// mesh before rendering.
		queueUpdate = true;
		ready = true;

		glc.addGLEventListener(this);
		anim = new FPSAnimator(glc, 60);
		anim.start();
		update();
		System.out.println("Unit Test Ready");
	}

	@Override
	public void display(GLAutoDrawable arg0) {
		if(!ready){
			return;
		}
		
		// buildMesh needs a current GL context, so the rebuild is deferred to display() instead of
		// running where queueUpdate is set.
		if(queueUpdate){
			// Each rebuild deletes the previous buffer before generating a new one.
			buildMesh(arg0.getGL().getGL2());
			queueUpdate=false;
		}
		
		render(arg0);

	}

	private void render(GLAutoDrawable arg0){
		System.out.println("rendering");

		GL2 gl = arg0.getGL().getGL2();

		// Only the fallback branch does anything: without buffer-object support the program exits,
		// since the VBO drawing below cannot run.
		if(gl.isFunctionAvailable("glGenBuffers") && 
				gl.isFunctionAvailable("glBindBuffer") &&
				gl.isFunctionAvailable("glBufferData") && 
				gl.isFunctionAvailable("glDeleteBuffers") 
				){
		}else{
			System.out.println("Error");
			System.exit(1);
		}
		// Enable face culling
		gl.glEnable(GL2.GL_CULL_FACE);
		// Clear the drawing area
		gl.glClearColor(0.5f, 0.5f, 0.51f, 1.0f);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

		// Rendering sets swap interval 1 every frame, overriding the 0 set in init().
		gl.setSwapInterval(1);
		gl.glHint(GL2.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
		// Set the depth buffer clear value
		gl.glClearDepth(1.0f);
		// Set line width
		gl.glLineWidth(2.0f); 
		// Enables depth testing.
		gl.glEnable(GL.GL_DEPTH_TEST);

		// This call sets up our perspective.
		gl.glMatrixMode(GL2.GL_PROJECTION);
		gl.glLoadIdentity();
		// A height of 0 (a minimised canvas) is taken as 1 so the ratio stays finite.
		float widthHeightRatio = (float) glc.getWidth() / (float) Math.max(1, glc.getHeight());
		// The following code is using the GLU.gluPerspective to setup the view.
		glu.gluPerspective(45, widthHeightRatio, 1.0f, 1000.0f);
		// Our viewing volume. Parameters Are:
		// FOV Ratio, Zorder (near), Zorder (far)

		int r = 15;
		// The camera orbits at radius 15 around the origin while looking at (8, 8, 2), so the
		// target is not the orbit centre.
		glu.gluLookAt( 
				Math.sin(theta)*Math.cos(phi)*r,//camera centre
				Math.sin(theta)*Math.sin(phi)*r,
				Math.cos(theta)*r,

				8, 8, 2,//opengl centre

				0, 1, 0);//up vector
		//rotate theta
		theta += Math.PI / 240;//change this value to control speed
		// Shifting by PI, taking the remainder and shifting back keeps theta in (-2PI, PI) for
		// Java's sign-keeping %; since theta only grows it wraps back to about -PI after passing
		// PI.
		theta = theta + Math.PI;
		theta = theta % (2*Math.PI);
		theta = theta - Math.PI;

		//rotate phi
		phi = phi + Math.PI;
		phi = phi % (2*Math.PI);
		phi = phi - Math.PI;
		System.out.println(phi);

		// Matrix Modes:
		// Projection, changes how to view the world (viewing frustum)
		// ModelView, Changing and rotating models.
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		// Reset matrix
		gl.glLoadIdentity();

		gl.glColorMaterial(GL.GL_FRONT_AND_BACK, GL2.GL_AMBIENT_AND_DIFFUSE);

		gl.glEnable(GL2.GL_COLOR_MATERIAL);


		// Set up VBO handle
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
		System.out.println("VBO bound");

		//TODO make into object
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vboHandle);
		gl.glEnableClientState(GL2.GL_VERTEX_ARRAY);
		System.out.println(gl.glGetBoundBuffer(GL.GL_ARRAY_BUFFER));

		// x,y,z = 3 values per vertex
		// stride = 24, as 4 bytes per float and 6 per vertex (3 for pos, 3 for color)
		// offset = 0, begin at position 0. 


		gl.glVertexPointer(3, GL.GL_FLOAT, 24, 0);

		// Enable a color array for use with the GL_ARRAY_BUFFER
		// (containing vertexes)
		gl.glEnableClientState(GL2.GL_COLOR_ARRAY);

		// red, green, blue = 3 values per color
		// 4 bytes per float and 6 per vertex 
		// offset = 3 floats (12 bytes), as each vertex 
		// is x, y, z followed by r, g, b. 
		// Data in bfr will be interpreted as 
		// groups of 6 floats

		gl.glColorPointer(3, GL.GL_FLOAT, 24, 3*4);

		gl.glPolygonMode(GL.GL_FRONT, GL2.GL_FILL);
		// Render the data in the array (6 floats per vertex)
		gl.glDrawArrays(GL.GL_TRIANGLES, 0, numVals / 6);




		// Unbind VBO
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);

		// Unbind VAO
		gl.glBindVertexArray(0);

		// Disable arrays
		gl.glDisableClientState(GL2.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL2.GL_COLOR_ARRAY);
		gl.glDisable(GL2.GL_COLOR_MATERIAL);
		System.out.println("done rendering");

	}

	/**
	 * returns float array of x,y,z,r,g,b per vertex, or null for state 63
	 */
	private float[] stateMesh(byte stateIndex, int[] color, int offsetX, int offsetY, int offsetZ) {
		// Callers in buildMesh dereference the result without a null check, so passing 63 from
		// there would throw.
		if(stateIndex == 63) return null;

		// Test.states holds 3 floats (x,y,z) per vertex; doubling the length leaves room for 3
		// color floats per vertex, e.g. 36 position floats become 72 interleaved floats for 12
		// vertices.
		float[] interleaved = new float[Test.states[stateIndex].length * 2];

		for(int i = 0; i < Test.states[stateIndex].length/3; i ++){
			// The color parameter is overwritten here, so each vertex takes Test.colors[i+1] and
			// the caller's color has no effect; Test.colors needs at least one more entry than the
			// vertex count.
			color = Test.colors[i+1];
			interleaved[i*6    ] = Test.states[stateIndex][i*3    ] + offsetX;//x
			interleaved[i*6 + 1] = Test.states[stateIndex][i*3 + 1] + offsetY;//y
			interleaved[i*6 + 2] = Test.states[stateIndex][i*3 + 2] + offsetZ;//z
			interleaved[i*6 + 3] = color[0] / 255.f;//r
			interleaved[i*6 + 4] = color[1] / 255.f;//g
			interleaved[i*6 + 5] = color[2] / 255.f;//b
		}	
		System.out.println("number of required colors:"+Test.states[stateIndex].length / 3 + " number of actual colors: "+Test.colors.length);

		return interleaved;
	}

	@Override
	public void dispose(GLAutoDrawable arg0) {

	}

	@Override
	public void init(GLAutoDrawable drawable) {
		GL2 gl = drawable.getGL().getGL2();
		gl.setSwapInterval(0);
		//TODO add shader support

	}

	@Override
	public void reshape(GLAutoDrawable arg0, int arg1, int arg2, int arg3,
			int arg4) {

	}

	@Override
	protected void buildMesh(GL2 gl){
		System.out.println("Building new mesh");
		ArrayList<float[]> verticies = new ArrayList<float[]>();
		// This color is ignored by stateMesh, which picks per-vertex colors itself.
		int[] color = Test.colors[4];


		// Offsets (8,8,1) place the mesh near the camera target at (8,8,2); the second mesh sits 2
		// units further along x.
		float[] tMesh = stateMesh((byte) 0, color,8,8,1);
		System.out.println("blah:"+tMesh.length);
		for(int t = 0; t < tMesh.length/6; t++){//test mesh
			verticies.add(new float[]{
					tMesh[t*6],
					tMesh[t*6+1],
					tMesh[t*6+2],
					tMesh[t*6+3],
					tMesh[t*6+4],
					tMesh[t*6+5]});
		}

		// 9*4 = 36 is the state index; casting to byte keeps it within byte range, below the null
		// case 63.
		tMesh = stateMesh((byte) (9*4), color,8+2,8,1);
		System.out.println("blah:"+tMesh.length);
		for(int t = 0; t < tMesh.length/6; t++){//test mesh
			verticies.add(new float[]{
					tMesh[t*6],
					tMesh[t*6+1],
					tMesh[t*6+2],
					tMesh[t*6+3],
					tMesh[t*6+4],
					tMesh[t*6+5]});
		}

		// Six floats per stored vertex, matching the 24-byte stride used in render().
		numVals = verticies.size() * 6;
		System.out.println("moar blah:"+numVals);

		// Create a new VBO and use the variable id to store the VBO id
		int[] handles = new int[1];
		System.out.println("Getting VBOhandle");
		gl.glDeleteBuffers(1, new int[] {vboHandle}, 0);
		gl.glGenBuffers(1, handles, 0);
		System.out.println(handles);
		vboHandle = handles[0];

		System.out.println("VBOname = "+vboHandle);
		// Make the new VBO active
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, vboHandle);

		// Upload vertex data to the video device
		FloatBuffer fb = Buffers.newDirectFloatBuffer(numVals);//6 because x, y, z, r, g, b
		System.out.println("numverts: "+numVals+" verticies.size(): "+verticies.size());

		for(int i = 0; i < verticies.size(); i++) {
			if(verticies.get(i) == null){
				System.out.println("????");
				break;
			}
			if(verticies.get(i).length > 6)System.out.println("too big vertex");
			fb.put(verticies.get(i)[0]); fb.put(verticies.get(i)[1]); fb.put(verticies.get(i)[2]);
			fb.put(verticies.get(i)[3]); fb.put(verticies.get(i)[4]); fb.put(verticies.get(i)[5]);//r, g, b
		}
		// The buffer position must return to 0 before upload, otherwise glBufferData would read
		// from the end.
		fb.rewind();
		System.out.println("Verts size: "+verticies.size());
		// Size is in bytes: 4 bytes per float times numVals.
		gl.glBufferData(GL.GL_ARRAY_BUFFER, Float.BYTES * numVals, fb, GL.GL_DYNAMIC_DRAW);

		// Deselect (bind to 0) the VBO
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
	}
	/**
	 * Builds the same state-0 mesh scaled by 1.5 about (8.5, 8.5, 1.5) into a separate buffer; it
	 * also overwrites numVals, which render() uses for the main VBO draw count.
	 */
	void makeWireframeVBO(GL2 gl){
		ArrayList<float[]> verticies = new ArrayList<float[]>();

		int[] color = Test.colors[4];
		float[] tMesh = stateMesh((byte) 0, color,8,8,1);
		System.out.println("blah:"+tMesh.length);
		for(int t = 0; t < tMesh.length/6; t++){//test mesh
			// A point at x = 9.5 maps to (9.5 - 8.5) * 1.5 + 8.5 = 10.0.
			verticies.add(new float[]{
					(float) ((tMesh[t*6]	-8.5) * 1.5 + 8.5),
					(float) ((tMesh[t*6+1]	-8.5) * 1.5 + 8.5),
					(float) ((tMesh[t*6+2]	-1.5) * 1.5 + 1.5),
					tMesh[t*6+3],
					tMesh[t*6+4],
					tMesh[t*6+5]});
		}
		numVals = verticies.size() * 6;
		System.out.println("moar blah:"+numVals);
		// Create a new VBO and use the variable id to store the VBO id
		int[] handles = new int[1];
		gl.glGenBuffers(1, handles, 0);
		System.out.println(handles);
		wireframeHandle = handles[0];

		// Make the new VBO active
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, wireframeHandle);

		// Upload vertex data to the video device
		FloatBuffer fb = Buffers.newDirectFloatBuffer(numVals);//6 because x, y, z, r, g, b
		System.out.println("numverts: "+numVals+" verticies.size(): "+verticies.size());

		for(int i = 0; i < verticies.size(); i++) {
			if(verticies.get(i) == null){
				System.out.println("????");
				break;
			}
			if(verticies.get(i).length > 6)System.out.println("too big vertex");
			fb.put(verticies.get(i)[0]); fb.put(verticies.get(i)[1]); fb.put(verticies.get(i)[2]);
			fb.put(verticies.get(i)[3]); fb.put(verticies.get(i)[4]); fb.put(verticies.get(i)[5]);//r, g, b
		}
		fb.rewind();
		System.out.println("Verts size: "+verticies.size());
		gl.glBufferData(GL.GL_ARRAY_BUFFER, Float.BYTES * numVals, fb, GL.GL_DYNAMIC_DRAW);

		// Deselect (bind to 0) the VBO
		gl.glBindBuffer(GL.GL_ARRAY_BUFFER, 0);
	}
}
