/*
 * Imports book lines through the addBook function of the test definition WAD_Book_Config.xml, from
 * a comma-separated text file and from an Excel sheet. Before each test, the database is loaded
 * with book.sql. Lines the function rejects are counted as lost, and for text they are written to
 * a log file in target/import-log.
 */
package wad2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.util.FileCopyUtils;

import wad2.WebappTestSupport;
import wad2.model.BridgeStructure;

/** Lines of a text or Excel file through a function, the rejected ones to their log. */
public class DataImportTest {
    private static final String XML = WebappTestSupport.testXml("WAD_Book_Config.xml");
    private final File logDir = new File("target/import-log");

    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
        logDir.mkdirs();
    }

    @Test
    public void textLines() throws Exception {
        File text = new File("target/books.txt");
        // A header line and three data lines; the xx line is the one expected to be rejected, the
        // other two imported.
        FileCopyUtils.copy("id,title,published\n21,Kappa,2005/05/05\nxx,Bad,2005/05/05\n22,Lambda,2006/06/06\n".getBytes(), text);
        // The text log file is named after the input file with .txt added, which is the name read
        // back below.
        Map counts = new DataImportTextHelper().importTxtByLine(text.getPath(), true, ",", "", XML, "addBook", 1, logDir.getPath());
        assertEquals(new Integer(2), counts.get("success"));
        assertEquals(new Integer(1), counts.get("lose"));
        String lost = new String(FileCopyUtils.copyToByteArray(new File(logDir, "books.txt.txt")));
        assertTrue(lost, lost.contains("xx,Bad") && !lost.contains("Kappa"));
    }

    @Test
    public void excelRows() throws Exception {
        File xls = new File("target/books.xls");
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("books");
        // The same shape as the text file: a header row, a good row with id 31, and a row with yy
        // as its id.
        String[][] cells = {{"id", "title", "published"}, {"31", "Mu", "2007/07/07"}, {"yy", "Bad", "2007/07/07"}};
        for (int r = 0; r < cells.length; r++) {
            HSSFRow row = sheet.createRow(r);
            for (int c = 0; c < 3; c++) {
                // This POI API takes the cell index as a short.
                row.createCell((short) c).setCellValue(cells[r][c]);
            }
        }
        FileOutputStream out = new FileOutputStream(xls);
        book.write(out);
        out.close();

        DataImportExcelHelper excel = new DataImportExcelHelper();
        assertTrue(excel.loadFile(xls.getPath(), "books", true, logDir.getPath()));
        // Rows are pulled one at a time, and any null line that readLine returns is skipped
        // instead of being sent to the function.
        while (excel.hasNext()) {
            BridgeStructure line = excel.readLine();
            if (line != null) {
                excel.processByWADFunction(line, XML, "addBook");
            }
        }
        // Called once all rows are read, before the success and lost counts are checked.
        excel.deinitial();
        assertEquals(1, excel.getSuccessCount());
        assertEquals(1, excel.getLostCount());
        // every column reaches the function, the last one too
        assertEquals("2007/07/07", new FunctionHelper(XML, "queryBook").process2(null, titled("Mu"))
                .getSinglevalueString("DT_PUBLISHED", 0));
    }

    private static BridgeStructure titled(String title) {
        BridgeStructure bridge = new BridgeStructure();
        bridge.putString("title", title);
        return bridge;
    }
}
