/*
 * Creates the value once via create(), locked on this, then returns the cached result.
 */
package com.common;

public abstract class LazyValue<T>
{
  private T value = null;
  
  protected abstract T create();
  
  public final T getValue()
  {
    synchronized (this)
    {
      if (this.value == null) {
        this.value = create();
      }
      return value;
    }
  }
}
