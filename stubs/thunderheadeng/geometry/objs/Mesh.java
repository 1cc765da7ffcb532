// Stand-in for the geometry library's class of this name: a triangle mesh.
package thunderheadeng.geometry.objs;

import javax.vecmath.Point3d;

public class Mesh
{
  private final Point3d[] d_verts;
  private final int[] d_indices;
  private final byte d_flags;

  public Mesh(Point3d[] verts, int[] indices, byte flags)
  {
    d_verts = verts;
    d_indices = indices;
    d_flags = flags;
  }

  public Point3d[] getVertices()
  {
    return d_verts;
  }

  public int[] getIndices()
  {
    return d_indices;
  }

  @Override
  public String toString()
  {
    return d_verts.length + " vertices, " + d_indices.length / 3 + " faces";
  }
}
