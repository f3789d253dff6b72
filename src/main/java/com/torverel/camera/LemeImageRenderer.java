package com.torverel.camera;

import android.os.FileObserver;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Stack;

/**
 * Watches one folder for closed files ending in SOURCE_SUFFIX, queues them on a stack and renders
 * them one at a time on the thread that runs run().
 */
public class LemeImageRenderer implements  Runnable{
	
    final String TAG         = "LemeImageRenderer";
	public final static String SOURCE_SUFFIX         = "tmp";
	final static long RENDERER_THREAD_DELAY = 2000;
	private Stack<String> mFileList               = new Stack<String>();
	private boolean running                       = true;
	private SDCardListener mSDCardListener                = null;
	private final String PREFS_NAME = "com.torverel.camera.renderlist";
	
	private Object obj;
	
	public LemeImageRenderer(String listenerPath){
        
        if(listenerPath == null)
        	Log.e(TAG,"The listener path is null!");
        
        // Drops one trailing separator, e.g. "/sdcard/tmp/" becomes "/sdcard/tmp", because
        // SDCardListener adds its own separator before each file name.
        String lastChar = listenerPath.substring(listenerPath.length()-1);
        if(lastChar.equals(File.separator) == true)
        	listenerPath = listenerPath.substring(0, listenerPath.length()-1);
        
        scanUnfinishedTasks(listenerPath);
        // Must stay this: run() calls wait() on this while holding obj's lock, and onEvent() calls
        // notify() on obj.
        obj = this;
        //start scan tmp image file schedule
        mSDCardListener = new SDCardListener(listenerPath);  
        mSDCardListener.startWatching(); 
	}
	
	private void scanUnfinishedTasks(String filePath){
	}
	
	@Override 
    public void run() { 
        try { 
        	while(running){
        		boolean isEmpty = true;
        		// The queue is checked under obj's lock, so a file queued and notified after the
        		// check finds this thread already waiting.
        		synchronized(obj){
        			synchronized (mFileList) {
        				isEmpty = mFileList.isEmpty();
        			}
        			
        			if(isEmpty){
        				Log.d(TAG,"Thread is wait.........");
        				// Sleeps until onEvent() queues a file or killRendererThread ends the
        				// thread, and calls notify; continue then checks again.
        				if(running){
        					wait();
        				}
        				continue;
        			}
        		}
			
        		// Stack order, so the newest queued file is rendered first. The queue may have
        		// been emptied by killRendererThread since the check.
        		String strFile;
        		synchronized (mFileList) {
        			strFile = mFileList.isEmpty() ? null : mFileList.pop();
        		}
        		String destFile = null;
				if(strFile != null && strFile.length()>0){
					File sourceFile = new File(strFile);
					if(sourceFile.exists() == true){
						if(sourceFile.canWrite() == true){
							String path = sourceFile.getParent()+File.separatorChar;
							String  fileName = sourceFile.getName();
							int pos = fileName.lastIndexOf('.');
							// Needs a dot that is not the first character and has at least one
							// character after it, e.g. "img1.tmp" with pos 4 and length 8.
							if(pos > 0 && pos <= fileName.length()-2){
								String prefixName = fileName.substring(0,pos);
								// "/dir/img1.tmp" writes "/dir/img1.jpg" and reads its parameters
								// from "/dir/img1.dat".
								destFile = path+prefixName+".jpg";
								
								Log.i(TAG, "source file ="+strFile + " destFile="+destFile);
								RenderParam parameters = RenderParam.readParam(path+prefixName+".dat");
								if(parameters == null){
									// Without a readable .dat file the source is dropped, and the
									// delay below is skipped.
									continue;
								}else{
									// KEY_EFFECT_TYPE_NOTHING: no rendering, the source is just renamed
									if(parameters.getEffectType() == RenderParam.KEY_EFFECT_TYPE_NOTHING){
										File file = new File(destFile);
										boolean ret = sourceFile.renameTo(file);
										if(ret == false){
											Log.e(TAG, "save "+destFile+" failure!");
										}
									}else{
										native_newRendererWithFile(strFile, destFile, parameters);
									}
								}
							}
						}
						else{
							// not writable yet, queue it again
							mFileList.push(strFile);
							// Skips the delay, so the file is tried again at once.
							continue;
						}
					}
					
					if(running == false){
						return;
					}
				}
				
				// Waits 2000 ms after each file.
				Thread.sleep(RENDERER_THREAD_DELAY);
			}
        
        } catch(InterruptedException iex) { 
        	iex.printStackTrace();
        	Log.e(TAG, "accer a interrupt exception");
        } 
    }
	
