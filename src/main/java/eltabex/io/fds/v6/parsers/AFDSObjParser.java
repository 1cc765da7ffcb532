package eltabex.io.fds.v6.parsers;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import eltabex.Intl;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * A parser of some FDS record types into model objects.
 */
public abstract class AFDSObjParser
{
  private final FDS6ParsingInfo d_parsingInfo;

  protected AFDSObjParser(FDS6ParsingInfo parsingInfo)
  {
    d_parsingInfo = parsingInfo;
  }

  /**
   * FDS6Reader sends every record of these types to this parser.
   */
  public abstract void getRecordTypes(Set<String> types);

  public abstract void getUnsupportedFields(String type,
      Map<String, String> unsupportedFields);

  // False where the record was skipped with a warning.
  protected abstract boolean process(FDSParseRecord rec) throws FDSRecordFormatException;

  protected FDS6ParsingInfo getParsingInfo()
  {
    return d_parsingInfo;
  }

  // FDS's default surface.
  protected Surface getDefaultMat()
  {
    // Made on first use, so it is never null and is the same instance on each call.
    return d_parsingInfo.getSurface("INERT");
  }

  // The named surface, or the default, with a warning, where the filter refuses it.
  protected Surface getSurfaceSafe(FDSParseRecord rec, String name,
      Predicate<Surface> filter)
  {
    // Never null, since an unknown name makes a new Surface; only the filter can refuse it.
    Surface surf = d_parsingInfo.getSurface(name);
    if (filter.test(surf))
      return surf;
    // SURF_ID='OPEN' on an obstruction ends up as INERT, with this warning.
    addWarning(rec,
        String.format(Intl.intl("The surface %s cannot be used here."), name),
        Intl.intl("Using the default surface."));
    return getDefaultMat();
  }

  protected boolean checkName(FDSParseRecord rec, String id)
  {
    // A null, empty or all-blank ID is refused, and the caller should skip the record.
    if (id != null && !id.isBlank())
      return true;
    addWarning(rec, Intl.intl("The record has no ID."),
        Intl.intl("Skipping the record."));
    return false;
  }

  protected void addWarning(FDSParseRecord rec, String problem,
      String resolution)
  {
    // A MOVE with no ID gives "&MOVE: The record has no ID. Skipping the record."
    d_parsingInfo.getWarnings().add(rec + ": " + problem + " " + resolution);
  }

  // Keeps on the object, as FDS text, the fields the parser did not read.
  protected void parseCustomFDSProps(Obstruction obst, FDSParseRecord rec)
  {
    // Call this after every field has been read, because a field read later would still appear in
    // the text.
    obst.setFDSText(rec.getUnreadText());
  }

  protected void addObject(Obstruction obst)
  {
    // Objects keep the order in which they were added, which for one parser is file order.
    d_parsingInfo.getObjects().add(obst);
  }
}
