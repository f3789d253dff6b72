/*
 * Creates a CrystalCamera folder under the public DCIM directory and writes files into it.
 * DIRECTORY is fixed when the class loads and ends with a separator. That lets it serve directly
 * as the path argument of write2SDFromInput(), which streams an input into a new file there.
 */
package com.zenrefen.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKFileUtils {
	    public static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
	            .toString();
	    public static final String DIRECTORY = DCIM
	            + File.separator
	            + "CrystalCamera" + File.separator;
	    
	    /**
	     * Does nothing if the folder already exists, and any exception is printed rather than
	     * thrown.
	     */
	    public static void createDir(){
	    	try {
	            File file = new File(DIRECTORY);
	            if (!file.exists()) {
	                file.mkdirs();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	
	 /**
	  * path is joined to fileName without a separator, so it must end with one, as DIRECTORY does.
	  * The caller owns input, and it is never closed here. A copy cut short by an error is
	  * removed and null returned.
	  */
	 public static File write2SDFromInput(String path,String fileName, InputStream input) 
	    { 
	        OutputStream output = null; 
	        File file = null;
	        try{ 
	        	file = new File(path + fileName);
	        	// An existing file is returned untouched and input is left unread, so a name
	        	// already on disk is never overwritten.
	        	if(file.exists()){
	                return file;
	            }
	            File dir = new File(path); 
	            if(!dir.exists()){ 
	            	dir.mkdirs(); 
	            } 
	        	 
	        	file.createNewFile(); 
	            output = new FileOutputStream(file); 
	            // Copies at most 4096 bytes per pass until read returns -1, so a 10,000-byte input
	            // needs at least three passes.
	            byte[] buffer = new byte[4 * 1024];
	            int count;   
	            while((count = input.read(buffer)) != -1)   
	            {   
	                output.write(buffer, 0, count);   
	            }   
	            output.flush();   
	        } 
	        catch(IOException e) 
	        { 
	        	e.printStackTrace(); 
	        	file.delete();
	        	file = null;
	        } 
	        finally 
	        { 
	            // The output is closed whether the copy succeeded or not, and a failed close is
	            // only printed.
	            try 
	            { 
		            if(output != null){
		                output.close();
		            }
		        } 
	            catch(IOException e) 
	            { 
	            	e.printStackTrace(); 
	            }
	        } 
	        return file;
	    }
}
