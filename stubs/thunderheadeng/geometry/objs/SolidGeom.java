// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs;

public class SolidGeom implements IGeom
{
  private final Mesh d_mesh;

  public SolidGeom(Mesh mesh)
  {
    d_mesh = mesh;
  }

  public Mesh getMesh()
  {
    return d_mesh;
  }

  @Override
  public String toString()
  {
    return d_mesh.toString();
  }
}
