// Stand-in for the geometry library's class of this name: an affine transform.
package thunderheadeng.geometry.objs.transform;

import javax.vecmath.Matrix4d;

public interface ITransform
{
  Matrix4d getMatrix();

  boolean isIdentity();

  // This transform after other: the matrix this x other.
  ITransform concatenate(ITransform other);
}
