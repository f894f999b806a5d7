package com.quarito.app.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.quarito.app.rlfr.login.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Volley image cache with two tiers: an in-memory LRU and PNG files in "/.bi600/" on external
 * storage, named by the URL's MD5 and its last path segment.
 */
public class BitmapCache implements ImageLoader.ImageCache {
	// 单例类
    private static BitmapCache m_instance = null;
    private LruCache<String, Bitmap> cache = null;
    private BitmapCache() {
       // The limit counts bytes because sizeOf returns bytes: 8 * 1024 * 1024 = 8,388,608. One
       // 1080x1920 ARGB_8888 bitmap takes 4320 * 1920 = 8,294,400 and nearly fills it.
       cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
               // 重写此方法来衡量每张图片的大小，默认返回图片数量。
		        return value.getRowBytes() * value.getHeight();
            }
        };
	}
    /**
     * 返回单例类
     * @return
     */
    public static BitmapCache getInstance() {
		try {
			if (null == m_instance) {
				m_instance = new BitmapCache();
			}
			synchronized(m_instance) {
				return m_instance;
			}
		} catch (Exception e) {
			e.printStackTrace();
			synchronized(m_instance) {
				return m_instance;
			}
		}
	}
  @Override
  public Bitmap getBitmap(String url) {
	  // A file on disk takes precedence over the memory entry.
	  if (getNBitmap(url)!=null) {
		return getNBitmap(url);
	}else {
           return cache.get(url);
	}
       
  }

@Override
  public void putBitmap(String url, Bitmap bitmap) {
	  // The file is written only if neither tier holds the URL, but memory is always updated.
	  if (getBitmap(url)==null) {
		saveNBitmap(url, bitmap);
	}
	  cache.put(url, bitmap);
    
  }
/**
 * 将图片以url中的文件名保存到sd卡上
 */
public  void saveNBitmap(String urlString,Bitmap bitmap) {
    File f = new File(getSDPath()+findBitmapName(urlString));
        FileOutputStream fOut = null;
    try {
        fOut = new FileOutputStream(f);
        // PNG is lossless, so the quality value 50 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, fOut);
    } catch (FileNotFoundException e) {
        e.printStackTrace();
    }
    if (fOut != null) {
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
 }
public Bitmap getNBitmap(String urlString) {
	String sdpath = getSDPath()+ findBitmapName(urlString);
    Bitmap bitmap = null ;
    File file = new File(sdpath);
    if (file.exists()) {
    	bitmap = BitmapFactory.decodeFile(sdpath);
	}    
    return bitmap;
 }
public String  getBitmapPath(String urlString) {
	String sdpath = getSDPath()+ findBitmapName(urlString);
    return  sdpath;
 }
/**
 * The MD5 of the whole URL, then "_" and the URL's last segment, so "a/x.png" and "b/x.png" get
 * files of their own. Without any slash the whole string is the segment.
 */
public String  findBitmapName(String urlString) {
	   int lastSlashIndex = 0;
	   for (int i = urlString.length()-1; i>=0; i--) {
		   if (urlString.charAt(i) =='/') {
			lastSlashIndex = i;
			break;
		}
	   }
       // the string after the last slash ends the file name
	   lastSlashIndex++;
       String bitmapName = MD5Util.encrypt(urlString) + "_" + urlString.substring(lastSlashIndex);
    return  bitmapName;
 }
 /**
  * mkdir creates only the last directory level and its result is ignored. The returned path always
  * ends with a slash.
  */
 private String getSDPath(){
      File sdDir = Environment.getExternalStorageDirectory();//获取根目录
      try {
          File file = new File(sdDir.toString()+"/.bi600/");
          if (!file.exists()) {
              file.mkdir();
          }
      }
      catch (Exception e) {
      }
      return sdDir.toString()+"/.bi600/";
    } 
}
