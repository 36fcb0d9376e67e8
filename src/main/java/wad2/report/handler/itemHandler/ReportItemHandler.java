package wad2.report.handler.itemHandler;

import java.io.Serializable;
import java.util.ArrayList;

import wad2.model.BaseStructure;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.req.ReportRequest;
import wad2.vdm.ObjectReportDimension;

/**
 * 报表项句柄。
 * 提供一个标准化的报表项（报表维度或指标）处理接口，支持链式处理。
 * 实现类必须可排序且可序列化。
 * Reference：wad2.report.handler.itemHandler.AbstractItemHandler
 **/
public interface ReportItemHandler extends Comparable, Serializable {

    /**
     * 判断Handler是否可用，可用则返回true，反之返回false
     * @return boolean
     **/
    public boolean isValid();

    /**
     * 获取Handler所维护的字段
     * @param reportReq 本次查询的ReportRequest
     * @return BaseStructure, 如果没有则为null
     **/
    public BaseStructure getReportFeilds(ReportRequest reportReq);

    /**
     * 根据ReportRequest对TitleGrid进行配置
     * @param tg TitleGrid 需要配置的TitleGrid
     * @param reportRequest ReportRequest 指导本次查询的ReportRequest
     **/
    public void configTitleGrid(TitleGrid tg, ReportRequest reportRequest);

    /**
     * 生成报表的交叉矩阵,即数据
     * @param titleGrids List of TitleGrid
     * @param reportReq ReportRequest 指导本次查询的ReportRequest
     * @return 返回生成的DataGrid,如果无法生成则可以返回null
     **/
    public DataGrid createDataGrid(ArrayList titleGrids, ReportRequest reportReq);

    /**
     * 获取该Handler正在处理的维度的信息,如果不处理维度则返回null
     * @return 该handler正在维护的维度
     **/
    public ObjectReportDimension getDimension();

    /**
     * 追加后续Handler
     * @param nextHandler ReportItemHandler 紧跟在该Handler之后的新Handler
     **/
    public void appendNextHandler(ReportItemHandler nextHandler);
}
