/*
 * Stand-in for the BLOB of the Oracle JDBC driver, which can't be had here: the h2oracle stand-in
 * (stubs/h2oracle) hands it out for each Blob value that a result set gives. wad2.dbaccess.DB knows
 * it by this name and reads the value's bytes from the result set; it writes a Blob through
 * getBinaryOutputStream (called by reflection from wad2.dbaccess.OracleBlobHelper) on the row of a
 * SELECT ... FOR UPDATE, and the bytes written replace the column's value in that row when the
 * stream is closed (H2 can't write a Blob in place).
 */
package oracle.sql;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BLOB {
    private final ResultSet row;
    private final String column;

    public BLOB(ResultSet row, String column) {
        this.row = row;
        this.column = column;
    }

    public OutputStream getBinaryOutputStream() {
        return new ByteArrayOutputStream() {
            public void close() throws IOException {
                try {
                    row.updateBytes(column, toByteArray());
                    // Oracle's BLOB writes without updateRow. This stub needs an updatable row.
                    row.updateRow();
                } catch (SQLException e) {
                    throw new IOException(e);
                }
            }
        };
    }
}
