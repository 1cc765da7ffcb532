// Stand-in for the geometry library's class of this name.
package thunderheadeng.util;

public class Pair<A, B>
{
  public final A v1;
  public final B v2;

  public Pair(A a, B b)
  {
    v1 = a;
    v2 = b;
  }
}
