/*
 * A function mapping that sorts by its order string: lexicographic when both are non-empty (so
 * "10" before "9"), otherwise empty orders sort after non-empty ones.
 */
package wad2.onekey.topic.domain;

public class ItemMapping implements Comparable {
	public String id = "";

	public String fundId = "";

	public String funAttribute = "";
	
	public String groupNo = "";
	
	public String order = "1";

	public ItemMapping() {

	}

    public int compareTo( Object o ) {
        ItemMapping input = ( ItemMapping ) o;
        
        if ( !this.order.equals("") && 
        	 !input.order.equals("") )
        {
        	return this.order.compareTo( input.order );	
        }
       
        return -this.order.compareTo( input.order );
    }	
	
}
