/*
 * Builds comparison matrix sets for one function. The bridges map supplies a BridgeStructure per
 * period key: current, same, prior and, optionally, accept. Each structure is turned into base SQL
 * and then into a matrix wrapped in SubtotalMatrix. The current matrix is compared with the same
 * and prior matrices through increaseByMatrix, and the accept matrix, when present, is rated
 * against current. All results go into one MatrixContainer under fixed keys, and the servlet
 * request and response given at construction are reused for every SQL lookup.
 */
package wad2.report.factory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;
import wad2.report.handler.MatrixContainer;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.SubtotalMatrix;

public class MatrixFactoryForJCY extends MatrixFactoryForFunction{

	/**
	 * The request and response are kept so that every getBaseSql call in both builders uses the
	 * pair this factory was created with.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;
	public MatrixFactoryForJCY(HttpServletRequest requ,HttpServletResponse resp) {
		super();
		this.request = requ;
		this.response = resp;
	}
	
	public MatrixContainer createPlainMatrix(String funcId,int axis,
			String[] dimNames,String[] measureNames,HashMap bridges,Map requestCons) {
		// The current, same and prior keys are read unconditionally. A missing key passes null as
		// the bridge structure to getBaseSql.
		BridgeStructure currentBs = (BridgeStructure)bridges.get("current");
		BridgeStructure sameBs = (BridgeStructure)bridges.get("same");
		BridgeStructure priorBs = (BridgeStructure)bridges.get("prior");
		String baseSqlCurrent = getBaseSql(funcId,request,response,currentBs);
		String baseSqlSame = getBaseSql(funcId,request,response,sameBs);
		String baseSqlPrior = getBaseSql(funcId,request,response,priorBs);
		
		Matrix currentMatrix = createPlainMatrix(funcId, axis, dimNames, measureNames, baseSqlCurrent, requestCons);
		// Each matrix is wrapped before any rate is computed, so the rates below work on the
		// wrapped matrices.
		currentMatrix = new SubtotalMatrix(currentMatrix); //小计对象
		Matrix sameMatrix = createPlainMatrix(funcId, axis, dimNames, measureNames, baseSqlSame, requestCons);
		sameMatrix = new SubtotalMatrix(sameMatrix);
		Matrix priorMatrix = createPlainMatrix(funcId, axis, dimNames, measureNames, baseSqlPrior, requestCons);
		priorMatrix = new SubtotalMatrix(priorMatrix);
		
		// Both increase rates use the current matrix's operator and take the comparison matrix as
		// the argument.
		Matrix sameRateMatrix = currentMatrix.getMatrixOperator().increaseByMatrix(sameMatrix);//同比增长率
		Matrix priorRateMatrix = currentMatrix.getMatrixOperator().increaseByMatrix(priorMatrix);//环比增长率
		

		MatrixContainer container = new MatrixContainer();
		container.addMatrix("current", currentMatrix);
		container.addMatrix("same", sameMatrix);
		container.addMatrix("prior", priorMatrix);
		container.addMatrix("rateSame", sameRateMatrix);
		container.addMatrix("ratePrior", priorRateMatrix);
		// The accept matrix and its rate are added only when the key exists, even if the key's
		// value is null.
		if (bridges.containsKey("accept")) {
			//当期进度比添加
			BridgeStructure acceptBs = (BridgeStructure)bridges.get("accept");
			String baseSqlAccept = getBaseSql(funcId,request,response,acceptBs);
			Matrix acceptMatrix = createPlainMatrix(funcId, axis, dimNames, measureNames, baseSqlAccept, requestCons);
			acceptMatrix = new SubtotalMatrix(acceptMatrix);
			// The operand order differs from the increase rates above: the accept matrix's
			// operator takes the current matrix as the argument.
			Matrix acceptRateMatrix = acceptMatrix.getMatrixOperator().rateByMatrix(currentMatrix);//当期进度比
			container.addMatrix("accept", acceptMatrix);
			container.addMatrix("rateAccept", acceptRateMatrix);
		}
		return container;
	}
	
	/**
	 * Follows the same flow as the plain version, but every period is built as a cross table from
	 * lstDimensionX, lstDimensionY and the single measure.
	 */
	public MatrixContainer createCrossMatrix(String funcId,String[] lstDimensionX,
			String[] lstDimensionY,String measureName,HashMap bridges,Map requestCons) {
		BridgeStructure currentBs = (BridgeStructure)bridges.get("current");
		BridgeStructure sameBs = (BridgeStructure)bridges.get("same");
		BridgeStructure priorBs = (BridgeStructure)bridges.get("prior");
		String baseSqlCurrent = getBaseSql(funcId,request,response,currentBs);
		String baseSqlSame = getBaseSql(funcId,request,response,sameBs);
		String baseSqlPrior = getBaseSql(funcId,request,response,priorBs);
		
		// The arrays are converted to lists on each call, so the List overload of the parent is
		// used.
		Matrix currentMatrix = createCrossMatrix(funcId, Arrays.asList(lstDimensionX), Arrays.asList(lstDimensionY), 
				measureName, baseSqlCurrent, requestCons);
		currentMatrix = new SubtotalMatrix(currentMatrix);
		Matrix sameMatrix = createCrossMatrix(funcId, Arrays.asList(lstDimensionX), Arrays.asList(lstDimensionY), 
				measureName, baseSqlSame, requestCons);
		sameMatrix = new SubtotalMatrix(sameMatrix);
		Matrix priorMatrix = createCrossMatrix(funcId, Arrays.asList(lstDimensionX), Arrays.asList(lstDimensionY), 
				measureName, baseSqlPrior, requestCons);
		priorMatrix = new SubtotalMatrix(priorMatrix);
		
		Matrix sameRateMatrix = currentMatrix.getMatrixOperator().increaseByMatrix(sameMatrix);//同比增长率
		Matrix priorRateMatrix = currentMatrix.getMatrixOperator().increaseByMatrix(priorMatrix);//环比增长率
		
		MatrixContainer container = new MatrixContainer();
		container.addMatrix("current", currentMatrix);
		container.addMatrix("same", sameMatrix);
		container.addMatrix("prior", priorMatrix);
		container.addMatrix("rateSame", sameRateMatrix);
		container.addMatrix("ratePrior", priorRateMatrix);
		if (bridges.containsKey("accept")) {
			//当期进度比添加
			BridgeStructure acceptBs = (BridgeStructure)bridges.get("accept");
			String baseSqlAccept = getBaseSql(funcId,request,response,acceptBs);
			Matrix acceptMatrix = createCrossMatrix(funcId, Arrays.asList(lstDimensionX), Arrays.asList(lstDimensionY), 
					measureName, baseSqlAccept, requestCons);
			acceptMatrix = new SubtotalMatrix(acceptMatrix);
			Matrix acceptRateMatrix = acceptMatrix.getMatrixOperator().rateByMatrix(currentMatrix);//当期进度比
			container.addMatrix("accept", acceptMatrix);
			container.addMatrix("rateAccept", acceptRateMatrix);
		}
		return container;
	}
}
