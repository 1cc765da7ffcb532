// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry;

import javax.vecmath.Vector3d;

public class Util3D
{
  // Normalises v and returns its former length; a length not above tol gives 0 and leaves v.
  public static double safeNormalize(Vector3d v, double tol)
  {
    double length = v.length();
    if (length <= tol)
      return 0;
    v.scale(1 / length);
    return length;
  }
}
