// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs.node;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.transform.ITransform;

public class GeomNodeUtil
{
  public static IGeomNode newNode(ITransform xform, IGeom geom, Elements elems)
  {
    return new IGeomNode()
    {
      @Override
      public ITransform getTransform()
      {
        return xform;
      }

      @Override
      public IGeom getGeometry()
      {
        return geom;
      }
    };
  }
}
