package com.talvetro.runner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unity StreamingAssets: the files the game ships in the apk's assets, and textures made from its images.
 */
public class FileManager {
    private static final FileManager INSTANCE = new FileManager();

    public static FileManager GetInstance() {
        return INSTANCE;
    }

    /** The file's bytes, null when it is missing. */
    public byte[] GetBytes(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The file as UTF-8 text, null when it is missing. */
    public String GetText(Context context, String name) {
        byte[] bytes = GetBytes(context, name);
        return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Uploads the image into a new GL texture of the current GL context; its id, null when the file is missing. */
    public String loadTexture(Context context, String name) throws IOException {
        byte[] bytes = GetBytes(context, name);
        if (bytes == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException(name + " is not an image");
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return String.valueOf(ids[0]);
    }

    public static void unloadTexture(Integer textureId) throws IOException {
        GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
