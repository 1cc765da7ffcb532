// Stand-in for the geometry library's class of this name: little-endian reads through commons-io.
package thunderheadeng.io;

import java.io.InputStream;

import org.apache.commons.io.input.SwappedDataInputStream;

public class LEDataInputStream extends SwappedDataInputStream
{
  public LEDataInputStream(InputStream in)
  {
    super(in);
  }
}
