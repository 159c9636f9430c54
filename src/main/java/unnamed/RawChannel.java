/*
 * Contract for a byte sink that can be opened, written to and asked for an error. flush does
 * nothing unless an implementer overrides it.
 */
package unnamed;

import android.system.ErrnoException;

import java.io.IOException;

public interface RawChannel {
  void write(byte[] buffer) throws ErrnoException, IOException;
  Exception getError();

  void open() throws IOException, IllegalAccessException;

  default void flush() throws ErrnoException, IOException {}
}
