/*
 * Process-wide store that writes objects with Java serialization to files. Files go in app-private
 * internal storage by name, or to a file path when the sd-card flag is set. The Context from init
 * is needed before any read or write. LocalData's save, load and delete route through save,
 * loadData and delete, and every public instance method locks the single instance so file
 * operations do not interleave.
 */
package com.base.tools;

import android.content.Context;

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

public class LocalStorage {	
	private Context context;
	
	public static String appDir = "/norveno";
	public static String imageDir = "/image";
	
	public static boolean writeFile(File file, String md5)
	{
		// Returns what Md5Util.verifyMd5 reports for this digest and file; nothing is written
		// here.
		return Md5Util.verifyMd5(md5, file);
	}
	
	private static LocalStorage instance;

	/**
	 * @return the instance
	 */
	public static synchronized LocalStorage getInstance() {
		if( instance == null ) 
		{
			instance = new LocalStorage();
		}
		return instance;
	}

    public void init(Context context)
    {
        this.context = context;
    }
	
	public synchronized boolean save(LocalData<?> data) {
		// Null data gives false. Otherwise the data's own file name and storage flag decide the
		// target.
		return data != null && writeObject(data, data.getLocalFileName(), data.isSdCardData());
	}
	
	public synchronized <T extends Serializable> LocalData<T> loadData(LocalData<T> example) {
		if (example == null) {
			return null;
		}
		
		Object loaded = readObject(example.getLocalFileName(), example.isSdCardData());
		return (LocalData<T>) loaded;
	}

	public synchronized void delete(LocalData<?> data) {
		if (data != null) {
			if (data.isSdCardData()) {
				// For sd-card data the file name is used as a path.
				new File(data.getLocalFileName()).delete();
			} else {
				deleteFile(data.getLocalFileName());
			}
		}
	}

	/**
	 * 写对象
	 */
	public synchronized boolean writeObject(Object obj, String filename) {
		return writeObject(obj, filename, false);
	}
	
	public synchronized <T> T readObject(String filename) {
		return readObject(filename, false);
	}
	
	public synchronized boolean writeObject(Object obj, String filename, boolean sdCard) {
		boolean result = false;
		try {
			FileOutputStream os;
			if(!sdCard)
			{
				// The old file is removed before reopening. Any exception, including a null
				// context before init, is printed and gives false.
				context.deleteFile(filename);
				os = context.openFileOutput(filename , Context.MODE_PRIVATE);
			}
			else
			{
				File file = new File(filename);
				file.delete();
				os = new FileOutputStream(file);
			}

			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(obj);
			oos.close();
			os.close();

			result = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * 读对象
	 */
	public synchronized <T> T readObject(String filename, boolean sdCard) {
		T obj;

		try {
			FileInputStream is;
			if(!sdCard)
			{
				is = context.openFileInput(filename);
			}
			else
			{
				is = new FileInputStream(new File(filename));
			}
			// Reads through a stream that falls back to the app's class loader so the app's own
			// classes resolve.
			ObjectInputStream ois = new ClassLoaderObjectInputStream(is, context.getClassLoader());

			obj = (T) ois.readObject();
			ois.close();
			is.close();
		} catch (Exception ex) {
			// Any failure, such as a missing file, an unresolvable class or a null context, gives
			// null without printing.
			obj = null;
		}

		return obj;
	}
	
	private static class ClassLoaderObjectInputStream extends ObjectInputStream {

		ClassLoader classLoader;

		public ClassLoaderObjectInputStream(InputStream is, ClassLoader classLoader) throws IOException {
			super(is);
			this.classLoader = classLoader;
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass osClass) throws
				IOException, ClassNotFoundException {
			Class<?> c = null;
			try {
				// Default resolution comes first. A ClassNotFoundException is swallowed and the
				// name retried with the given loader, whose own failure propagates and becomes
				// null in readObject.
				c = super.resolveClass(osClass);
			} catch (ClassNotFoundException e) {
			}

			if (c == null) {
				c = Class.forName(osClass.getName(), false, classLoader);
			}
			return c;
		}
	}

	/**
	 * 删除文件
	 */
	public synchronized void deleteFile(String filename) {
		// Skipped silently if init has not supplied a context.
		if(context != null)
		{
			context.deleteFile(filename);
		}
	}
}
