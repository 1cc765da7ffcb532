/*
 * Gives zero-based indexed reads of the array it was given.
 */
package eltabex.io.fds;

public class FDSArray<T>
{
  private final T[] d_values;

  public FDSArray(T[] values)
  {
    d_values = values;
  }

  public T get(int index)
  {
    return d_values[index];
  }
}
