// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs.node;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.transform.ITransform;

public interface IGeomNode
{
  ITransform getTransform();

  IGeom getGeometry();
}
