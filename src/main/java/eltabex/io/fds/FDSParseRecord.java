package eltabex.io.fds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import thunderheadeng.units.Unit;
import thunderheadeng.units.UnitDouble;

/**
 * One FDS namelist record, &TYPE KEY=value, ... /, whose values are typed when read. It notes
 * which fields were read, so that the rest can be kept as FDS text.
 */
public class FDSParseRecord
{
  // '&' and the type, then quoted text or anything but '/', up to the closing '/'.
  private static final Pattern RECORD = Pattern.compile("&(\\w+)((?:'[^']*'|\"[^\"]*\"|[^/'\"])*)/");
  // A key and its '=', or one value.
  private static final Pattern FIELD = Pattern.compile("(\\w+)\\s*=|('[^']*'|\"[^\"]*\"|[^\\s,='\"]+)");
  /**
   * Unquoted values of these keys become Integers, so FACES=1.5 throws NumberFormatException.
   */
  private static final Set<String> INTEGER_FIELDS = Set.of("FACES");
  // FDS's values for fields not given.
  private static final Map<String, List<String>> DEFAULTS = parseFields(
      "SCALEX=1 SCALEY=1 SCALEZ=1 AXIS=0,0,1 ROTATION_ANGLE=0 DX=0 DY=0 DZ=0 X0=0 Y0=0 Z0=0");

  private final String d_type;
  private final Map<String, List<String>> d_fields;
  /**
   * Only keys asked for through getList; getUnreadText leaves these out.
   */
  private final Set<String> d_read = new HashSet<>();

  private FDSParseRecord(String type, Map<String, List<String>> fields)
  {
    d_type = type;
    d_fields = fields;
  }

  // The records of a file's text; text outside them is skipped.
  public static List<FDSParseRecord> parse(String text)
  {
    List<FDSParseRecord> recs = new ArrayList<>();
    // A '/' inside quotes does not end a record.
    Matcher matcher = RECORD.matcher(text);
    while (matcher.find())
      recs.add(new FDSParseRecord(matcher.group(1), parseFields(matcher.group(2))));
    return recs;
  }

  // Each key's values, as FDS text.
  private static Map<String, List<String>> parseFields(String body)
  {
    // Insertion order keeps the file's key order, which getUnreadText repeats. A repeated key
    // replaces its earlier list.
    Map<String, List<String>> fields = new LinkedHashMap<>();
    // Values before the first key go to this list, which no key holds, so they are dropped.
    List<String> values = new ArrayList<>();
    Matcher matcher = FIELD.matcher(body);
    while (matcher.find())
    {
      // Group 1 is "KEY=". Value tokens never hold '=', so "FACES=1,2,3,0" gives FACES [1, 2, 3,
      // 0], and "FACES= /" gives FACES with an empty list.
      if (matcher.group(1) != null)
        fields.put(matcher.group(1), values = new ArrayList<>());
      else
        values.add(matcher.group(2));
    }
    return fields;
  }

  public String getType()
  {
    return d_type;
  }

  public boolean contains(String key)
  {
    return d_fields.containsKey(key);
  }

  // Quoted values are Strings, integer fields' values Integers, others Doubles.
  @SuppressWarnings("unchecked")
  public <T> List<T> getList(String key, boolean useDefault)
  {
    // Marked read even where the key is absent.
    d_read.add(key);
    List<String> texts = d_fields.get(key);
    // The default applies only to an absent key. A key given with no values keeps its empty list.
    if (texts == null && useDefault)
      texts = DEFAULTS.get(key);
    List<T> values = new ArrayList<>();
    // An absent key with no default gives an empty list, never null.
    for (String text : texts == null ? List.<String>of() : texts)
    {
      // Quotes are cut by position; FIELD only yields quoted tokens that close with their opening
      // quote. Unquoted text that is not a number, such as .TRUE., throws NumberFormatException.
      if (text.startsWith("'") || text.startsWith("\""))
        values.add((T) text.substring(1, text.length() - 1));
      else
        values.add((T) (INTEGER_FIELDS.contains(key) ? (Object) Integer.valueOf(text)
            : Double.valueOf(text)));
    }
    return values;
  }

  @SuppressWarnings("unchecked")
  public <T> FDSArray<T> getArray(String key, boolean useDefault)
  {
    // toArray gives an Object[], and the unchecked cast does not change that, so only get gives
    // typed values.
    return new FDSArray<>((T[]) getList(key, useDefault).toArray());
  }

  private <T> T getFirst(String key, boolean useDefault)
  {
    List<T> values = getList(key, useDefault);
    // Null where the key has no values and no default.
    return values.isEmpty() ? null : values.get(0);
  }

  public String getString(String key)
  {
    return getFirst(key, true);
  }

  public Double getDouble(String key)
  {
    return getFirst(key, true);
  }

  public UnitDouble getUnitDouble(String key)
  {
    return getUnitDouble(key, true);
  }

  // Lengths are in metres, ROTATION_ANGLE in degrees.
  public UnitDouble getUnitDouble(String key, boolean useDefault)
  {
    Double value = getFirst(key, useDefault);
    // ROTATION_ANGLE=90 gives 90 degrees, which get(Unit.RADIAN) returns as pi/2.
    return value == null ? null
        : new UnitDouble(value, key.equals("ROTATION_ANGLE") ? Unit.DEGREE : Unit.METER);
  }

  // The fields that were not read, as FDS text.
  public String getUnreadText()
  {
    StringJoiner text = new StringJoiner(", ");
    d_fields.forEach((key, values) -> {
      // Values are kept as written, quotes included: COLOR='RED' comes back as "COLOR='RED'".
      if (!d_read.contains(key))
        text.add(key + "=" + String.join(",", values));
    });
    return text.toString();
  }

  @Override
  public String toString()
  {
    List<String> id = d_fields.get("ID");
    // The ID keeps its quotes, as in "&GEOM ID='lost'", which starts every warning about the
    // record.
    return "&" + d_type + (id == null ? "" : " ID=" + String.join(",", id));
  }
}
