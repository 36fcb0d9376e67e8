/*
 * Models a report's table header as a rectangle of cells, where each cell holds the index of the
 * TitleGrid covering it, so a grid covering several cells merges them into one rectangular area.
 * The grids and spans lists are parallel by index, and each span records how many rows and columns
 * its grid covers. addGrid and the insert methods keep cells, grids and spans in step. resort and
 * removeLine rearrange cells and then recompute spans, and rotate transposes cells and rotates
 * every span. Lookups walk one row or column to collect the grids on its path and join their codes
 * or values into a name, and toLineHtml renders each row as header markup with every grid emitted
 * once.
 */
package wad2.report.handler.matrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.report.util.ArrayUtil;
import wad2.report.util.MatrixUtil;
import wad2.report.util.SortUtil;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.util.StringProcess;

public class Header implements Cloneable, Serializable {
	
	/**
	 * Direction codes. With HORIZONTAL, insert and remove act on rows and a parent lies to the
	 * left; with VERTICAL, they act on columns and a parent lies above.
	 */
	public static int HORIZONTAL = 0; 
	public static int VERTICAL = 1;
	
	/**
	 * Rows of the header; each row is a Vector of Integer indexes into grids, with -1 marking a
	 * cell no grid covers. getColCount reads only the first row, so every row is expected to have
	 * the same width.
	 */
	protected Vector gridnet = new Vector();
	
	/**
	 * Grid objects and their Span sizes, kept at equal length so the same index addresses a grid
	 * and its span.
	 */
	protected Vector grids = new Vector();
	protected Vector spans = new Vector();
	
	/**
	 * Copies each cell row into a new Vector, sharing the immutable Integer entries, clones every
	 * grid and builds a new Span per entry, so layout edits on the copy do not reach this header.
	 */
	public Object clone(){
		Header h = new Header();
		Iterator iter = gridnet.iterator();
		while(iter.hasNext()){
			Vector line = (Vector)iter.next();
			Vector newLine = new Vector();
			Iterator iterator = line.iterator();
			while(iterator.hasNext()){
				newLine.add(iterator.next());
			}
			h.gridnet.add(newLine);
		}
		
		Iterator iter1 = grids.iterator();
		while(iter1.hasNext()){
			TitleGrid tg = (TitleGrid)iter1.next();
			h.grids.add(tg.clone());
		}
		
		Iterator iter2 = spans.iterator();
		while(iter2.hasNext()){
			Span span = (Span)iter2.next();
			h.spans.add(new Span(span.rowSpan,span.colSpan));
		}
		return h;
	}
	
	/**
	 * Returns the first grid whose code and report code both match. Grids without a report code
	 * are skipped, and a null reportCode argument never matches because equals(null) is false.
	 */
	public TitleGrid getGridByReportCode(String code,String reportCode){
		if(code==null || "".equals(code)){
			return null;
		}
		for(int i=0;i<grids.size();i++){
			TitleGrid tg = (TitleGrid)grids.get(i);
			if(tg.getReportCode()==null || tg.getReportCode().equals("")){
				continue;
			}
			if(code.equals(tg.getCode()) && tg.getReportCode().equals(reportCode)){
				return tg;
			}
		}
		return null;
	}
	
	/**
	 * Applies the same filtering as getGridByReportCode but collects every match in grids order; a
	 * null or empty code yields an empty list rather than null.
	 */
	public List getGridsByReportCode(String code,String reportCode){
		ArrayList result = new ArrayList();
		if(code==null || "".equals(code)){
			return result;
		}
		for(int i=0;i<grids.size();i++){
			TitleGrid tg = (TitleGrid)grids.get(i);
			if(tg.getReportCode()==null || tg.getReportCode().equals("")){
				continue;
			}
			if(code.equals(tg.getCode()) && tg.getReportCode().equals(reportCode)){
				result.add(tg);
			}
		}
		return result;
	}
	
	/**
	 * Matches on code alone, so the first grid in grids order wins when several share a code.
	 */
	public TitleGrid getGridByCode(String code){
		if(code==null || "".equals(code)){
			return null;
		}
		for(int i=0;i<grids.size();i++){
			TitleGrid tg = (TitleGrid)grids.get(i);
			if(code.equals(tg.getCode())){
				return tg;
			}
		}
		return null;
	}
	
