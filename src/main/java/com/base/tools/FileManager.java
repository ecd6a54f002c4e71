/*
 * Persists arbitrary objects with Java serialization, either as private files in the app's
 * internal storage or at an absolute path on external storage, and locates a cached patch file
 * checked against an MD5 hash. The singleton from getInstance must receive a Context through init
 * before any save, load or private-file delete; until then saveData returns false and loadData
 * returns null because the resulting exception is caught. The LocalData overloads take the file
 * name and storage choice from the object itself, and the two-argument overloads default to
 * internal storage; all of them end in the three-argument saveData or loadData.
 */
package com.base.tools;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jalsaria.tools.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

public class FileManager {

    public static String DIRECTORY = "/norveno";

    private static FileManager instance;
    private Context context;

    public static synchronized FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    public static boolean checkHash(File file,String hash) {
        return Md5Util.verifyMd5(hash, file);
    }

    @Nullable
    public static File getPatchFile(Context context,String hash) {
        // The patch is always patch.apk in the cache directory; a file that does not exist yet is
        // returned as is, so the caller can write to it.
        File file = new File(context.getCacheDir(), "patch.apk");
        // An existing file whose hash does not match is deleted and the same File is still
        // returned for a fresh write; null comes back only when that delete fails.
        if (file.exists() && !FileManager.checkHash(file,hash)) {
            if (!file.delete()) {
                file = null;
            }
        }
        return file;
    }

    public void init(Context context) {
        this.context = context;
    }

    public synchronized boolean saveData(final LocalData<?> object) {
        return (object != null) && saveData(object, object.getLocalFileName(), object.isSdCardData());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends Serializable> LocalData<T> loadData(final LocalData<T> clz) {
        if (clz == null) {
            return null;
        }
        // The stored object must be a LocalData, since anything else throws ClassCastException
        // here, while a missing or unreadable file yields null.
        return (LocalData<T>) loadData(clz.getLocalFileName(), clz.isSdCardData());
    }

    public synchronized void clearData(final LocalData<?> object) {
        if (object != null) {
            clearData(object.getLocalFileName());
        }
    }

    public synchronized boolean saveData(final Object object, final String fileName) {
        return saveData(object, fileName, false);
    }
    @SuppressWarnings("unchecked")
    public synchronized <T> T loadData(final String fileName) {
        return (T) loadData(fileName, false);
    }

    public synchronized boolean saveData(final Object object, final String fileName, boolean isSdcardFile) {
        boolean result = false;
        FileOutputStream fos;
        try {
            if (!isSdcardFile) {
                // delete the old file before writing the new one
                context.deleteFile(fileName);
                // MODE_PRIVATE keeps the file readable only by this app; because the old copy is
                // already gone, a failed write leaves no data under this name.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            } else
            // file name is a full path on external storage
            {
                File file = new File(fileName);
                file.delete();
                // FileOutputStream throws if the parent directories do not exist, which is caught
                // below and reported as false.
                fos = new FileOutputStream(file);
            }
            // The whole object graph is written, so every reachable field must be Serializable or
            // writeObject throws and the method returns false.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.close();
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T loadData(final String fileName, boolean isSdcardFile) {
        T result;
        FileInputStream fis;
        try {
            if (!isSdcardFile) {
                fis = context.openFileInput(fileName);
            } else {
                fis = new FileInputStream(new File(fileName));
            }
            ObjectInputStream oin = new ObjectInputStreamWithLoader(fis, context.getClassLoader());
            // The cast to T is unchecked and erased, so a wrong stored type surfaces as
            // ClassCastException at the caller's assignment, not here.
            result = (T) oin.readObject();
            oin.close();
            fis.close();
        } catch (Exception e) {
            // Any failure, such as a missing file, a changed class or a context not yet set, is
            // reported as null.
            result = null;
        }
        return result;
    }

    public synchronized void clearData(final String fileName) {
        // A name containing the path separator is treated as an absolute external path, matching
        // the isSdcardFile branch; plain names are private files and are skipped when init has not
        // run.
        if (fileName != null && fileName.indexOf(File.separatorChar) >= 0) {
            new File(fileName).delete();
        } else if (context != null) {
            context.deleteFile(fileName);
        }
    }

    private static class ObjectInputStreamWithLoader extends ObjectInputStream {

        ClassLoader loader;

        public ObjectInputStreamWithLoader(InputStream in, ClassLoader l) throws IOException {
            super(in);
            this.loader = l;
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass classDesc) throws IOException, ClassNotFoundException {

            Class<?> retval = null;
            try {
                // Default resolution is tried first; only if it throws is the class loaded by name
                // from the supplied loader without running its static initializers, and a failure
                // there propagates to loadData, which returns null.
                retval = super.resolveClass(classDesc);
            } catch (ClassNotFoundException e) {
                // do nothing
            }

            if (retval == null) {
                String cname = classDesc.getName();
                retval = Class.forName(cname, false, loader);
            }
            return retval;
        }
    }
}
