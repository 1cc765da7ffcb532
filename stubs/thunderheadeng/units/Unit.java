// Stand-in for the geometry library's class of this name.
package thunderheadeng.units;

public enum Unit
{
  METER(1), RADIAN(1), DEGREE(Math.PI / 180);

  // The size of one of this unit in its base unit (metre or radian).
  final double d_base;

  Unit(double base)
  {
    d_base = base;
  }
}
