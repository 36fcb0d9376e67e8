/*
 * Builds matrices straight from an OutputStructure without a stored report configuration. Each
 * builder assembles a new FormReport whose childObjects hold one ObjectReportDimension per
 * dimension name and one ObjectReportMeasure per measure. It then hands the names, the FormReport
 * and the data to CrossReportHandler or PlainReportHandler and returns the raw matrix. Dimension
 * dictionaries come either from root codes, which setOlqaCode routes through an outer dictionary
 * adapter, or from BaseStructure dictionaries passed to the handler. querySql supplies an
 * OutputStructure by running SQL on a named data source.
 */
package wad2.report.factory;

import java.sql.Connection;
import java.util.ArrayList;

import wad2.dbaccess.DB;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.PlainReportHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.tools.datasource.DSHelper;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

/**
 * 用于快速生成矩阵
 * 根据已有的查询结果集直接生成矩阵，无需报表配置
 * 
 * 
 */
public class MatrixFactoryWithoutWad {
	
	public MatrixFactoryWithoutWad() {
		super();
	}
	
	/**
	 * 设置olqaCode和dicHelper
	 */
	private void setOlqaCode(ObjectReportDimension ord,String[] rootCodes,int pos)
	{
		// Root codes are optional and matched to dimensions by index. A null array, a too-short
		// array or an empty entry leaves that dimension unconfigured. For example, rootCodes of
		// length 1 configures only the dimension at position 0.
		if(rootCodes==null || rootCodes.length<=pos)
			return;
		if(rootCodes[pos]==null || "".equals(rootCodes[pos]))
			return;
		// A non-empty code becomes the dimension's tcode, and dictionary lookup is pointed at the
		// getDicByName method of OuterDicHelperAdapter.
		ord.dicHelperClass="wad2.dic.adapter.OuterDicHelperAdapter";
		ord.dicHelperMethod="getDicByName";
		ord.tcode=rootCodes[pos];
	}
	/**
	 * 生成交叉表矩阵
	 * @param lstDimensionX X轴维度
	 * @param rootCodesX X轴各维度根节点编号
	 * @param lstDimensionY Y轴维度
	 * @param rootCodesY Y轴各维度根节点编号
	 * @param measureName 度量
	 * @param osReturn sql查询结果集封装对象
	 * @return
	 */
	public Matrix createCrossMatrix(String[] lstDimensionX,String[] rootCodesX,
			String[] lstDimensionY,String[] rootCodesY,String measureName,OutputStructure osReturn){
		FormReport formReport=new FormReport();
		// A new FormReport is built on every call, so no configuration carries over between
		// matrices.
		formReport.childObjects=new BaseStructure();
		//设置生成矩阵的X轴维度
		ArrayList xList = new ArrayList();
		for (int i = 0; i < lstDimensionX.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimensionX[i];
			setOlqaCode(ord,rootCodesX,i);
			formReport.childObjects.add(ord);
			xList.add(lstDimensionX[i]);
		}
		//设置生成矩阵的Y轴维度
		ArrayList yList = new ArrayList();
		for (int i = 0; i < lstDimensionY.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimensionY[i];
			setOlqaCode(ord,rootCodesY,i);
			formReport.childObjects.add(ord);
			yList.add(lstDimensionY[i]);
		}
		ObjectReportMeasure orm = new ObjectReportMeasure();
		orm.name = measureName;
		// Blank cells default to the string "0".
		orm.defaultBlankValue = "0";
		formReport.childObjects.add(orm);

		CrossReportHandler crh = 
			new CrossReportHandler(xList,yList,measureName,formReport,osReturn,null);

		return crh.getRawMatrix();
	}
	
	
	/**
	 * 生成交叉表矩阵
	 * @param lstDimensionX X轴维度
	 * @param dicsX X轴各维度的字典
	 * @param lstDimensionY Y轴维度
	 * @param dicsY Y轴各维度的字典
	 * @param measureName 度量
	 * @param osReturn sql查询结果集封装对象
	 * @return
	 */
	public Matrix createCrossMatrix(String[] lstDimensionX,BaseStructure[] dicsX,
			String[] lstDimensionY,BaseStructure[] dicsY,String measureName,OutputStructure osReturn){
		FormReport formReport=new FormReport();
		formReport.childObjects=new BaseStructure();
		//设置生成矩阵的X轴维度
		ArrayList xList = new ArrayList();
		// In this overload no root codes are set on the dimensions. Instead, dicsX and dicsY are
		// passed to the handler alongside the name lists.
		for (int i = 0; i < lstDimensionX.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimensionX[i];
			formReport.childObjects.add(ord);
			xList.add(lstDimensionX[i]);
		}
		//设置生成矩阵的Y轴维度
		ArrayList yList = new ArrayList();
		for (int i = 0; i < lstDimensionY.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimensionY[i];
			formReport.childObjects.add(ord);
			yList.add(lstDimensionY[i]);
		}
		ObjectReportMeasure orm = new ObjectReportMeasure();
		orm.name = measureName;
		orm.defaultBlankValue = "0";
		formReport.childObjects.add(orm);

		CrossReportHandler crh = 
			new CrossReportHandler(xList,dicsX,yList, dicsY, measureName, formReport, osReturn,null);

		return crh.getRawMatrix();
	}
	public Matrix createCrossMatrix(String[] lstDimensionX,String[] lstDimensionY,String measureName,OutputStructure osReturn){
		// Empty root-code arrays make setOlqaCode return early for every dimension, so no
		// dimension gets a dictionary.
		return this.createCrossMatrix(lstDimensionX, new String[0], lstDimensionY, new String[0], measureName, osReturn);
	}
	/**
	 * 生成一般矩阵
	 * @param axis 度量轴 1表示列上，0表示行上
	 * @param lstDimension 维度
	 * @param measures 度量
	 * @param measureNames 度量描述
	 * @return
	 */
	public Matrix createPlainMatrix(int axis,String[] lstDimension,String[] rootCodes,
							String[] measures,String[] measureNames,OutputStructure osReturn){
		FormReport formReport=new FormReport();
		formReport.childObjects=new BaseStructure();
		//设置生成矩阵的X轴维度
		ArrayList xList = new ArrayList();
		for (int i = 0; i < lstDimension.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimension[i];
			setOlqaCode(ord,rootCodes,i);
			formReport.childObjects.add(ord);
			xList.add(lstDimension[i]);
		}
		//设置生成矩阵的度量
		ArrayList mList = new ArrayList();
		// measureNames is indexed in step with measures. If it is shorter, this loop throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < measures.length; i++) {
			ObjectReportMeasure orm = new ObjectReportMeasure();
			orm.name = measures[i];
			orm.defaultBlankValue = "0";
			orm.displayName=measureNames[i];
			formReport.childObjects.add(orm);
			mList.add(measures[i]);
		}		

