// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs.transform;

import javax.vecmath.Matrix4d;

public class MatrixXform implements ITransform
{
  private final Matrix4d d_matrix;

  public MatrixXform(Matrix4d matrix)
  {
    d_matrix = matrix;
  }

  @Override
  public Matrix4d getMatrix()
  {
    return new Matrix4d(d_matrix);
  }

  @Override
  public boolean isIdentity()
  {
    Matrix4d identity = new Matrix4d();
    identity.setIdentity();
    return d_matrix.equals(identity);
  }

  @Override
  public ITransform concatenate(ITransform other)
  {
    Matrix4d product = getMatrix();
    product.mul(other.getMatrix());
    return new MatrixXform(product);
  }

  @Override
  public String toString()
  {
    return isIdentity() ? "identity" : d_matrix.toString().trim().replace("\n", "; ");
  }
}