	/**
	 * Reorders whole rows for the row axis, or the cells within every row for the column axis, in
	 * the given index order, then recomputes spans from the new cell positions. Any other axis
	 * leaves the header unchanged.
	 */
	public void resort(int axis,int[] indexes){
	
		if(indexes==null){return ;}
		if(axis == Matrix.AXIS_ROW){
			gridnet = SortUtil.resort(gridnet,indexes);
			resetSpans();
		}else if(axis == Matrix.AXIS_COL){
			if(gridnet == null || gridnet.size() == 0){return ;}
			Vector newNet = new Vector();
			for(int i=0;i<gridnet.size();i++){
				Vector aline = (Vector)gridnet.get(i);
				newNet.add(SortUtil.resort(aline,indexes));
			}
			gridnet = newNet;
			resetSpans();
		}
	}

	/**
	 * 得到某一个轴上组合起来的名字（默认-符）
	 *
	 * @param axis
	 * @param index
	 * @param split 分隔符
	 * @return
	 */
	public String getMixedName(int axis,int index,String split){
		if(split == null){
			split = "-";
		}
		List names = null;
		// Any axis other than the column axis reads the row path.
		if(axis == Matrix.AXIS_COL){
			names = getColValues(index);
		}else{
			names = getRowValues(index);
		}
		String result = "";
		// Example: a path whose grids hold the values North and Sales gives North-Sales with the
		// default separator.
		for(int i=0;i<names.size();i++){
			if(i !=0){
			result += split;
			}
			result += names.get(i);
		}
		return result;
	}
	/**
	 * Compares by identity (==), not equals. The loop does not stop early, so an object stored
	 * twice yields its last position, and -1 means absent.
	 */
	private int getTgNum(TitleGrid tg){
		int tgNum = -1;
		for(int i=0;i<grids.size();i++){
			TitleGrid tmpTg = (TitleGrid)grids.get(i);
			if(tmpTg == tg){
				tgNum = i;
			}
		}
		return tgNum;
	}
	
	/**
	 * 根据坐标取得titlegrid
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public TitleGrid getTgByCoordinate(int row,int col){
		if(col>=getColCount() || col<0){
			return null;
		}
		if(row>=getRowCount() || row<0){
			return null;
		}
		Vector line = (Vector)gridnet.get(row);
		
		Integer integer = (Integer)line.get(col);
		
		return (TitleGrid)grids.get(integer.intValue());
	}
	
	/**
	 * Scans cells row by row for the grid's index, recording the first hit as the top-left corner
	 * and the latest hit as the bottom-right corner. This relies on a fresh MapArea starting at -1
	 * and on each grid covering one solid rectangle. Example: a grid on rows 1-2 and columns 0-2
	 * gives leftrow 1, leftcol 0, rightrow 2, rightcol 2.
	 */
	private MapArea getTgMapArea(TitleGrid tg){
		
		int tgNum = getTgNum(tg);
		if(tgNum == -1){return null;}
		
		MapArea area = new MapArea();
		for(int i=0;i<gridnet.size();i++){
			Vector line = (Vector)gridnet.get(i);
			for(int j=0;j<line.size();j++){
				Integer intObj = (Integer)line.get(j);
				if(intObj.intValue() == tgNum){
					if(area.leftcol == -1){
						area.leftcol = j;
						area.leftrow = i;
					}
					area.rightcol = j;
					area.rightrow = i;
				}
				//剪枝
				if(area.rightcol != -1 && area.rightcol < j){
					break;
				}
			}
			//剪枝
			if(area.rightrow != -1 && area.rightrow < i ){
				return area;
			}
		}
		return area;
	}
	