	/**
	 * File layout is 4 ASCII decimal digits giving a length, then that many bytes of parameter
	 * text, e.g. "0012" followed by 12 bytes. Returns null when the name is null, the file is
	 * missing, or parsing throws; only close() can throw out of here.
	 */
	RenderParam parseParameterWithFile(String fileName) throws IOException{
		
		if(fileName == null){
			return null;
		}
		
		File file = new File(fileName);
		if(file.exists() == false){
			return null;
		}
		
		FileInputStream fIn = null;
		RenderParam parameters = null;
		try {
			fIn = new FileInputStream(file);
	
			byte[] paramLength = new byte[4];
			int res = fIn.read(paramLength, 0, paramLength.length);
			if(res > 0){
				int nParamLength = Integer.parseInt((new String(paramLength)));
				byte[] parameter = new byte[nParamLength];
				res = fIn.read(parameter, 0, parameter.length);
				if(res > 0){
					parameters = RenderParam.parserMap(new String(parameter), null);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fIn != null) {
				fIn.close();
			}
		}
		
		return parameters;
	}
	
	public void resumeRenderer(){
		running = true;
	}
	
	/**
	 * Stops watching, empties the queue and ends the thread that runs run().
	 */
	public void killRendererThread(){
		//kill the renderer thread
		running = false;
		mSDCardListener.stopWatching();
		synchronized (mFileList) {
			mFileList.removeAllElements();
        }
		synchronized (obj) {
			obj.notify();
		}
	}
	
	public void addFile(String filePath){
		if(filePath != null && filePath.length()>0){
			synchronized (mFileList) {
				mFileList.push(filePath);
            }
		}
	}
	
	public int getStackSize(){
		
		int nSizeOfStack = 0;
		if(mFileList != null){
			synchronized (mFileList) {
				 nSizeOfStack = mFileList.size();
			}
		}

		return nSizeOfStack;
	}
	
    // "native method" for Android
    private static native boolean native_newRendererWithData(byte[] data, RenderParam param, String outFile);
    private static native void native_newRendererWithFile(String srcFile, String destFile, RenderParam param); 
   
    public static void renderWithFile(String sourceFile, String outFile, RenderParam param){
    
    	native_newRendererWithFile(sourceFile, outFile, param);
    }
    
    public static boolean renderWithData(byte[] data, RenderParam param, String outFile){
    	return native_newRendererWithData(data, param, outFile);
    }
    
    public class SDCardListener extends FileObserver {
    	
    	private String mPath;
        public SDCardListener(String path) {
            super(path);
            mPath = path;
        }
        
        @Override
        public void onEvent(int event, String fileName) {
            switch(event) {
            case FileObserver.CLOSE_WRITE:
            	// Matched as a suffix, so any name ending in "tmp" is queued. CLOSE_WRITE fires
            	// once the writer closes the file.
            	if(fileName.endsWith(LemeImageRenderer.SOURCE_SUFFIX)) 
            	{
            		String strFile = mPath + File.separator + fileName;
            		Log.d(TAG, strFile + " is added!");

            		addFile(strFile);
            		synchronized (obj) { 
            			obj.notify();
            		} 
            	}
            	break;
            	
		    	default:
		    	
		    	break;
            }
        }
    }
}
