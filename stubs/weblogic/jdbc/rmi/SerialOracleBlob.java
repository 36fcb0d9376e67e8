/*
 * Stand-in for WebLogic's serialized (RMI) Oracle blob wrapper, which comes with the WebLogic
 * server and is not on any public registry. Only the member that wad2.dbaccess.BlobHelper calls is
 * here; no WebLogic server runs in this build, so no object of this type is ever handed to it.
 */
package weblogic.jdbc.rmi;

import java.io.OutputStream;
import java.sql.SQLException;

public interface SerialOracleBlob extends java.sql.Blob {
    OutputStream getBinaryOutputStream() throws SQLException;
}
