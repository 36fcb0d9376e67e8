/*
 * Number-value checker for topic items; both checks return false for any input.
 */
package wad2.onekey.topic.domain.itemchecker;

/**
 * <p>Title: 主题元素数值检查</p>
 *
 */

public class NumberChecker extends AbstractItemChecker {

    public boolean isSatisfied(String value) {
        return false;
    }
    
    public boolean isSatisfied(String[] items) {
        return false;
    }
}
