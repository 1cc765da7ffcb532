// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs;

public class EmptyGeom implements IGeom
{
  public static final EmptyGeom INSTANCE = new EmptyGeom();

  @Override
  public String toString()
  {
    return "0 vertices, 0 faces";
  }
}
