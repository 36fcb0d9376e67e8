/*
 * Provides the shared helpers that report handlers use to build a Matrix. These helpers build
 * header grids from dimension dictionaries, wrap cell values in data grids, and build the
 * query-string parts of numeric and drill-down links. createHeader places one title grid per
 * dictionary entry for each repetition of the parent levels, and sizes each grid with countSpan.
 * Both link builders pass every code and condition through encodeUrlStr, which follows the
 * configured URL encoding. reportDicHandler is taken from ReportConfigHelper when the instance is
 * created, and getValueFromData delegates to it.
 */
package wad2.report.handler;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ComparisonType;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.report.dic.ReportDicHandler;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.tools.olqaconfig.GeneralConfigHelper;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;
import wad2.report.handler.matrix.Matrix;

public abstract class AbstractReportHandler implements ReportHandler
{

    /**
     * Dictionary handler fetched once per instance at construction. Subclasses use it to resolve
     * dimension dictionaries and cell values.
     */
    protected ReportDicHandler reportDicHandler = ReportConfigHelper
            .getInstance().getDicHandler();

    /**
     * 拼接数值单元格的链接：numLink后依次追加各维度的编码及未在表上体现的请求条件
     *
     * @param codes      各维度的编码
     * @param reportDims 维度列表，元素为ObjectReportDimension
     * @param formName   数值链接的前缀，为空时返回空串
     * @param cons       请求条件
     * @return 链接字符串
     */
    protected String concatNumLink(String[] codes,List reportDims,String formName,Map cons)
    {
        // Returns before codes or reportDims are touched, so a missing prefix means the cell gets
        // no link at all.
        if (formName==null||formName.equals(""))
            return "";
        StringBuffer result = new StringBuffer();
        // Collects each dimension's wadName so request conditions already covered by a dimension
        // can be skipped later. Codes are paired with reportDims by index, so codes must not be
        // longer than reportDims.
        String[] wadNames = new String[reportDims.size()];
        result.append(formName);
        for (int i = 0; i < codes.length; i++)
        {//"&dim1=sh&dim2=mz";
            String tmpcode = codes[i];
            ObjectReportDimension dim = (ObjectReportDimension) reportDims
                    .get(i);
            wadNames[i] = dim.wadName;
            // A dimension without a wadName adds nothing to the link and leaves "" in its wadNames
            // slot. For example, prefix "f.do" with codes {"sh","mz"} on dims named dim1 and dim2
            // gives "f.do&dim1=sh&dim2=mz".
            if (!"".equals(dim.wadName))
            {
                tmpcode = encodeUrlStr(tmpcode);
                result.append("&").append(dim.wadName).append("=")
                        .append(tmpcode);
                if (!dim.wadCMP.equals(""))
                {
                    // The comparison parameter is named "wadCMP" plus the wadName. dim.wadCMP must
                    // be non-null because equals is called on it.
                    result.append("&").append("wadCMP").append(dim.wadName).
                            append("=").append(ComparisonType.parseTypeName(dim.wadCMP));
                }
            } else
            {
                LogHelper.debug("report错误：" + dim.name + "未配置wadName属性！", this.getClass());
            }
        }
        // collect query condition
        if (cons != null)
        {
            //将请求条件中在图上没有体现出来的维度加入url
            Set keys = cons.keySet();
            String conPartUrl = "";
            Iterator akey = keys.iterator();
            while (akey.hasNext())
            {
                String keyStr = (String) akey.next();
                // A condition whose key matches a dimension's wadName is dropped, so the cell's
                // own code wins. Values must be String[], and only the first element is used; an
                // empty array or an empty first value adds nothing.
                if (!Arrays.asList(wadNames).contains(keyStr))
                {
                    String[] tmpary = ( (String[]) cons.get(keyStr));
                    if (tmpary.length > 0&&!"".equals(tmpary[0]))
                    {
                        conPartUrl += "&" + encodeUrlStr(keyStr) + "=" + encodeUrlStr(tmpary[0]);
                    }
                }
            }
            //结果非空时才追加请求条件
            if (!"".equals(result.toString()))
            {
                result.append(conPartUrl);
            }
        }

        return result.toString();
    }
    
    /**
     * Returns str unchanged when the configured encoding is "false". Otherwise the configuration
     * value is treated as a charset name for URLEncoder. Any failure is logged and the input is
     * returned as is.
     */
    private String encodeUrlStr(String str){
    	String urlEncoding = GeneralConfigHelper.getInstance().getUrlEncoding();
    	if ("false".equals(urlEncoding))
    		return str;
    	try {
			return URLEncoder.encode(str,urlEncoding);
		} catch (Exception e) {
			LogHelper.debug("report错误：无法将字符串" + str + "转换成" + urlEncoding + "编码！", this.getClass());
			return str;
		}
    }

