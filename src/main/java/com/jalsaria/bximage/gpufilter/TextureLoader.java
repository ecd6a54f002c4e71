package com.jalsaria.bximage.gpufilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Static helpers that upload bitmaps into GLES 2.0 textures. Every method issues GL calls, so it
 * must run on a thread with a current GL context.
 */
public class TextureLoader {
    /**
     * Loads a texture from a resource ID, returning the OpenGL ID for that
     * texture.
     *
     * @param context
     *            a Context, used for enumerating resources
     * @param resourceId
     *            a resource ID
     * @return an OpenGL handle to the texture
     */
    public static int loadTextureFromResource(final Context context,
                                       final int resourceId) {
        final int[] textureHandle = new int[1];
        // glGenTextures leaves the handle at 0 when it cannot create a texture name, so 0 marks
        // failure here.
        GLES20.glGenTextures(1, textureHandle, 0);

        // Nothing is uploaded into a 0 handle, because binding 0 would target the default texture.
        if (textureHandle[0] != 0) {
            loadResourceIntoTexture(context, textureHandle[0], resourceId);
        }

        if (textureHandle[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        return textureHandle[0];
    }

    /**
     * Loads a texture from a bitmap, returning the OpenGL ID for that
     * texture. The bitmap is recycled afterwards.
     *
     * @param context
     *            a Context, not used
     * @param bm
     *            bitmap
     * @return an OpenGL handle to the texture
     */
    public static int loadTexture(final Context context,
                                       final Bitmap bm) {
        final int[] textureHandle = new int[1];
        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0) {
            uploadBitmap(textureHandle[0], bm);
            bm.recycle();
        }

        if (textureHandle[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        return textureHandle[0];
    }

    public static void loadResourceIntoTexture(final Context context,
                                                final int textureHandle, final int resourceId) {
        // With inScaled off, the bitmap keeps the pixel size of the resource file instead of being
        // scaled for screen density, so the texture size matches the image.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // No pre-scaling


        final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                resourceId, options);

        uploadBitmap(textureHandle, bitmap);
    }

    /**
     * Leaves this texture bound to GL_TEXTURE_2D on the active unit, and recycles the bitmap, so
     * callers must not touch it afterwards.
     */
    public static void uploadBitmap(final int textureHandle, final Bitmap bitmap) {
        // Bind to the texture in OpenGL
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle);

        // Set filtering
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // The min filter uses no mipmaps, so a single level-0 upload makes the texture complete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

        // Set wrapping mode
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        // GLES 2.0 samples non-power-of-two textures only with CLAMP_TO_EDGE and a non-mipmap min
        // filter, so both settings are needed for arbitrary bitmap sizes.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // Load the bitmap into the bound texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        // Recycle the bitmap, since its data has been loaded into OpenGL.
        bitmap.recycle();
    }
}
