/*
 * Saves bitmaps to image files and offers small file helpers for screenshots. getSaveFilePath
 * builds a path under /sdcard/screenshots/ and creates that folder, and getCurrentDate gives a
 * timestamp string. save writes a bitmap as PNG. saveBitmap shrinks a bitmap through JPEG
 * compression and power-of-two downsampling, then writes it. Callers share one instance through
 * getInstance, and the class holds no per-call state.
 */
package com.mirono.epg.player.mobile.screenshot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mirono.epg.player.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 描述：用于保存截屏  等一些其他的功能性辅助	
 */
public class FileUtils {
	/**
	 * Holds the single instance that getInstance creates on first use.
	 */
	public static FileUtils utils;
	private String TAG = FileUtils.class.getName();
	public static final String FOLDERNAME="screenshots";
	
	/**
	 * The first null check skips the lock once the instance exists; the second check, inside the
	 * lock, stops a thread that waited on the lock from creating a second instance.
	 */
	public static FileUtils getInstance() {
		if(utils == null) {
			synchronized (FileUtils.class) {
				if(utils == null) {
					utils = new FileUtils();
				}
			}
		}
		return utils;
	}

	/**获取当前的时间  用于截屏 临时文件的保存名称
	 * 获取当原的时间
	 * @return
	 */
	public String getCurrentDate() {
		// Gives a 14-digit string from year down to second in the default time zone, so two calls
		// in the same second return the same text.
		SimpleDateFormat  df = new SimpleDateFormat("yyyyMMddHHmmss");
		return df.format(new Date());
	}
	/**
	 * 保存的格式化为/sdcard/screenshots/名称的MD5.jpg
	 */
	public String getSaveFilePath(String urlPath) {
		String ext = ".jpg";
		// The path is fixed and absolute, and the same path is returned whether or not mkdirs
		// succeeds.
		String savePath="/sdcard/"+ FOLDERNAME +"/";
		File file = new File(savePath);
		if(!file.exists()) {
			file.mkdirs();
		}
		// The file name is MD5.getMD5 of urlPath followed by the .jpg extension.
		return savePath + MD5.getMD5(urlPath) + ext;
	}
	
	/**
	 * 判断文件是否存在
	 * @param filePath	文件的保存路径
	 * @return true 代表文件存在 ;反之文件不存在
	 */
	public boolean isExistFile(String filePath) {
		boolean isExist = false;
		
		File file = new File(filePath);
		if(file.exists()) {
			isExist = true;
		}
		return isExist;
	}
	
	/**
	 * 删除文件
	 * @param filePath
	 * @return
	 */
	public boolean deleteFile(String filePath) {
		boolean isDel = false;
		File file = new File(filePath);
		// A missing file gives false, the same result as a delete that fails.
		if(file.exists()) {
			isDel = file.delete();
		}
		return isDel;
	}
	
	/**
	 * 保存截屏为bitmap 将Bitmap保存为本地的文件
	 * @param filePath 截图的保存路径
	 * @param bitmap
	 * @return 
	 */
	public boolean save(String filePath, Bitmap bitmap) {
		// Any existing file is removed first, so createNewFile starts from an empty file; the
		// result of delete is not checked.
		if(isExistFile(filePath)) {
			File oldFile = new File(filePath);
			oldFile.delete();
		}
		File file = new File(filePath);
		boolean isSave;
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, and Android ignores the quality value of 100 for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			
			isSave = true;
		} catch (IOException e) {
			isSave = false;
			e.printStackTrace();
		}
		return isSave;
	}
	
	
	/**保存 并 对图片进行质量压缩
	 * 保存bitmap
	 * @param bitmap
	 */
	public boolean saveBitmap(Bitmap bitmap, String filePath, final int size) {
		// The image is encoded as JPEG at quality 50, possibly re-encoded at 70, downsampled until
		// each side is at most size, and written as JPEG at quality 10; size must be at least 0
		// for the scale loop to end.
		boolean isSave = false;
		if(isExistFile(filePath)) {
			File oldFile = new File(filePath);
			oldFile.delete();
		}
		try {
			File cacheFile = new File(filePath);
			cacheFile.createNewFile();
			FileOutputStream out =new FileOutputStream(cacheFile);
			
			 // This value is used only when the first pass is too large, and then it becomes 70.
			 int quality = 80;
             ByteArrayOutputStream baos = new ByteArrayOutputStream();
             bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);//质量压缩方法，这里以50的质量压缩，把压缩后的数据存放到baos中
             
             // With integer division the retry needs at least 101*1024 = 103424 bytes; for
             // example, 150 KB becomes 150 > 100 and is re-encoded once at quality 70, because
             // this is an if and not a loop.
             if(baos.toByteArray().length > 0
            		 && baos.toByteArray().length / 1024 > 100) {
            	 baos.reset();
            	 quality -= 10;
            	 bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            	 Log.d(TAG, "循环质量压缩");
             }
	          
	       //创建一个新的ByteArrayInputStream类对象ByteArrayInputStream(byte[] buf)
             ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());  //把压缩后的数据baos存放到ByteArrayInputStream中
            //创建BitmapFactory.Options实例options
             BitmapFactory.Options options = new BitmapFactory.Options();
             //设置只记载图片大小的参数
             options.inJustDecodeBounds = true;
             // The bounds-only decode fills outWidth and outHeight without allocating pixels;
             // reset rewinds the stream to byte 0 so the full decode below reads the whole buffer
             // again.
             BitmapFactory.decodeStream(isBm, null, options);
             isBm.reset();
             // Example with size 480 and a 1920x1080 image: 1920>>0 and 1920>>1 are above 480,
             // 1920>>2 = 480 is not, and 1080>>2 = 270, so scale stops at 2.
             int scale = 0;
             while(options.outWidth>>scale  > size
            		 || options.outHeight>>scale > size)
                  scale++;
             // With scale 2 this gives 4, so the example decodes to 480x270.
             options.inSampleSize = 1 << scale;//设置采样率,options.inSampleSize是一个int类型,这个表示压缩的倍率.例如,如果它的值是4,那么长和宽分别为原来的1/4,大小为原来的1/16.
             options.inJustDecodeBounds = false;//不只记载大小不分配内存
             //decodeStream(ByteArrayInputStream is, Rect outPadding, BitmapFactory.Options opts)创建位图Bitmap对象
             Bitmap bm = BitmapFactory.decodeStream(isBm, null, options);
             // The file receives only bm's JPEG output at quality 10, collected in baos first.
             baos.reset();
             bm.compress(Bitmap.CompressFormat.JPEG, 10, baos);
             out.write(baos.toByteArray());
             out.flush();
	         out.close();
             isSave = true;
             Log.d(TAG, "已经保存");
		} catch (FileNotFoundException e) {
			isSave = false;
			Log.e(TAG, e.getMessage() + "保存失败!");
		}catch (IOException e) {
			isSave = false;
			Log.e(TAG, e.getMessage() + "保存失败!");
		}
		return isSave;
	}
}
