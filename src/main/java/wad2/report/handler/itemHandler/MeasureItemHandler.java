/*
 * Wraps one or more report measures as a report item handler. The constructors fill the measure
 * array in one of four ways: from a single object, from an array, from a request, or from a
 * semicolon-separated name list resolved against a FormReport. isValid reports whether any measure
 * is held, and getReportFeilds turns each measure into a display-name/name pair keyed by its name.
 * createDataGrid first tries the inherited three-argument build and passes the request down the
 * handler chain when that yields null.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.req.MeasureItemRequest;
import wad2.report.handler.req.ReportRequest;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportMeasure;

public class MeasureItemHandler extends AbstractItemHandler {

    /**
     * Stays null when the name-list constructor gets a null or empty string, and isValid then
     * returns false.
     */
    private ObjectReportMeasure[] measure;

    public MeasureItemHandler(ObjectReportMeasure measure) {
        this.measure = new ObjectReportMeasure[] { measure };
    }

    public MeasureItemHandler(ObjectReportMeasure measure[]) {
        this.measure = measure;
    }

    public MeasureItemHandler(FormReport report, String measure) {
        if (measure != null && !"".equals(measure)) {
            // Names are split on ";" with no trimming, so "a; b" looks up " b" with its leading
            // space.
            String measureStr[] = measure.split(";");
            java.util.ArrayList tmp = new ArrayList();
            for (int i = 0; i < measureStr.length; i++) {
                ObjectReportMeasure tmpMeasure = report.getMeasureByName(measureStr[i]);
                // Names the report does not know are dropped, so "a;b;x" with x unknown yields two
                // measures; if none match, the array is empty and isValid returns false.
                if (tmpMeasure != null) {
                    tmp.add(tmpMeasure);
                }
            }
            this.measure = (ObjectReportMeasure[]) tmp
                    .toArray(new ObjectReportMeasure[0]);
        }
    }

    public MeasureItemHandler(MeasureItemRequest itemRequest) {
        // Goes through the single-measure constructor, so the handler holds a one-element array.
        this(itemRequest.getMeasure());
    }


    public ObjectReportMeasure[] getMeasure() {
        return measure;
    }

    public boolean isValid() {
        return this.measure != null && measure.length != 0;
    }

    public BaseStructure getReportFeilds(ReportRequest reportReq) {
        BaseStructure result = new BaseStructure();
        // One entry is put per measure, in array order, with the measure name as the key and a
        // display-name/name pair as the value.
        for (int i = 0; i < measure.length; i++) {
            DicNameValue dicNameValue = new DicNameValue(measure[i].getDisplayName(),
                    measure[i].getName());
            result.put(measure[i].getName(), dicNameValue);
        }
        return result;
    }

    public void configReportCode(TitleGrid tg) {
        // For measures the report code is simply the grid's own code.
        tg.setReportCode(tg.getCode());
    }

    public DataGrid createDataGrid(ArrayList titleGrids, ReportRequest reportReq) {
        // A null result means the inherited build could not produce the cell, so the same title
        // grids go on to the next handler.
        DataGrid tmp = createDataGrid(titleGrids, reportReq, null);
        if (tmp == null) {
            return createDataGridByNextHandler(titleGrids, reportReq);
        } else {
            return tmp;
        }
    }

    public void configTitleGrid(TitleGrid tg, ReportRequest reportRequest) {
        super.configTitleGrid(tg, reportRequest);
        // Runs after the inherited configuration, so this report-code assignment is the last one
        // made on the grid.
        configReportCode(tg);
    }
}
