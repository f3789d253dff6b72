/*
 * Fetches an image over HTTP on a new thread and hands the decoded Bitmap to a callback.
 * getBitmapFromNetwork starts the thread. getBitmapFromUrl opens a GET connection, buffers the
 * whole body through getBytes, then decodes it.
 */
package com.zenrefen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SDKFunction {
		   public interface ImageViewCallback{
				public void imageViewCallBack(Bitmap bitmap);
		    }
		    
		   /**
		    * Returns at once, and the callback runs on the new background thread, not the
		    * caller's. The callback is skipped when decoding yields null, and IO errors are only
		    * printed.
		    */
		   public static void getBitmapFromNetwork (final String url,final ImageViewCallback callback) throws Exception{
		       new Thread(){
		           public void run(){
		        	   super.run();
		        	   try{
		        	   Bitmap bitmap = getBitmapFromUrl(url);
		        	   if(bitmap!=null){
		        		  callback.imageViewCallBack(bitmap);
		        	   }
		        	   }catch(IOException e){
		        		   e.printStackTrace();
		        	   }
		           }
		       }.start();
		   }
		   
		   private static Bitmap getBitmapFromUrl(String urlString) throws IOException {
			   	  URL url = new URL(urlString);
		          HttpURLConnection urlConnection=(HttpURLConnection) url.openConnection();
		          // The stream and the connection are let go whether the read succeeds or not.
		          try {
		              urlConnection.setRequestMethod("GET");
		              // Limits the connect phase to 5000 ms.
		              urlConnection.setConnectTimeout(5000);
		              urlConnection.connect();
		              InputStream inputStream = urlConnection.getInputStream();
		              try {
		                  byte bt[] = getBytes(inputStream);
		                  // decodeByteArray returns null for bytes that are not a supported image,
		                  // and the caller treats that as no result.
		                  return BitmapFactory.decodeByteArray(bt, 0, bt.length);
		              } finally {
		                  inputStream.close();
		              }
		          } finally {
		              urlConnection.disconnect();
		          }
			}
		   
		   private static byte[] getBytes(InputStream inputStream) throws IOException {
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				final byte buffer[] = new byte[1024];
				int len = 0;
				// Reads up to 1024 bytes per pass until end of stream, so the whole body is held
				// in memory before decoding.
				while ((len = inputStream.read(buffer, 0, 1024)) != -1) {
					outputStream.write(buffer, 0, len);
					outputStream.flush();
				}
				return outputStream.toByteArray();
			}
}
