package wad2.model;

import java.io.Serializable;

/**
 * ActionStructure<br>
 * 
 */

public class ActionStructure extends BaseStructure implements
    Serializable {

  public Action put(Action action) {
    // Keyed by actionName, so a second action with the same name is stored under the key already
    // in use.
    return (Action) super.put(action.actionName, action);
  }

  /**
   * get the Action (specify by ActionName)
   * 
   * @param	actionName
   *   			ActionName which can identify a unique action
   * @return action
   */
  public Action getAction(String actionName) {
    Action action = (Action) super.get(actionName);
    if (action == null) {
      // A missing name is an error here rather than a null return.
      throw new WADModelException("can't find special action(actionName:"
          + actionName + ").");
    }
    return action;
  }
	
  public Action add(Action action) {
	// The key is taken from the action itself, so renaming an action after adding it does not
	// change its key.
	String key = action.actionName;
	return (Action)super.add(key, action);
	}

  public Action add(int index, Action action) {
	String key = action.actionName;
	return (Action)super.add(key, index, action);
	}

}