	/**
	 * Builds a row as wide as the header (HORIZONTAL) or a column as tall as the header
	 * (VERTICAL), filled with the -1 empty marker.
	 */
	private Vector initALine(int axis){
		Vector newLine = new Vector();
		if(axis == Header.HORIZONTAL){
			for(int i=0;i<this.getColCount();i++){
				newLine.add(new Integer(-1));
			}
		}
		if(axis == Header.VERTICAL){
			for(int i=0;i<this.getRowCount();i++){
				newLine.add(new Integer(-1));
			}
		}
		return newLine;
	}
	
	
	/**
	 * Works out the area after which the new grid goes. With no tg and HORIZONTAL, the area ends
	 * at the last row and before column 0, so the new row goes at the bottom and spans every
	 * column; VERTICAL mirrors this. A non-negative index overrides the last row or column, e.g.
	 * HORIZONTAL with index 2 sets rightrow to 1, so the new row lands at row 2.
	 */
	public boolean insertSubgrid(TitleGrid tg,TitleGrid subTg,int index,int direction){
		MapArea mapArea = null;
		if(tg == null && direction == Header.HORIZONTAL){//认为tg是在最左边第1个
			mapArea = new MapArea();
			mapArea.rightrow = getRowCount() - 1;
			
		}else if(tg == null && direction == Header.VERTICAL){
			mapArea = new MapArea();
			mapArea.rightcol = getColCount() - 1;
		}else{
			mapArea = getTgMapArea(tg);
		}
		
		if(index >= 0){
			if(direction == Header.HORIZONTAL){
				mapArea.rightrow = index - 1;
			}else if(direction == Header.VERTICAL){
				mapArea.rightcol = index - 1;
			}
		}
		
		return insertSubgridByAreaMap(tg,subTg,mapArea,direction); 
	}
	/**
	 * 在tg后向右或向下新增subTg，以原有grids下面或右面的单元格为模板
	 * 
	 * @param tg
	 * @param subTg
	 * @param direction
	 * @return
	 */
	public boolean insertSubgrid(TitleGrid tg,TitleGrid subTg,int direction){
		// Passing -1 keeps tg's own area, so the new line goes directly after tg's last row or
		// column.
		return insertSubgrid(tg,subTg,-1,direction);
	}
	
	/**
	 * Inserts one row (HORIZONTAL) or column (VERTICAL) right after the area and fills the part
	 * beyond the area with the new grid's index. Every parent on the area's edge line, up to tg,
	 * is lengthened so it still covers the new line. The new index is grids.size() before the grid
	 * is appended, so grids.add must stay last, after spans.add, to keep indexes and spans
	 * aligned.
	 */
	private boolean insertSubgridByAreaMap(TitleGrid tg,TitleGrid subTg,MapArea mapArea,int direction){
		if(direction == Header.HORIZONTAL){//水平插入
			//自身在最后边，则不插入
			if(mapArea.rightcol == getColCount() - 1){
				return false;
			}
			Vector newRow = new Vector();
			// The new row copies the cells of the row above up to and including rightcol, which
			// stretches those parents down by one row. Every later column points at the index the
			// new grid will get once it is added to grids. A row inserted first takes the row
			// below as its template.
			gridnet.add(mapArea.rightrow+1,newRow);
			Vector lastRow = (Vector)gridnet.get(mapArea.rightrow < 0 ? 1 : mapArea.rightrow);
			for(int i=0;i<lastRow.size();i++){
				if(i<=mapArea.rightcol){
					newRow.add(new Integer(((Integer)lastRow.get(i)).intValue()));
				}else{
					newRow.add(new Integer(grids.size()));
				}
			}
			
			// The new grid covers one row and every column right of the area; example: 5 columns
			// with rightcol 2 give a 1 by 2 span.
			Span span = new Span(1,getColCount() - mapArea.rightcol - 1);
			spans.add(span);
			
			//将自身条向上修改
			boolean breakFlag = false; 
			// Walks the grids of the area's last row from the left through tg and adds one row to
			// each span, since their cells were copied into the new row. A rightrow below 0 means
			// the row was inserted first, so no parent lies above.
			if(tg != null && mapArea.rightrow >= 0){
				List parentGrids = getRowGrids(mapArea.rightrow);
				Iterator iter = parentGrids.iterator();
				while(iter.hasNext() && !breakFlag){
					TitleGrid tempTg = (TitleGrid)iter.next();
					if(tempTg == tg){
						breakFlag = true;
					}
					int tgNum = getTgNum(tempTg);
					Span parentSpan = (Span)spans.get(tgNum);
					parentSpan.rowSpan ++;
				}
			}
		}
		if(direction == Header.VERTICAL){
			//自身在最下边，则不插入
			if(mapArea.rightrow == getRowCount() - 1){
				return false;
			}
			// Rows within the area repeat the cell at rightcol, stretching those grids one column
			// wider, and rows below get the new grid's index.
			for(int i=0;i<getRowCount();i++){
				Vector row = (Vector)gridnet.get(i);
				if(i<=mapArea.rightrow){
					row.add(mapArea.rightcol + 1,new Integer(((Integer)row.get(mapArea.rightcol)).intValue()));
				}else{
					row.add(mapArea.rightcol + 1,new Integer(grids.size()));
				}
			}
			// Example: 6 rows with rightrow 3 give a 2 by 1 span.
			Span span = new Span(getRowCount() - mapArea.rightrow - 1,1);
			spans.add(span);
			
			//将自身条向左修改
			boolean breakFlag = false; 
			// Grids of column rightcol, from the top through tg, each gain a column to match the
			// copied cells.
			if(tg != null){
				List parentGrids = getColGrids(mapArea.rightcol);
				Iterator iter = parentGrids.iterator();
				while(iter.hasNext() && !breakFlag){
					TitleGrid tempTg = (TitleGrid)iter.next();
					if(tempTg == tg){
						breakFlag = true;
					}
					int tgNum = getTgNum(tempTg);
					Span parentSpan = (Span)spans.get(tgNum);
					parentSpan.colSpan++;
				}
			}
		}
		grids.add(subTg);
		return true;
	}
	
