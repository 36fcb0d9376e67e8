/*
 * Strategy with logging turned off whose createWadInputStructure returns an empty structure for
 * any function. On the single-map path, search therefore gives each function a query with only its
 * re-appended replaced inputs. The no-argument constructor leaves the request null and
 * comparisonType at 7.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.helper.FunctionHelper;
import wad2.model.Action;
import wad2.model.Function;
import wad2.model.InputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;

public class NullSearchStrategy extends AbstractSearchStrategy{

	public NullSearchStrategy(){
		this.doLog = false;
	}

	/**
	 * Fetches the query function, sets its first action's input to an empty structure, puts the
	 * action back into asActions and wraps the function in a helper.
	 */
	protected FunctionHelper createWadFunHelper(OlqaFunWrapper funWrapper, ArrayList topics, HashMap paras){
		Function originFun = OlqaFunAdapter.getQueryWadFun(funWrapper.getOlqaFun());
		InputStructure newInputStructure = new InputStructure();
		
		Action action = (Action)originFun.asActions.get(0);
		action.input = newInputStructure;
		originFun.asActions.put(action);

		return new FunctionHelper(originFun);
	}

	@Override
	protected InputStructure createWadInputStructure(OlqaFunWrapper fun, ArrayList topics, HashMap paras) {
		return new InputStructure();
	}
}
