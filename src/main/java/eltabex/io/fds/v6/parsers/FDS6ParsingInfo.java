package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;

/**
 * What the parsers of one FDS file share: its path, its surfaces, the objects made and the
 * warnings.
 */
public class FDS6ParsingInfo
{
  private final String d_fdsFile;
  /**
   * One Surface per ID, shared by every parser of the file, so identity comparison finds equal
   * surfaces.
   */
  private final Map<String, Surface> d_surfaces = new HashMap<>();
  private final List<Obstruction> d_objects = new ArrayList<>();
  private final List<String> d_warnings = new ArrayList<>();

  public FDS6ParsingInfo(String fdsFile)
  {
    d_fdsFile = fdsFile;
  }

  public String getParsingFile()
  {
    return d_fdsFile;
  }

  // The surface with this ID, made on first use.
  public Surface getSurface(String id)
  {
    // Any ID, even one that no record defines, gives a Surface; a null ID gives a Surface with a
    // null ID.
    return d_surfaces.computeIfAbsent(id, Surface::new);
  }

  public List<Obstruction> getObjects()
  {
    // The live list, which the parsers add to.
    return d_objects;
  }

  public List<String> getWarnings()
  {
    // The live list; parsers and FDS6Reader append in the order they find problems.
    return d_warnings;
  }
}