		//创建一般矩阵
		PlainReportHandler prh = new PlainReportHandler(axis,xList,mList,formReport,osReturn);
		
		return prh.getRawMatrix();
	}
	/**
	 * 生成一般矩阵
	 * @param axis 度量轴 1表示列上，0表示行上
	 * @param lstDimension 维度
	 * @param measures 度量
	 * @param measureNames 度量描述
	 * @return
	 */
	public Matrix createPlainMatrix(int axis,String[] lstDimension,BaseStructure[] dics,
			String[] measures,String[] measureNames,OutputStructure osReturn){
		FormReport formReport=new FormReport();
		formReport.childObjects=new BaseStructure();
		//设置生成矩阵的X轴维度
		ArrayList xList = new ArrayList();
		for (int i = 0; i < lstDimension.length; i++) {
			ObjectReportDimension ord = new ObjectReportDimension();
			ord.name = lstDimension[i];
			formReport.childObjects.add(ord);
			xList.add(lstDimension[i]);
		}
		//设置生成矩阵的度量
		ArrayList mList = new ArrayList();
		// As in the root-code overload, each measure takes its display name from the same index of
		// measureNames.
		for (int i = 0; i < measures.length; i++) {
			ObjectReportMeasure orm = new ObjectReportMeasure();
			orm.name = measures[i];
			orm.defaultBlankValue = "0";
			orm.displayName=measureNames[i];
			formReport.childObjects.add(orm);
			mList.add(measures[i]);
		}		

		//创建一般矩阵
		PlainReportHandler prh = new PlainReportHandler(axis,xList,dics,mList,formReport,osReturn,null);
		
		return prh.getRawMatrix();
	}
	public Matrix createPlainMatrix(int axis,String[] lstDimension,
			String[] measures,String[] measureNames,OutputStructure osReturn){
		// This overload delegates with empty root codes, so the dimensions get no dictionary.
		return this.createPlainMatrix(axis, lstDimension, new String[0], measures, measureNames, osReturn);
	}
	
	/**
	 * 直接执行SQL语句的方式
	 * @param sql
	 * @param datasource
	 * @return
	 */
	public OutputStructure querySql(String sql,String datasource) {
		// The connection is obtained outside the try, so a failure here propagates to the caller.
		// A failure in the query itself is printed, and null is returned.
		Connection conn=(new DSHelper()).getConnection(datasource);
		OutputStructure osReturn = null;
		try {
			osReturn=new OutputStructure(DB.query(conn,sql));
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The connection is closed in finally whether or not the query succeeded.
			DB.closeConnection(conn);
		}
		return osReturn;	
	}
}
