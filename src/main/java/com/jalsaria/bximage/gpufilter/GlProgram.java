/*
 * Stateless helpers that build a GL program: compile each shader, then link a vertex and a
 * fragment shader with fixed attribute locations. Both throw a RuntimeException carrying the GL
 * info log when compiling or linking fails.
 */
package com.jalsaria.bximage.gpufilter;

import android.opengl.GLES20;

/**
 * Compiles GLSL shaders and links them into a program. Must run on a thread with a current GL
 * context.
 */
public class GlProgram {

    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            // The log is read before deleting because it belongs to the shader object; deleting
            // keeps the failed shader's handle from being left behind.
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Error compiling shader: " + log);
        }
        return shader;
    }

    /**
     * Attribute i of attributes is bound to location i before linking.
     */
    public static int linkProgram(int vertexShader, int fragmentShader, String[] attributes) {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        for (int i = 0; i < attributes.length; i++) {
            // Bindings take effect only at link time, so they must come before glLinkProgram.
            GLES20.glBindAttribLocation(program, i, attributes[i]);
        }
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Error linking program: " + log);
        }
        return program;
    }
}
