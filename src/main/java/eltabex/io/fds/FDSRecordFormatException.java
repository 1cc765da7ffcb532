package eltabex.io.fds;

/**
 * An error in one record; its message names the record.
 */
public class FDSRecordFormatException extends Exception
{
  public FDSRecordFormatException(FDSParseRecord rec, String message)
  {
    // For example, "&GEOM ID='t': The BINARY_FILE record cannot be read."
    super(rec + ": " + message);
  }
}
