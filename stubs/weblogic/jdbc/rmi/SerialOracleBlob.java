/*
 * Stand-in for WebLogic's serialized (RMI) Oracle blob wrapper, which comes with the WebLogic
 * server and is not on any public registry. It writes through the standard java.sql.Blob it
 * wraps; only the member that wad2.dbaccess.BlobHelper calls is here.
 */
package weblogic.jdbc.rmi;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public class SerialOracleBlob {
    private Blob blob;

    public SerialOracleBlob(Blob blob) {
        this.blob = blob;
    }

    public OutputStream getBinaryOutputStream() throws SQLException {
        return blob.setBinaryStream(1);
    }
}
