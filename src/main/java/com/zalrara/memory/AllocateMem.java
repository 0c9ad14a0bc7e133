/*
 * Applies temporary memory pressure by allocating native chunks until they total about a given
 * fraction of the memory the system reports as available, then freeing them all. Callers get the
 * singleton from getInstance and call pressurizedMem; each call posts one job to a worker thread,
 * where jobs run one after another. The native methods from the library loaded at class
 * initialisation allocate, fill and free the chunks.
 */
package com.zalrara.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class AllocateMem {


  private static AllocateMem mInstance;
  private static HandlerThread mHandlerThread;
  private static Handler mWorkerHandler;

  private static double PRESSURE_PERCENTAGE = 0.95;

  static {
    System.loadLibrary("native-lib");
  }

  private AllocateMem(){
    //Nothing to do...
  }

  private long getCurFreeMem(Context context){
    long memoryBytes = 1;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am != null) {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
      memoryBytes = mi.availMem;
    }
    return  memoryBytes;
  }

  public synchronized static AllocateMem getInstance() {
    if (null == mInstance){
      mInstance = new AllocateMem();
    }
    return mInstance;
  }

  /**
   * Not synchronized; the first call starts the thread, and the static fields keep one looper for
   * all later jobs.
   */
  private Handler getWorkerHandler(){
    if (null == mHandlerThread) {
      mHandlerThread = new HandlerThread(this.getClass().getName());
      mHandlerThread.start();
      mWorkerHandler = new Handler(mHandlerThread.getLooper());
    }
    return mWorkerHandler;
  }

  private void pressurizedMemInner(Context context, double percentage){
    // chunkNum is a double, so a fraction rounds up: 2.3 allocates at 2.3, 1.3 and 0.3, giving
    // three chunks.
    double chunkNum = (getCurFreeMem(context) * percentage) / getChunkByteSize();
    List<Long> chunkPtrList = new ArrayList<>();
    while (chunkNum > 0) {
      long addr = allocateAndFillChunk();
      // A zero address means the native allocation failed, so allocation stops and only the chunks
      // already obtained are freed.
      if (0 != addr) {
        chunkPtrList.add(addr);
      } else {
        break;// out of memory
      }
      chunkNum--;
    }

    // free memory after high memory pressurize
    while (chunkPtrList.size() > 0) {
      Long addr = chunkPtrList.remove(0);
      freeChunk(addr);
    }
  }

  native long allocateAndFillChunk();
  native void freeChunk(long addr);
  native long getChunkByteSize();

  public void pressurizedMem(Context context){
    pressurizedMem(context, PRESSURE_PERCENTAGE);
  }

  /**
   * percentage is a fraction of available memory, such as the default 0.95.
   */
  public void pressurizedMem(final Context context, final double percentage){
    getWorkerHandler().post(new Runnable() {
      @Override
      public void run() {
        pressurizedMemInner(context, percentage);
      }
    });
  }

}
