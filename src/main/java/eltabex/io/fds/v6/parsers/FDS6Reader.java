/*
 * Reads the whole file as text, splits it into records and hands each, in file order, to the
 * parser registered for its type. All parsers share one FDS6ParsingInfo, which collects surfaces,
 * objects and warnings and is returned to the caller.
 */
package eltabex.io.fds.v6.parsers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads an FDS file: each record, in file order, goes to the parser of its type.
 */
public class FDS6Reader
{
  public static FDS6ParsingInfo read(File fdsFile) throws IOException
  {
    FDS6ParsingInfo parsingInfo = new FDS6ParsingInfo(fdsFile.getPath());
    // The same MoveParser instance is registered for its own types and also passed to GeomParser.
    MoveParser move = new MoveParser(parsingInfo);
    Map<String, AFDSObjParser> parsers = new HashMap<>();
    for (AFDSObjParser parser : new AFDSObjParser[] { move,
        new GeomParser(parsingInfo, move) })
    {
      Set<String> types = new HashSet<>();
      parser.getRecordTypes(types);
      // Where two parsers claim one type, the later in the array wins, because put overwrites.
      types.forEach(type -> parsers.put(type, parser));
    }

    for (FDSParseRecord rec : FDSParseRecord.parse(Files.readString(fdsFile.toPath())))
    {
      AFDSObjParser parser = parsers.get(rec.getType());
      try
      {
        // Records of a type that no parser claims are dropped without a warning.
        if (parser != null)
          parser.process(rec);
      }
      catch (FDSRecordFormatException e)
      {
        // Catching per record lets the rest of the file still be read. The boolean from process is
        // ignored, since a false result already came with its own warning.
        parsingInfo.getWarnings().add(e.getMessage());
      }
    }
    return parsingInfo;
  }

  public static void main(String[] args) throws IOException
  {
    // args[0] is the FDS file's path; objects print first, then warnings.
    FDS6ParsingInfo parsingInfo = read(new File(args[0]));
    parsingInfo.getObjects().forEach(System.out::println);
    parsingInfo.getWarnings().forEach(System.out::println);
  }
}
