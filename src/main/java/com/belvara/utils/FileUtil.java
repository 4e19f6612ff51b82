/*
 * Resolves app storage directories, writes bitmaps to files and copies files, reporting errors
 * through logs and return values instead of exceptions. getPictureDirectory builds on
 * getAppStoragePath, which prefers external app storage and falls back to internal storage.
 */
package com.belvara.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtil {

	public static String getAppStoragePath(Context ctx) {
		// External app files are used only when storage is mounted and getExternalFilesDir returns
		// a directory; otherwise the internal files directory is returned.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file=ctx.getExternalFilesDir(null);
			if(file!=null)
				return file.getAbsolutePath();
		}
		return ctx.getFilesDir().getAbsolutePath();
	}
	
	public static String getPictureDirectory(Context ctx) {
		String pictureDirectory = getAppStoragePath(ctx) + File.separator + "picture";
		File file=new File(pictureDirectory);
		// The directory is created on first use, so callers can write into the returned path right
		// away.
		if(!file.exists())
			file.mkdirs();
		return pictureDirectory;
	}
	
	public static String getPublicPicturesPath(Context ctx) {
		// A null public directory falls back to the app's internal files directory.
		File file=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return file!=null?file.getAbsolutePath():ctx.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 把Bitmap保存到文件
	 */
	public static void saveBitmap(String filePath, Bitmap bitmap) {
		// PNG is lossless, so the quality of 90 passed here has no effect on the output.
		saveBitmap(new File(filePath), bitmap, 90, CompressFormat.PNG);
	}
	
	/**
	 * 把Bitmap保存到文件
	 */
	public static void saveBitmap(File file, Bitmap bitmap, int quality, CompressFormat format) {
		// A null bitmap writes nothing and creates no file.
		if(bitmap!=null){
			try {
				// The stream is flushed only when compress succeeds, and always closed.
				FileOutputStream out = new FileOutputStream(file);
				try {
					if(bitmap.compress(format, quality, out)) {
						out.flush();
					}
				} finally {
					out.close();
				}
			} catch (FileNotFoundException e) {
				Logger.logError("saveBitmap 1 : " + e.toString());
			} catch (IOException e) {
				Logger.logError("saveBitmap 2 : " + e.toString());
			}
		}
	}
	
	/**
	 * Copies the file through FileChannel.transferTo. It returns false on any IOException, and in
	 * that case the opened streams are still closed.
	 */
	static public boolean copyFile(File src, File dst) {  
        // Stays true unless an IOException is caught, including one raised while opening src or
        // dst.
        boolean status=true;
    	try {   
            FileInputStream in = new FileInputStream(src);  
            try {
                FileOutputStream out = new FileOutputStream(dst);  
                try {
                    FileChannel inChannel=in.getChannel();
                    FileChannel outChannel=out.getChannel();
                    long size=inChannel.size();
                    inChannel.transferTo(0, size, outChannel);
                    // The channels are closed before the streams. The finally blocks still close
                    // both streams when transferTo throws.
                    inChannel.close();
                    outChannel.close();
                } finally {
                    out.close();  
                }
            } finally {
                in.close();  
            }
        } catch (IOException e) {  
        	status=false;
            e.printStackTrace();  
        }  
    	return status;
    }
	
}
