/*
 * Draws one bitmap through a swappable fragment shader onto a full-screen quad for a
 * GLSurfaceView, and can read the drawn frame back as a Bitmap. setInputBitmap and applyFilter
 * never touch GL directly; they queue Runnables that onDrawFrame runs on the GL thread before it
 * draws. Texture unit 0 holds the input image and units 1 to 6 hold the active filter's extra
 * textures. Each texture is tracked by an id that is -1 when the slot is empty. Setting
 * captureRequested makes the next drawn frame be read back and passed to the listener.
 */
package com.jalsaria.bximage.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GpuRenderer implements GLSurfaceView.Renderer {

    /**
     * Four corners spanning clip space from -1 to 1; drawn as a triangle strip in order 0,1,2,3
     * they form two triangles covering the whole viewport.
     */
    static final float vertexCoords[] = {
            -1.0f, -1.0f,  // 0 bottom left
            1.0f, -1.0f,  // 1 bottom right
            -1.0f,  1.0f,  // 2 top left
            1.0f,  1.0f   // 3 top right
    };

    /**
     * Paired index-for-index with vertexCoords but with t reversed: bottom-left vertex 0 samples
     * t=1, and top-left vertex 2 samples t=0.
     */
    public static final float textureCoords[] = {
            0.0f, 1.0f,  // 0 top left
            1.0f, 1.0f,  // 1 top right
            0.0f, 0.0f,  // 2 bottom left
            1.0f, 0.0f   // 3 bottom right
    };

    private final Context context;
    /**
     * Four, because the 8 floats hold two coordinates per vertex.
     */
    private final int vertexCount = vertexCoords.length / 2;
    private final int coordsPerVertex = 2;
    private final int coordsPerTexture = 2;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    /**
     * Linked program handle; replaced each time the surface is created and each time applyFilter
     * runs.
     */
    private int program;
    private int positionAttrib;
    private int texCoordAttrib;
    /**
     * Sampler uniform locations matching the texture ids below. The texture1 to texture6 locations
     * are queried again whenever applyFilter relinks the program.
     */
    private int texture0Location;
    private int texture1Location;
    private int texture2Location;
    private int texture3Location;
    private int texture4Location;
    private int texture5Location;
    private int texture6Location;
    /**
     * GL texture names, with -1 meaning empty. texture0Id holds the input bitmap; texture1Id to
     * texture6Id hold the active filter's textures.
     */
    private int texture0Id;
    private int texture1Id;
    private int texture2Id;
    private int texture3Id;
    private int texture4Id;
    private int texture5Id;
    private int texture6Id;
    /**
     * Stays 0 until a filter is applied or loadFragmentShader substitutes the default shader.
     */
    private int fragmentShaderId;
    private RenderListener listener;
    private Bitmap capturedBitmap;
    /**
     * Work handed from other threads to the GL thread. Every access synchronizes on the queue
     * itself.
     */
    private Queue<Runnable> runOnDrawQueue;
    /**
     * Read and cleared by onDrawFrame; while true, the next frame is captured once.
     */
    public boolean captureRequested = false;
    /**
     * Set once GL has created the surface; until then no frame is drawn or captured.
     */
    public volatile boolean surfaceCreated = false;
    /**
     * Set by onSurfaceChanged and used by captureFrame as the size of the area to read back.
     */
    private int surfaceWidth;
    private int surfaceHeight;





    /**
     * Callbacks made on the GL thread from onDrawFrame. onCaptured comes first when a capture ran,
     * then onFrameDrawn after every frame.
     */
    public interface RenderListener {


        void onFrameDrawn();
        void onCaptured(Bitmap bitmap);



    }

    /**
     * Copies both coordinate arrays into direct, native-order buffers at 4 bytes per float,
     * because glVertexAttribPointer reads them outside the Java heap.
     */
    public GpuRenderer(Context activity) {
        this.context = activity;
        vertexBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(vertexCoords).position(0);
        textureBuffer = ByteBuffer.allocateDirect(textureCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(textureCoords).position(0);
        runOnDrawQueue = new LinkedList<Runnable>();

        // Marks every slot empty so that onDrawFrame binds nothing and deleteTexture skips each
        // slot.
        texture0Id = -1;
        texture1Id = -1;
        texture2Id = -1;
        texture3Id = -1;
        texture4Id = -1;
        texture5Id = -1;
        texture6Id = -1;
    }

    public void setListener(RenderListener listener) {
        this.listener = listener;
    }

    protected String loadVertexShader () {
        return ShaderLoader.readRawResource(context, R.raw._vertex_shader);
    }

    /**
     * Reads whichever shader applyFilter chose last. createProgram calls this on every relink.
     */
    protected String loadFragmentShader() {

        // A zero id covers the constructor state, when no filter has been applied yet.
        if (fragmentShaderId == 0) {
            fragmentShaderId = R.raw._fragment_shader;// set default shader
        }

        return ShaderLoader.readRawResource(context, fragmentShaderId);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Set the background frame color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // A new context: the old context took its textures with it, so their ids are forgotten.
        texture0Id = texture1Id = texture2Id = texture3Id = texture4Id = texture5Id = texture6Id = -1;
        // Compiles with the current fragmentShaderId, so a filter chosen before the context was
        // recreated gets its shader again.
        createProgram();
        surfaceCreated = true;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        // Kept for captureFrame, which reads the whole viewport.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Reads both shader sources, compiles them and links them into a new program, passing the two
     * attribute names to the linker. It must run on the GL thread with a current context.
     */
    public void createProgram() {
        String vertexShaderCode = loadVertexShader();
        String fragmentShaderCode = loadFragmentShader();
        int vertexShader = GlProgram.compileShader(GLES20.GL_VERTEX_SHADER,
                vertexShaderCode);
        int fragmentShader = GlProgram.compileShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentShaderCode);

        program = GlProgram.linkProgram(vertexShader, fragmentShader,
                new String[] { "a_Position", "a_TexCoordinate" });
    }

    /**
     * Queues the upload instead of doing it at once, because the caller may be on a thread without
     * a GL context. The old input texture is deleted before the new one replaces it.
     */
    public void setInputBitmap(final Bitmap bitmap){

        runOnDraw(new Runnable() {
            //保证在onDrawFrame中被调用
            @Override
            public void run() {

                texture0Location = GLES20.glGetUniformLocation(program, "u_Texture0");
                deleteTexture(texture0Id);
                texture0Id = TextureLoader.loadTexture(context, bitmap);
            }
        });

    }

    /**
     * Queues a complete filter switch for the GL thread. It relinks the program with the filter's
     * shader, frees every filter texture, then loads the new textures and looks up their samplers.
     */
    public void applyFilter(final FilterConfig filterConfig){
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // reload shader
                fragmentShaderId = filterConfig.shaderId;
                GLES20.glDeleteProgram(program);
                createProgram();
                // Made current right away, because onDrawFrame called glUseProgram on the now
                // deleted program earlier in this same frame.
                GLES20.glUseProgram(program);

                // deleteTexture skips -1, so slots the previous filter never filled are left
                // alone.
                deleteTexture(texture1Id);
                deleteTexture(texture2Id);
                deleteTexture(texture3Id);
                deleteTexture(texture4Id);
                deleteTexture(texture5Id);
                deleteTexture(texture6Id);

                //reset texture ids;
                texture1Id = -1;
                texture2Id = -1;
                texture3Id = -1;
                texture4Id = -1;
                texture5Id = -1;
                texture6Id = -1;

                // The locations are reset along with the ids; onDrawFrame uses a location only
                // when its id is not -1.
                texture1Location = 0;
                texture2Location = 0;
                texture3Location = 0;
                texture4Location = 0;
                texture5Location = 0;
                texture6Location = 0;

                // A null list, as the plain filter gives, leaves only the input texture bound.
                if (filterConfig.textureIds == null) {
                    return;
                }

                // Cases fall through: a list of n ids enters at case n and fills slots n down to
                // 1, with textureIds[k-1] going to slot k. For example, five Brannan ids enter at
                // case 5 and fill texture5Id from textureIds[4] down to texture1Id from
                // textureIds[0]. A length of 0 or above 6 matches no case and loads nothing.
                switch(filterConfig.textureIds.length) {

                    case 6:
                        texture6Location = GLES20.glGetUniformLocation(program,
                                "u_Texture6");
                        texture6Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[5]);
                    case 5:
                        texture5Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[4]);
                        texture5Location = GLES20.glGetUniformLocation(program,
                                "u_Texture5");
                    case 4:
                        texture4Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[3]);
                        texture4Location = GLES20.glGetUniformLocation(program,
                                "u_Texture4");
                    case 3:
                        texture3Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[2]);
                        texture3Location = GLES20.glGetUniformLocation(program,
                                "u_Texture3");
                    case 2:
                        texture2Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[1]);
                        texture2Location = GLES20.glGetUniformLocation(program,
                                "u_Texture2");
                    case 1:
                        texture1Id = TextureLoader.loadTextureFromResource(context,
                                filterConfig.textureIds[0]);
                        texture1Location = GLES20.glGetUniformLocation(program,
                                "u_Texture1");
                        break;
                }
            }
        });

    }

    @Override
    public void onDrawFrame(GL10 unused) {

        // The depth buffer is cleared as well, because onSurfaceCreated enabled depth testing.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(program);

        // Queued uploads and filter switches run here, on the GL thread with a current context.
        // They run before the attribute locations below are read, because the program may have
        // just been replaced.
        runPendingTasks(runOnDrawQueue);

        // Fetched every frame, since applyFilter may have replaced the program.
        positionAttrib = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TexCoordinate");

        // Prepare the background coordinate data
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(positionAttrib, coordsPerVertex,GLES20.GL_FLOAT, false,0,
                vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        // Prepare the texture coordinates
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, coordsPerTexture,
                GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        // Each filled slot k is bound to texture unit k, and its sampler uniform is set to k.
        if (texture0Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture0Id);
            GLES20.glUniform1i(texture0Location, 0);
        }


        if (texture1Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1Id);
            GLES20.glUniform1i(texture1Location, 1);
        }

        if (texture2Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
            GLES20.glUniform1i(texture2Location, 2);
        }

        if (texture3Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
            GLES20.glUniform1i(texture3Location, 3);
        }

        if (texture4Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4Id);
            GLES20.glUniform1i(texture4Location, 4);
        }

        if (texture5Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5Id);
            GLES20.glUniform1i(texture5Location, 5);
        }

        if (texture6Id != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture6Id);
            GLES20.glUniform1i(texture6Location, 6);
        }

        // Four vertices as a strip give the quad's two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);

        // Disable vertex arrays
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);

        // Reading back here, after the draw and before GLSurfaceView swaps buffers, captures what
        // was just rendered. Clearing the flag limits the capture to one frame.
        if (captureRequested) {
            capturedBitmap = captureFrame();
            captureRequested = false;
            if (listener != null) {
                listener.onCaptured(capturedBitmap);//notify caller
            }
        }

        if (listener != null) {
            listener.onFrameDrawn();//notify caller
        }



    }

    /**
     * Frees one GL texture name, unless the id is the -1 empty marker.
     */
    private void deleteTexture(int textureId) {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
        }
    }

    /**
     * Can be called from any thread. The runnable waits for the next onDrawFrame, so in on-demand
     * render mode nothing happens until a render is requested.
     */
    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDrawQueue) {//在当前渲染工程内执行，不要新开线程
            runOnDrawQueue.add(runnable);//等待queue被执行。
        }
    }

    /**
     * Holds the queue lock while tasks run, so runOnDraw callers block until the batch finishes.
     * Tasks that a running task adds join the same batch.
     */
    private void runPendingTasks(final Queue<Runnable> queue) {
        //ensure only one task is running
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    /**
     * Reads the whole surface from the origin, using the size last given to onSurfaceChanged.
     */
    public Bitmap captureFrame() {
        return readPixels(0, 0, surfaceWidth, surfaceHeight);
    }

    /**
     * glReadPixels returns rows starting at the bottom. Each int it fills has red in the low byte
     * and blue in bits 16 to 23. The loop swaps those two bytes and reverses the row order to
     * build the top-down ARGB array that Bitmap expects.
     */
    public Bitmap readPixels(int x, int y, int width, int height) {
        int b[] = new int[width * (y + height)];
        int bt[] = new int[width * height];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        GLES20.glReadPixels(x, 0, width, y + height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

        for (int i = 0, k = 0; i < height; i++, k++) {// remember, that OpenGL bitmap is
            // incompatible with Android bitmap
            // and so, some correction need.
            for (int j = 0; j < width; j++) {
                int pix = b[i * width + j];
                // Example: pix 0xFF332211 gives pb 0x33 and pr 0x110000, so pix1 is 0xFF112233,
                // with alpha and green unchanged.
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                // Read row i lands at row height-1-i; with height 4, row 0 goes to row 3.
                bt[(height - k - 1) * width + j] = pix1;
            }
        }

        Bitmap sb = Bitmap.createBitmap(bt, width, height, Bitmap.Config.ARGB_8888);

        return sb;
    }


}
