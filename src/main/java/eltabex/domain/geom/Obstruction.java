/*
 * Holds one obstruction: an ID, a geometry node carrying both shape and transform, its surfaces,
 * option bits and the FDS text no parser read. Only the options and that text can be set after
 * construction.
 */
package eltabex.domain.geom;

import java.util.Arrays;
import java.util.Set;
import java.util.function.Predicate;

import eltabex.Intl;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.node.IGeomNode;

public class Obstruction
{
  // FDS surfaces that only a vent may use.
  private static final Set<String> VENT_ONLY = Set.of("OPEN", "MIRROR", "PERIODIC");

  private final String d_id;
  private final IGeomNode d_node;
  private final Surface[] d_surfs;
  private int d_options;
  /**
   * Stays empty until setFDSText is called, so toString then prints "FDS text []".
   */
  private String d_fdsText = "";

  public Obstruction(String id, IGeomNode node, Surface[] surfs)
  {
    d_id = id;
    d_node = node;
    d_surfs = surfs;
  }

  public static Predicate<Surface> getSurfaceFilter()
  {
    // Refuses OPEN, MIRROR and PERIODIC by ID, and AFDSObjParser.getSurfaceSafe swaps a refused
    // surface for INERT with a warning.
    return surf -> !VENT_ONLY.contains(surf.getID());
  }

  public void setOptions(int bits, boolean on)
  {
    // Changes only the given bits: with options 0b101, setOptions(0b100, false) leaves 0b001.
    d_options = on ? d_options | bits : d_options & ~bits;
  }

  public IGeomNode getNode()
  {
    return d_node;
  }

  public Surface[] getSurfaces()
  {
    return d_surfs;
  }

  // FDS text of the record's fields that no parser read, kept as given.
  public void setFDSText(String text)
  {
    d_fdsText = text;
  }

  @Override
  public String toString()
  {
    return String.format(Intl.intl("%s: %s, transform %s, surfaces %s, FDS text [%s]"), d_id,
        d_node.getGeometry(), d_node.getTransform(), Arrays.toString(d_surfs), d_fdsText);
  }
}
