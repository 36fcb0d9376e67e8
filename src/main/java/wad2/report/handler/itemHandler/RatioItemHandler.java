/*
 * Adds period-comparison items for a date dimension: last period, current period, and either a
 * year-over-year or a period-over-period ratio, chosen by ratioType. createDataGrid finds the
 * title grid owned by this handler and the grid of the tracked dimension. Current-period cells go
 * straight to the next handler. Last-period cells are built by swapping the dimension grid for a
 * copy carrying the previous date and rerunning the next handler. Ratio cells compare the current
 * value with that last-period value. isValid requires a date dimension, and getReportFeilds
 * returns null without one.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.req.RatioItemRequest;
import wad2.report.handler.req.ReportRequest;
import wad2.vdm.ObjectReportDimension;

public class RatioItemHandler extends AbstractItemHandler {

    private ObjectReportDimension dimension;

    /**
     * Compared with ReportRequest.RATIO_TYPE_YEAR and RATIO_TYPE_RELATIVE, and passed to the
     * dimension's date handler to pick which earlier date counts as the last period.
     */
    private String ratioType;

    public RatioItemHandler(ObjectReportDimension dimension, String ratioType) {
        this.dimension = dimension;
        this.ratioType = ratioType;
    }

    public RatioItemHandler(RatioItemRequest req) {
        this.dimension = req.getDimension();
        this.ratioType = req.getRatioType();
    }

    public DataGrid createDataGrid(ArrayList titleGrids, ReportRequest reportRequest) {
        TitleGrid ratioGrid = null;
        TitleGrid dimGrid = null;
        // Stays -1 unless some grid's report code equals the dimension name; it is only read when
        // dimGrid is non-null.
        int dimGridPos = -1;

        for (int i = 0; i < titleGrids.size(); i++) {
            TitleGrid tg = (TitleGrid) titleGrids.get(i);
            ReportItemHandler itemHandler = tg.getItemHandler();
            // Identity check: only grids whose handler is this very instance count as the ratio
            // grid.
            if (itemHandler == this) {
                ratioGrid = tg;
                // Current-period cells need no date shift, so the scan stops here and the next
                // handler answers directly.
                if (tg.getCode().equals("currentPeriod")) {
                    return createDataGridByNextHandler(titleGrids, reportRequest);
                }
            }
            // When several grids match the dimension name, the last match wins.
            if (tg.getReportCode().equals(dimension.name)) {
                dimGrid = tg;
                dimGridPos = i;
            }
        }
        // Built before getLastPeriodDataGrid replaces the dimension grid in titleGrids, so this
        // value still reflects the unshifted current date.
        DataGrid currentPeriodGrid = createDataGridByNextHandler(titleGrids, reportRequest);

        // "lastPeriod" returns the shifted grid as is; the ratio codes further need the
        // current-period grid computed above.
        if (ratioGrid.getCode().equals("lastPeriod") && dimGrid != null) {
            // 上期值
            return this.getLastPeriodDataGrid(titleGrids, reportRequest, dimGrid, dimGridPos);
        } else if ((ratioGrid.getCode().equals("yearRatio")
                || ratioGrid.getCode().equals("relativeRatio")) && dimGrid != null) {
            // 同比或环比
            DataGrid lastPeriodGrid = getLastPeriodDataGrid(titleGrids, reportRequest, dimGrid,
                    dimGridPos);

            // If either period yields no grid, no ratio is formed and the method falls through to
            // return null.
            if (currentPeriodGrid != null && lastPeriodGrid != null) {
                DataValueWrapper currentValue = (DataValueWrapper) currentPeriodGrid.getValue();
                DataValueWrapper lastValue = (DataValueWrapper) lastPeriodGrid.getValue();
                DataValueWrapper per = currentValue.increase(lastValue, true);
                // The ratio comes from currentValue.increase against the last-period value and is
                // formatted with the "0.00" pattern, giving two decimals.
                DataGrid dg = DataGridFactory.createCommonDataGrid(per, null, "0.00");
                dg.setCssClass("datagrid_rate");// 特殊格式
                return dg;
            }
        }
        // Also reached when no dimension grid was found or the ratio grid's code is none of the
        // recognised ones; per the interface, null means no grid could be made.
        return null;
    }

    private DataGrid getLastPeriodDataGrid(ArrayList titleGrids, ReportRequest reportRequest,
            TitleGrid dimGrid, int dimGridPos) {
        // The original grid is cloned so it is left untouched, but the list slot is overwritten in
        // place, so the caller's titleGrids holds the shifted copy after this returns.
        TitleGrid newDimGrid = (TitleGrid) dimGrid.clone();
        String lastDate = dimension.getDateHandler().getLastDate(dimGrid.getCode(), ratioType);
        newDimGrid.setCode(lastDate);
        titleGrids.set(dimGridPos, newDimGrid);
        return createDataGridByNextHandler(titleGrids, reportRequest);
    }

    public BaseStructure getReportFeilds(ReportRequest reportReq) {

        if (!isValid()) {
            return null;
        }

        BaseStructure result = new BaseStructure();
        DicNameValue dicNameValue;

        // These codes match the ones createDataGrid tests, so each field here becomes a title grid
        // that method can answer for.
        dicNameValue = new DicNameValue("上期", "lastPeriod");
        result.put("lastPeriod", dicNameValue);

        dicNameValue = new DicNameValue("本期", "currentPeriod");
        result.put("currentPeriod", dicNameValue);

        // A ratioType matching neither constant yields only the two period fields.
        if (ReportRequest.RATIO_TYPE_YEAR.equals(ratioType)) {
            dicNameValue = new DicNameValue("同比", "yearRatio");
            result.put("yearRatio", dicNameValue);
        } else if (ReportRequest.RATIO_TYPE_RELATIVE.equals(ratioType)) {
            dicNameValue = new DicNameValue("环比", "relativeRatio");
            result.put("relativeRatio", dicNameValue);
        }
        return result;
    }

    public boolean isValid() {
        if (this.dimension == null) {
            return false;
        } else if (!this.dimension.isDateDimension()) {
            return false;
        } else {
            return true;
        }
    }

    protected void configReportCode(TitleGrid tg) {
        // For example, a dimension named "month" gives the report code "monthRatio".
        tg.setReportCode(new StringBuffer().append(this.dimension.name).append("Ratio").toString());
    }

}
