// Stand-in for the geometry library's class of this name.
package thunderheadeng.units;

public class UnitDouble
{
  private final double d_value;
  private final Unit d_unit;

  public UnitDouble(double value, Unit unit)
  {
    d_value = value;
    d_unit = unit;
  }

  public double get(Unit unit)
  {
    return d_value * d_unit.d_base / unit.d_base;
  }
}
