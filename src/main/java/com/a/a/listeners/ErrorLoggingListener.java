/*
 * Logs each error callback of interface b: every handler writes the exception message to the
 * Android error log under one fixed tag and prints the stack trace, ignoring the Object argument.
 * Being abstract, it is only used through subclasses.
 */
package com.a.a.listeners;

import android.util.Log;

import com.a.a.b;
import com.a.a.h;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class ErrorLoggingListener
  implements b
{
  /**
   * The handlers for h, FileNotFoundException, IOException and MalformedURLException differ only
   * in their parameter type.
   */
  public void a(h paramh, Object paramObject)
  {
    Log.e("Facebook", paramh.getMessage());
    paramh.printStackTrace();
  }
  
  public void a(FileNotFoundException paramFileNotFoundException, Object paramObject)
  {
    Log.e("Facebook", paramFileNotFoundException.getMessage());
    paramFileNotFoundException.printStackTrace();
  }
  
  public void a(IOException paramIOException, Object paramObject)
  {
    Log.e("Facebook", paramIOException.getMessage());
    paramIOException.printStackTrace();
  }
  
  public void a(MalformedURLException paramMalformedURLException, Object paramObject)
  {
    Log.e("Facebook", paramMalformedURLException.getMessage());
    paramMalformedURLException.printStackTrace();
  }
}
