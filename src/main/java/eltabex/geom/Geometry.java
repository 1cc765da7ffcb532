package eltabex.geom;

import thunderheadeng.units.Unit;

public class Geometry
{
  // The model's length and angle units.
  public static final Unit LU = Unit.METER;
  public static final Unit AU = Unit.RADIAN;
}
