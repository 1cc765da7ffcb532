package eltabex.domain.boundcond.surf;

/**
 * An FDS SURF, by its ID.
 */
public class Surface
{
  private final String d_id;

  /**
   * Two Surfaces with one ID are unequal; FDS6ParsingInfo.getSurface shares one per ID.
   */
  public Surface(String id)
  {
    d_id = id;
  }

  public String getID()
  {
    return d_id;
  }

  @Override
  public String toString()
  {
    return d_id;
  }
}
