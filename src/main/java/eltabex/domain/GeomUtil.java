package eltabex.domain;

import java.util.Arrays;

import eltabex.domain.boundcond.surf.Surface;

public class GeomUtil
{
  // Where every face has the same surface, that one surface; else the array as given.
  public static Surface[] optimize(Surface[] surfs)
  {
    // Surface keeps Object's equals, so distinct compares instances. An empty array counts 0 and
    // is returned as given.
    if (Arrays.stream(surfs).distinct().count() == 1)
      return new Surface[] { surfs[0] };
    return surfs;
  }
}
