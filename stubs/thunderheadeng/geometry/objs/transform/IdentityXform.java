// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs.transform;

import javax.vecmath.Matrix4d;

public class IdentityXform extends MatrixXform
{
  public static final IdentityXform INSTANCE = new IdentityXform();

  private IdentityXform()
  {
    super(new Matrix4d(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1));
  }
}
