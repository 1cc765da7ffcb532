// Stand-in for the geometry library's class of this name.
package thunderheadeng.geometry.objs;

public interface IGeom
{
}