	public void removeLine(int indexAry,int direction){
		removeLine(new int[]{indexAry},direction);
	}
	
	/**
	 * Removes whole rows (HORIZONTAL) or the same column positions from every row (VERTICAL), then
	 * recomputes all spans from what remains. Grids whose cells are all removed stay in grids and
	 * spans.
	 */
	public void removeLine(int[] indexAry,int direction){
		if(direction == Header.HORIZONTAL){
			ArrayUtil.removeObjects(gridnet,indexAry);
		}else if(direction == Header.VERTICAL){
			Iterator iter = gridnet.iterator();
			while(iter.hasNext()){
				Vector aline = (Vector)iter.next();
				ArrayUtil.removeObjects(aline,indexAry);
			}
		}
		resetSpans();
	}
	
	/**
	 * Sets each span to the height and width of its grid's bounding area, e.g. rows 4-5 and
	 * columns 0-2 give rowSpan 2 and colSpan 3.
	 */
	private void resetSpans(){
		for(int i=0;i<grids.size();i++){
			TitleGrid tg = (TitleGrid)grids.get(i);
			Span span = (Span)spans.get(i);
			MapArea ma = getTgMapArea(tg);
			if(ma != null){
				span.rowSpan = ma.rightrow - ma.leftrow + 1;
				span.colSpan = ma.rightcol - ma.leftcol + 1;
			}
		}
	}
	
	/**
	 *得到某个TG的SPAN区间
	 * @param tg
	 * @param direction
	 * @return
	 */
	public int[] getTgSpan(TitleGrid tg,int direction){
		// Returns the inclusive first and last column for HORIZONTAL, or first and last row for
		// VERTICAL; null when tg is not in this header or direction is neither.
		MapArea ma = getTgMapArea(tg);
		if(ma == null){return null;}
		int[] result = new int[2];
		if(direction == Header.HORIZONTAL){
			result[0] = ma.leftcol;
			result[1] = ma.rightcol;
		}else if(direction == Header.VERTICAL){
			result[0] = ma.leftrow;
			result[1] = ma.rightrow;
		}else{
			return null;
		}
		return result;
	}