    /**
     * Builds only a query fragment, with no prefix, starting with "&". For example, code "sh" for
     * dim wadName "city" with cons {city:["bj"], type:["ms"]} gives "&city=sh&type=ms". The old
     * "bj" value is replaced by the drilled code.
     */
    protected String concatDrillLink(String code, ObjectReportDimension dim,
            Map cons)
    {
        StringBuffer result = new StringBuffer();
        String wadName = dim.wadName;
        if (!"".equals(dim.wadName))
        {
            result.append("&").append(dim.wadName).append("=")
                    .append(encodeUrlStr(code));
            if (!dim.wadCMP.equals(""))
            {
                result.append("&").append("wadCMP").append(
                        dim.wadName).append("=").append(ComparisonType.parseTypeName(dim.wadCMP));
            }
        } else
        {
            LogHelper.debug("report错误：" + dim.name + "未配置wadName属性！",
                            this.getClass());
        }
        // collect query condition
        if (cons != null)
        {
            //将请求条件中已有的条件加入情求条件
            Set keys = cons.keySet();
            String conPartUrl = "";
            Iterator akey = keys.iterator();
            while (akey.hasNext())
            {
                String keyStr = (String) akey.next();
                //如果key与本次dim的相同就跳过
                if (keyStr.equals(wadName))
                {
                    // Skipping the dimension's own key keeps the parameter from appearing twice
                    // with conflicting values.
                    continue;
                }
                String[] tmpary = (String[]) cons.get(keyStr);
                if (tmpary.length > 0&&!"".equals(tmpary[0]))
                {
                    conPartUrl += "&" + encodeUrlStr(keyStr) + "=" +
                            encodeUrlStr(tmpary[0]);
                }
            }
            //结果非空时才追加请求条件
            if (!"".equals(result.toString()))
            {
                // When the dimension has no wadName, result is still empty here, so the whole
                // method returns "" and no conditions are attached.
                result.append(conPartUrl);
            }
        }

        return result.toString();
    }

    protected DataGrid createDataGrid(Object value, ObjectReportMeasure measure)
    {
        // A null or empty-string value becomes the measure's defaultBlankValue, or "" when there
        // is no measure. The format passed on is valueFormat, or null when there is no measure.
        if (value == null || "".equals(value))
        {
            String blankValue = (measure == null ? "" : measure.defaultBlankValue);
            value = blankValue;
        }
        return DataGridFactory.createCommonDataGrid(value,
                                                  measure,
                                                  (measure == null ? null :
                                                   measure.valueFormat));
    }

    /**
     * 创建表头
     *
     * @param axisDims   维度的list，元素为ObjectReportDimension
     * @param axisDic    维度的字典的List
     * @param axis       坐标轴方向，0：行轴，1：列轴
     * @param cons       请求条件
     * @return Header
     */
    protected Header createHeader(List axisDims, List axisDic, int axis,
                                          Map cons)
    {
        // Example with city {sh,bj} then district {yp,hk}. Level 0 has span 2 and one pass, giving
        // grids at offsets 0 and 2, each 2 long. Level 1 has span 1 and two passes, giving offsets
        // 0, 1, 2 and 3.
        Header header = new Header();

        //tg:title grid缩写
        int parentCodeNum = 1;
        for (int i = 0; i < axisDims.size(); i++)
        {
            ObjectReportDimension tmpDim = (ObjectReportDimension) axisDims.
                    get(
                            i);
            BaseStructure bs = (BaseStructure) axisDic.get(i);
            int dimSpan = countSpan(axisDims, i, axisDic);
            for (int z = 0; z < parentCodeNum; z++)
            {
                for (int j = 0; j < bs.size(); j++)
                {
                    DicNameValue dnv = (DicNameValue) bs.get(j);
                    TitleGrid tg = new TitleGrid(dnv.getName(), dnv.getValue());
                    tg.setReportCode(tmpDim.name);
                    // A drill-down script link is set only when the dimension names a next
                    // dimension. The link passes the fragment, this dimension's name and nextDim.
                    if (tmpDim.nextDim != null && !"".equals(tmpDim.nextDim))
                    {
                        tg.setUrl("javascript:drillDown('" +
                                  concatDrillLink(dnv.getValue(), tmpDim, cons) +
                                  "','" +
                                  tmpDim.name + "','" + tmpDim.nextDim + "')");
                    }
                    // On the row axis the offset runs along rows and i is the column level. On the
                    // column axis the two roles are swapped.
                    if (axis == Matrix.AXIS_ROW)
                    { //行轴方向
                        header.addGrid(tg, dimSpan * (j + z * bs.size()), i,
                                       dimSpan, 1);
                    } else
                    { //列轴方向
                        header.addGrid(tg, i, dimSpan * (j + z * bs.size()), 1,
                                       dimSpan);
                    }
                }
            }
            // After level i, parentCodeNum is the product of the dictionary sizes so far, which is
            // how many times the next level repeats.
            parentCodeNum *= bs.size();
        }

        return header;
    }

    /**
     * 计算每个维度的所占宽度和高度值 递归算法！
     *
     * @param dimArray     维度列表
     * @param listIndex    当前处理的维度在dimArray为的listIndex位置上
     * @param axisDic      代表维度对应的主数据配置结构，元素为BaseStructure
     * @return int         represent the dimension's span value
     */
    private int countSpan(List dimArray, int listIndex, List axisDic)
    {
       // The last dimension spans 1. Each earlier one spans the product of the sizes of all later
       // dictionaries, so one empty later dictionary gives span 0. The dimArray argument is only
       // used for its size.
       if (listIndex == dimArray.size() - 1)
       {
           return 1;
       }
       BaseStructure bs = (BaseStructure) axisDic.get(listIndex + 1);
       return bs.size() *
               countSpan(dimArray, listIndex + 1, axisDic);
    }
    
    protected Object getValueFromData(String[] codes, List dims, String measureName, OutputStructure data){
    	return reportDicHandler.getValueFromData(codes, dims, measureName, data);
    }
    
    protected Object getValueFromOutputWithoutCase(String key,OutputStructure output,int index){
    	// Tries the key as given, then in upper case, then in lower case. Returns null if none of
    	// the three is present, so other mixed-case spellings are not found.
    	Object obj=output.getSinglevalue(key,index);
    	if (obj==null)
    		obj=output.getSinglevalue(key.toUpperCase(),index);
    	if (obj==null)
    		obj=output.getSinglevalue(key.toLowerCase(),index);
    	return obj;
    }

}
