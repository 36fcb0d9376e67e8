/*
 * Checks the ID3 and C4.5 decision tree builders and the naive Bayesian classifier on a
 * fourteen-day weather table. Each row of ROWS is split on spaces into five dimension values, with
 * play last, and gets a measure of 1, so every day counts once. A computer is built on the table
 * with play as the class. A row is classified by putting its values into a map under the dimension
 * names and passing that map through MapBeanParser.
 */
package olqa.datamining.decisionTree.algorithm;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import olqa.datamining.bayesian.algorithm.NaiveBayesianComputer;
import olqa.datamining.dataProvider.OlqaDataTable;
import olqa.datamining.dataProvider.parser.MapBeanParser;
import olqa.datamining.decisionTree.DecisionTreeComputer;
import olqa.datamining.decisionTree.tree.DTNode;

import org.junit.Test;

import wad2.model.BaseStructure;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public class DecisionTreeTest {
    /**
     * Dimension names in column order; play is the column passed to build as the class to predict.
     */
    private static final String[] DIMS = { "outlook", "temperature", "humidity", "wind", "play" };
    /**
     * Nine days play yes and five play no. All four overcast days are yes, while the sunny and
     * rain days are mixed.
     */
    private static final String[] ROWS = {
        "sunny hot high weak no", "sunny hot high strong no", "overcast hot high weak yes",
        "rain mild high weak yes", "rain cool normal weak yes", "rain cool normal strong no",
        "overcast cool normal strong yes", "sunny mild high weak no", "sunny cool normal weak yes",
        "rain mild normal weak yes", "sunny mild normal strong yes", "overcast mild high strong yes",
        "overcast hot normal weak yes", "rain mild high strong no" };

    private static OlqaDataTable table() {
        return table(ROWS);
    }

    /**
     * Adds one dimension title per name and one count measure. Then, for each row, it adds the
     * dimension cells column by column and a measure cell of "1".
     */
    private static OlqaDataTable table(String[] rows) {
        OlqaDataTable table = new OlqaDataTable();
        for (int i = 0; i < DIMS.length; i++) {
            ObjectReportDimension dim = new ObjectReportDimension();
            dim.name = dim.displayName = DIMS[i];
            table.addDimTitleCell(dim, new BaseStructure());
        }
        ObjectReportMeasure count = new ObjectReportMeasure();
        count.name = count.displayName = "count";
        table.addMeasureTitleCell(count);
        for (int r = 0; r < rows.length; r++) {
            String[] values = rows[r].split(" ");
            for (int i = 0; i < values.length; i++) {
                table.addDimDataCell(i, values[i]);
            }
            table.addMeasureDataCell(0, "1");
        }
        return table;
    }

    private static String classify(DecisionTreeComputer computer, String row) {
        Map bean = new HashMap();
        String[] values = row.split(" ");
        // Rows to classify carry four values with no play. Each value is put in the map under the
        // dimension name at the same position.
        for (int i = 0; i < values.length; i++) {
            bean.put(DIMS[i], values[i]);
        }
        return computer.classify(new MapBeanParser(bean));
    }

    @Test
    public void id3AndC45BuildTheTreeAndClassifyRows() {
        DecisionTreeComputer[] computers = { new ID3Computer(), new C45Computer() };
        for (int i = 0; i < computers.length; i++) {
            DTNode root = computers[i].build(table(), "play");
            assertEquals("outlook", root.getDimension().getName());
            // Overcast is pure and sunny and rain are mixed, so the five leaves are overcast's one
            // and two under each of the other values.
            assertEquals(5, root.getLeafNodes().size());
            // Every sunny training day with high humidity is a no day, so both builders must
            // answer no here.
            assertEquals("no", classify(computers[i], "sunny cool high strong"));
            assertEquals("yes", classify(computers[i], "overcast hot high weak"));
        }
    }

    @Test
    public void c45SplitsADayThatHasBothOutcomes() {
        // Two days that differ only in play: no dimension separates them, yet the root is still
        // outlook and two leaves are built.
        DTNode root = new C45Computer().build(table(new String[] { "sunny hot high weak no", "sunny hot high weak yes" }), "play");
        assertEquals("outlook", root.getDimension().getName());
        assertEquals(2, root.getLeafNodes().size());
    }

    @Test
    public void naiveBayesAndTheTreeSkipARowWithoutMeasure() {
        OlqaDataTable table = table();
        String[] values = "rain hot high weak no".split(" ");
        for (int i = 0; i < values.length; i++) {
            table.addDimDataCell(i, values[i]);
        }
        // A fifteenth row whose measure cell is null. Both builders must still run, and they give
        // the same root and answer as on the table without it.
        table.addMeasureDataCell(0, null);
        assertEquals("outlook", new C45Computer().build(table, "play").getDimension().getName());
        NaiveBayesianComputer bayes = new NaiveBayesianComputer();
        bayes.build(table, "play");
        Map bean = new HashMap();
        String[] day = "sunny cool high strong".split(" ");
        for (int i = 0; i < day.length; i++) {
            bean.put(DIMS[i], day[i]);
        }
        assertEquals("no", bayes.classify(new MapBeanParser(bean)));
    }

    @Test
    public void naiveBayesWeighsEachValueWithinItsClassNotAgainstTheLargerClass() {
        // 9 days of "yes" against 5 of "no": the values of this day are far likelier under "no"
        NaiveBayesianComputer bayes = new NaiveBayesianComputer();
        bayes.build(table(), "play");
        Map bean = new HashMap();
        String[] values = "sunny cool high strong".split(" ");
        for (int i = 0; i < values.length; i++) {
            bean.put(DIMS[i], values[i]);
        }
        // Within no, sunny is 3 of 5 days, cool 1 of 5, high 4 of 5 and strong 3 of 5. Within yes
        // they are 2, 3, 3 and 3 of 9. With the priors 5/14 and 9/14, the products come to about
        // 0.021 for no and 0.005 for yes.
        assertEquals("no", bayes.classify(new MapBeanParser(bean)));
        bean.put("outlook", "overcast");
        // Overcast occurs on 4 of the 9 yes days and on none of the 5 no days, so the answer turns
        // to yes.
        assertEquals("yes", bayes.classify(new MapBeanParser(bean)));
    }
}
