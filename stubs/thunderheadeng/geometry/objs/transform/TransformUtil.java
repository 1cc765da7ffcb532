// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs.transform;

import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

public class TransformUtil
{
  public static final ITransform IDENTITY = IdentityXform.INSTANCE;

  public static ITransform translate(double x, double y, double z)
  {
    Matrix4d matrix = new Matrix4d();
    matrix.set(new Vector3d(x, y, z));
    return new MatrixXform(matrix);
  }

  // A rotation by radians about the axis through the origin.
  public static ITransform rotate(double ax, double ay, double az, double radians)
  {
    Matrix4d matrix = new Matrix4d();
    matrix.set(new AxisAngle4d(ax, ay, az, radians));
    return new MatrixXform(matrix);
  }

  public static ITransform scale(double x, double y, double z)
  {
    return new MatrixXform(new Matrix4d(x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0, 0, 0, 0, 1));
  }
}