	/**
	 * 得到上级（如果有）
	 * @param tg
	 * @return
	 */
	public TitleGrid getParentTitleGrid(TitleGrid tg,int direction){
		// The parent is the grid in the cell just left of (HORIZONTAL) or just above (VERTICAL)
		// tg's top-left corner; at the header's edge the bounds check in getTgByCoordinate returns
		// null.
		MapArea tgMapArea = getTgMapArea(tg);
		if(tgMapArea != null){
			if(direction == Header.HORIZONTAL){
				return getTgByCoordinate(tgMapArea.leftrow,tgMapArea.leftcol -1);
			}else if(direction == Header.VERTICAL){
				return getTgByCoordinate(tgMapArea.leftrow - 1,tgMapArea.leftcol);
			}
		}
		return null;
	}
	/**
	 * Collects the grids in the column right after tg's area across its rows (HORIZONTAL), or in
	 * the row below across its columns (VERTICAL), once each in the order met; at the edge the
	 * result is empty.
	 */
	public List getChildrenTitleGrid(TitleGrid tg,int direction){
		MapArea tgMapArea = getTgMapArea(tg);
		List result = new ArrayList();
		if(tgMapArea != null){
			if(direction == Header.HORIZONTAL){
				for(int i=tgMapArea.leftrow;i<=tgMapArea.rightrow;i++){
					TitleGrid tmp = getTgByCoordinate(i,tgMapArea.rightcol +1);
					if(tmp != null && !result.contains(tmp)){
						result.add(tmp);
					}
				}
			}else if(direction == Header.VERTICAL){
				for(int i=tgMapArea.leftcol;i<=tgMapArea.rightcol;i++){
					TitleGrid tmp = getTgByCoordinate(tgMapArea.rightrow + 1,i);
					if(tmp != null && !result.contains(tmp)){
						result.add(tmp);
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Transposes the cells so row r, column c becomes row c, column r, then lets each Span rotate
	 * itself; an empty header is left as it is.
	 */
	public void rotate(){
		if(gridnet.size() == 0 || ((Vector)gridnet.get(0)).size() == 0){
			return ;
		}
		Vector newGridnet = new Vector();
		for(int i=0;i<this.getColCount();i++){
			Vector newLine = new Vector();
			for(int j=0;j<this.getRowCount();j++){
				newLine.add(((Vector)gridnet.get(j)).get(i));
			}
			newGridnet.add(newLine);
		}
		gridnet = newGridnet;
		Iterator iter = spans.iterator();
		while(iter.hasNext()){
			Span aspan = (Span)iter.next();
			aspan.rotate();
		}
	}
	
	public List getLineGrids(int direction,int pos){
		if(direction == Header.HORIZONTAL){
			return getRowGrids(pos);
		}else if(direction == Header.VERTICAL){
			return getColGrids(pos);
		}
		return new ArrayList();
	}
	/**
	 * @param pos
	 * @return
	 */
	public List getRowGrids(int pos){
		ArrayList result = new ArrayList();
		if(pos>=gridnet.size()){
			return result;
		}
		Vector line = (Vector)gridnet.get(pos);
		// A grid is added only when the index differs from the cell before, so a grid spanning
		// several columns appears once; example: cells 0,0,1,1,2 give grids 0, 1, 2.
		int pre = -1;
		for(int i=0;i<line.size();i++){
			Integer dot = (Integer)line.get(i);
			int current = dot.intValue();
			if(current != pre){
				TitleGrid tg = (TitleGrid)grids.get(current);
				result.add(tg);
			}
			pre = current;
		}
		return result;
	}
	
	public List getColGrids(int pos){
		ArrayList result = new ArrayList();
		// Checks the width against the first row, so the header needs at least one row here.
		if(pos>=((Vector)gridnet.get(0)).size()){
			return result;
		}
		int pre = -1;
		for(int i=0;i<gridnet.size();i++){
			Vector line = (Vector)gridnet.get(i);
			Integer dot = (Integer)line.get(pos);
			int current = dot.intValue();
			if(current != pre){
				TitleGrid tg = (TitleGrid)grids.get(current);
				result.add(tg);
			}
			pre = current;
		}
		return result;
	}
	
	public List getRowCodes(int pos){
		if(!isRowIndexValid(pos)){
			return new ArrayList();
		}
		ArrayList result = new ArrayList();
		List tgs = getRowGrids(pos);
		Iterator iter = tgs.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			result.add(tg.getCode());
		}
		return result;
	}
	
	public List getColCodes(int pos){
		if(!isColIndexValid(pos)){
			return new ArrayList();
		}
		ArrayList result = new ArrayList();
		List tgs = getColGrids(pos);
		Iterator iter = tgs.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			result.add(tg.getCode());
		}
		return result;
	}
	/**
	 * Joins the path codes with dots, e.g. A and B give A.B; an invalid position gives null rather
	 * than an empty string.
	 */
	public String getRowCode(int pos){
		if(!isRowIndexValid(pos)){return null;}
		StringBuffer result = new StringBuffer();
		List tgs = getRowGrids(pos);
		for(int i=0;i<tgs.size();i++){
			TitleGrid tg = (TitleGrid)tgs.get(i);
			if(i != 0){
				result.append(".");
			}
			result.append(tg.getCode());
		}
		return result.toString();
	}
	
	public String getColCode(int pos){
		if(!isColIndexValid(pos)){return null;}
		StringBuffer result = new StringBuffer();
		List tgs = getColGrids(pos);
		for(int i=0;i<tgs.size();i++){
			TitleGrid tg = (TitleGrid)tgs.get(i);
			if(i != 0){
				result.append(".");
			}
			result.append(tg.getCode());
		}
		return result.toString();
	}
	/**
	 * Values come from getStrValue of each grid on the row's path, left to right.
	 */
	public List getRowValues(int pos){
		if(!isRowIndexValid(pos)){
			return new ArrayList();
		}
		ArrayList result = new ArrayList();
		List tgs = getRowGrids(pos);
		Iterator iter = tgs.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			result.add(tg.getStrValue());
		}
		return result;
	}
	
	public List getColValues(int pos){
		if(!isColIndexValid(pos)){
			return new ArrayList();
		}
		ArrayList result = new ArrayList();
		List tgs = getColGrids(pos);
		Iterator iter = tgs.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			result.add(tg.getStrValue());
		}
		return result;
	}
	
	/**
	 * 某个表头code是否存在
	 * @param code
	 * @param axis
	 * @return
	 */
	public boolean codeExists(String code,int axis){
		int pos = getIndexByCode(code,axis);
		
		if(pos == -1){
			return false;
		}
		return true;
	}
	/**
	 * 根据code得到其index,如果没有，返回-1
	 * @param codes
	 * @param axis: 表头轴。1表示列，其他表示行
	 * @return
	 */
	public int[] getIndexesByCodes(String[] codes,int axis){
		if(codes == null){return new int[]{};}
		int[] result = new int[codes.length];
		for(int i=0;i<codes.length;i++){
			result[i] = getIndexByCode(codes[i],axis);
		}
		return result;
	}
	/**
	 * Builds each line's dotted code path and returns the first index whose path equals code
	 * ignoring case, so a.b matches A.B. The number of lines comes from getAxisCount on the
	 * reverse axis given by MatrixUtil. A null or blank code gives -1.
	 */
	public int getIndexByCode(String code,int axis){
		if(code == null || code.trim().equals("")){
			return -1;
		}
		
		int count = getAxisCount(MatrixUtil.getReverseAxis(axis));
		for(int i=0;i<count;i++){
			String tmp = "";
			if(axis==Matrix.AXIS_COL)
			{tmp = StringProcess.StringArray2String((String[])getColCodes(i).toArray(new String[]{}),'.');}
			else
			{tmp = StringProcess.StringArray2String((String[])getRowCodes(i).toArray(new String[]{}),'.');}
			
			if(code != null && tmp != null && code.toLowerCase().equals(tmp.toLowerCase())){
				return i;
			}
		}
	    return -1;
		
	}
	
	/**
	 * 添加对Code是否包含了startsWith 
	 * 
	 * @param code
	 * @param axis
	 * @param isLike
	 * @return
	 */
	
	public int[] getIndexByCode(String code,int axis,boolean isLike){
		if(code == null || code.trim().equals("")){
			return new int[0];
		}
		
		ArrayList result = new ArrayList();
		int count = getAxisCount(MatrixUtil.getReverseAxis(axis));
		for(int i=0;i<count;i++){
			String tmp = "";
			if(axis==Matrix.AXIS_COL)
			{tmp = StringProcess.StringArray2String((String[])getColCodes(i).toArray(new String[]{}),'.');}
			else
			{tmp = StringProcess.StringArray2String((String[])getRowCodes(i).toArray(new String[]{}),'.');}
			
			if(isLike && tmp.startsWith(code)){
				result.add(new Integer(i));
			}else if(!isLike && tmp.equals(code)){
				result.add(new Integer(i));
			}
		}
		int[] resultInt = new int[result.size()];
		for(int i=0;i<resultInt.length;i++){
			resultInt[i] = ((Integer)result.get(i)).intValue();
		}
	    return resultInt;
	}
	
	/**
	 * 在起始位置作标row,col添加一指定Span区域的TitleGrid
	 * 
	 * @param grid
	 * @param row
	 * @param col
	 * @param rowSpan
	 * @param colSpan
	 */
	public void addGrid(TitleGrid grid,int row,int col,int rowSpan,int colSpan){
		int rowCount = getRowCount();
		int colCount = getColCount();
		int max_row = max(rowCount,row+rowSpan);
		int max_col = max(colCount,col+colSpan);
		for(int i=0;i<max_row;i++){
			if(i<row && max_col == colCount){
				continue;
			}
			Vector line = null;
			if(i>=rowCount){
				line = new Vector();
				gridnet.add(line);
			}else{
				line = (Vector)gridnet.get(i);
			}
			
			int lineSize = line.size();
			for(int j=0;j<max_col;j++){
				if(j>=lineSize){
					line.add(new Integer(-1));
				}
				if(i>=row && i<row+rowSpan && j>=col && j<col+colSpan){
					Integer pot = (Integer)line.get(j);
					if(pot.intValue() != -1){
						System.out.println("error");
					}
					line.set(j,new Integer(grids.size()));
				}
			}
		}
		grids.add(grid);
		spans.add(new Span(rowSpan,colSpan));
	}
	
	public void printTest(){
		System.out.println("**********************");
		for(int i=0;i<gridnet.size();i++){
			Vector line =(Vector)gridnet.get(i);
			String str = i+") ";
			for(int j=0;j<line.size();j++){
				str += line.get(j)+"|";
			}
			System.out.println(str);
		}
		System.out.println("**********************");
	}
	
	/**
	 * Traced: tg1 fills rows 0-3, cols 0-2; tg2 widens the header to 5 columns, padding rows 0-3
	 * with -1, and fills rows 4-5, cols 3-4; tg3 fills rows 4-5, cols 0-2; tg4 fills rows 0-3,
	 * cols 3-4. Rows 0-3 then print 0|0|0|3|3| and rows 4-5 print 2|2|2|1|1|, before resort runs
	 * with VERTICAL.
	 */
	public static void main(String[] args){
		Header h = new Header();
		
		TitleGrid tg1 = new TitleGrid();
		tg1.setCode("tg1");
		tg1.setValue(ValueWrapperFactory.createTitleValueWrapper("tg1"));
		h.addGrid(tg1,0,0,4,3);
		
		TitleGrid tg2=new TitleGrid();
		tg2.setCode("tg2");
		tg2.setValue(ValueWrapperFactory.createTitleValueWrapper("tg2"));
		
		h.addGrid(tg2,4,3,2,2);
		
		TitleGrid tg3 = new TitleGrid();
		tg3.setCode("tg3");
		tg3.setValue(ValueWrapperFactory.createTitleValueWrapper("tg3"));
		h.addGrid(tg3,4,0,2,3);
		
		TitleGrid tg4 = new TitleGrid();
		tg4.setCode("tg4");
		tg4.setValue(ValueWrapperFactory.createTitleValueWrapper("tg4"));
		h.addGrid(tg4,0,3,4,2);
		
		h.printTest();
		
		
		int[] indexes = new int[]{3,1,2,0,4};
		h.resort(Header.VERTICAL,indexes);
		h.printTest();
	}
	private int max(int x1,int x2){
		if(x1>=x2)
			return x1;
		else
			return x2;
	}
	
	public int getRowCount(){
		// A single empty row counts as no rows, so an empty header reports 0 whether it has no
		// rows or one blank row.
		if(gridnet.size() == 1 && ((Vector)gridnet.get(0)).size() == 0){
			return 0;
		}
		
		return gridnet.size();
	}
	public int getColCount(){
		if(gridnet.size() == 0){
			return 0;
		}
		return ((Vector)gridnet.get(0)).size();
	}
	
	/**
	 * @param axis
	 * @return
	 */
	public int getAxisCount(int axis) {
		// HORIZONTAL gives the column count; every other value gives the row count.
		if(axis == Header.HORIZONTAL){
			return getColCount();
		}else{
			return getRowCount();
		}
	}

	/**
	 * @param axis
	 * @return
	 */
	public String[] toLineHtml(int axis){
		return toLineHtml(axis,"th");
	}
	/**
	 * Emits one markup string per row. A grid is written only at the first of its cells met in
	 * row-major order, its top-left corner, with colSpan and rowSpan taken from spans, so a merged
	 * area renders once and later rows omit it. A row whose cells were all shown already gives an
	 * empty string, and spans must be current for the markup to line up.
	 */
	public String[] toLineHtml(int axis,String htmlTag){

		String[] result = new String[getRowCount()];
		boolean[] showed = new boolean[grids.size()];
		for(int i=0;i<gridnet.size() && i<result.length;i++){
			StringBuffer sb = new StringBuffer();
			Vector line = (Vector)gridnet.get(i);
			for(int j=0;j<line.size();j++){
				int titleGridPos = ((Integer)line.get(j)).intValue();
				TitleGrid tg = (TitleGrid)grids.get(titleGridPos);
				if(showed[titleGridPos]){
					continue;
				}
				Span span = (Span) spans.get(titleGridPos);
				String tgStr = titleToHtml(tg,axis,i,j);
				// A non-empty URL wraps the title in a link, with the URL escaped like the CSS
				// class.
				if(tg.getUrl() != null && !"".equals(tg.getUrl())){
					tgStr = "<a href=\"" + escapeHtml(tg.getUrl()) +"\">"+tgStr+"</a>";
				}
				sb.append("<"+htmlTag+" class='"+escapeHtml(tg.getCssClass())+"' colSpan='"+span.colSpan+"' rowSpan='"+span.rowSpan+"'>")
				  .append(tgStr)
				  .append("</"+htmlTag+">");
				  
				showed[titleGridPos] = true;
			}
			result[i] = sb.toString();
		}
		return result;		
	}

	/**
	 * Replaces the five markup-significant characters with entities, e.g. a&b becomes a&amp;b;
	 * String.valueOf turns null into the text null.
	 */
	private static String escapeHtml(Object value){
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the escaped title or, when the report configuration allows header editing, wraps it
	 * in a span with axis, code, report code and name attributes and mouse handlers calling the
	 * page's closeOpMenu and showOpMenu scripts. The position is the column for the column axis
	 * and the row otherwise.
	 */
	private String  titleToHtml(TitleGrid tg,int axis,int row,int col){
		String result = escapeHtml(tg.getStrValue());
		boolean canModifyTableHeader = ReportConfigHelper.getInstance().canModifyTableHeader();
		
		if(canModifyTableHeader){
			int index = -1;
			
			if(axis == Matrix.AXIS_COL){
				index = col;
			}else{
				index = row;
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("<span onmouseout='closeOpMenu(this)' ")
			  .append("axis='"+axis+"' ")
			  .append("code='"+escapeHtml(tg.getCode())+"' ")
			  .append("reportCode='"+escapeHtml(tg.getReportCode())+"' ")
			  .append("headerName='"+escapeHtml(tg.getStrValue())+"' ");
			// The index attribute is written only for positions above 0, so the first line carries
			// none.
			if(index >0){
			  sb.append("index='"+ index +"'");
			}
			sb.append("onmouseover=\"showOpMenu(this)\">")
			  .append(result)
			  .append("</span>");
			
			result = sb.toString();
		}
		return result;
	}
	
	private boolean isRowIndexValid(int rowIndex){
		if(rowIndex <0 || rowIndex >= getRowCount()){
			return false;
		}
		return true;
	}
	
	private boolean isColIndexValid(int colIndex){
		if(colIndex <0 || colIndex >= getColCount()){
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the grids flagged as subtotal, in grids order, whether or not they still occupy any
	 * cell.
	 */
	public List getSubtotalGrids(){
		ArrayList result = new ArrayList();
		Iterator iter = grids.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			if(tg.isSubtotal()){
				result.add(tg);
			}
		}
		return result;
	}
	
	/**
	 * Returns the grids flagged as rate, in grids order.
	 */
	public List getRateGrids(){
		ArrayList result = new ArrayList();
		Iterator iter  = grids.iterator();
		while(iter.hasNext()){
			TitleGrid tg = (TitleGrid)iter.next();
			if(tg.isRate()){
				result.add(tg);
			}
		}
		return result;
	}
	
	/**
	 * Removes every row (HORIZONTAL) or column (VERTICAL) in the inclusive range tg's area covers,
	 * then recomputes spans through removeLine.
	 */
	public void removeLineByTitleGrid(TitleGrid tg,int direction){
		MapArea area = getTgMapArea(tg);
		int[] spans = null;
		if(direction == Header.HORIZONTAL){
			spans = ArrayUtil.createBySpan(area.leftrow,area.rightrow);
		}else if(direction == Header.VERTICAL){
			spans = ArrayUtil.createBySpan(area.leftcol,area.rightcol);
		}
		removeLine(spans,direction);
	}
	
}
